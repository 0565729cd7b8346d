package version;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtils {
    /**
     * The player app that reads this pack.
     */
    public static final String PLAYER_PACKAGE = "com.syterel.compactcassetteplayer";

    /**
     * The player app's versionCode. Throws NameNotFoundException when it is not installed.
     */
    public static long getVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(PLAYER_PACKAGE, 0).versionCode;
    }
}
