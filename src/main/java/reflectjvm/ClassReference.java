package reflectjvm;

import reflect.KClassLike;

/**
 * Wraps a Java class and hands it back from jClass.
 */
public final class ClassReference implements KClassLike {
    private final Class<?> jClass;

    public ClassReference(Class<?> jClass) {
        this.jClass = jClass;
    }

    public Class<?> jClass() {
        return this.jClass;
    }
}
