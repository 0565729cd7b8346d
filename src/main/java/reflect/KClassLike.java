package reflect;

/**
 * A reference to a class, as AppUtils.toWrapperClass takes it.
 */
public interface KClassLike {
}
