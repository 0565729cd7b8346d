/*
 * Element subtype with a single shared key, ElementKey.instance, and a constant initialValue of 0
 * set when the interface is initialised.
 */
package coroutines.context;

public interface ContextElement extends CoroutineContext.Element {
    public static final int initialValue = computeInitialValue();

    final class ElementKey implements CoroutineContext.Key<ContextElement> {
        public static final ElementKey instance = new ElementKey();
    }

    static int computeInitialValue() {
        return 0;
    }
}
