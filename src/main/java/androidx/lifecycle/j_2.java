package androidx.lifecycle;

/**
 * An object whose identity AppUtils.appendObjectIdentity writes; its caller hands one in.
 */
public class j_2 {
}
