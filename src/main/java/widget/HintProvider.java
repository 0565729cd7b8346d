package widget;

/**
 * A view that gives the hint for the editors below it; the caller's view tree holds it.
 */
public interface HintProvider {
    CharSequence hintText();
}
