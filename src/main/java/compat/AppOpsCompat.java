package compat;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * App-op calls for API 23 to 28.
 */
public final class AppOpsCompat {
    /**
     * The app-op of a permission; null for a permission that has none.
     */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    /**
     * The mode of noting the op for the package, without throwing.
     */
    public static int checkOp(AppOpsManager appOps, String op, String packageName) {
        return appOps.noteProxyOpNoThrow(op, packageName);
    }
}
