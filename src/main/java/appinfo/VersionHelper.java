package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version name ("" when the package manager does not know it). */
public final class VersionHelper {
    private VersionHelper() {
    }

    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
