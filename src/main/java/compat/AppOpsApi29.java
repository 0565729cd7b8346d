package compat;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * App-op calls for API 29 and up.
 */
public final class AppOpsApi29 {
    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /**
     * The mode of noting the op for the uid and package, without throwing.
     */
    public static int noteOp(AppOpsManager appOps, String op, int uid, String packageName) {
        return appOps.noteOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
