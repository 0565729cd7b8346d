package androidx.activity.result;

/**
 * The caller that AppUtils.launchMainApp is handed; BaseShowcaseActivity passes itself.
 */
public interface c {
}
