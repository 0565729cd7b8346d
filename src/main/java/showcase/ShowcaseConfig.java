package showcase;

/**
 * The showcase screen's configuration, made by BaseShowcaseActivity.createConfig.
 */
public class ShowcaseConfig {
}
