package com.allenex.lib.base_module.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class SystemUtils {

    /**
     * The app's versionCode (from its manifest) as a string, e.g. "3"; "0" when it cannot be read.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get "0" rather than an exception when the package manager does not know the
            // app's own name.
            return "0";
        }
    }
}
