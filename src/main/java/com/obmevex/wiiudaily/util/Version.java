/*
 * Builds a three-line text for the debug report: the package with its version name and code, the
 * Android release and API level, and the device maker and model.
 */
package com.obmevex.wiiudaily.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's and the device's versions, for the debug report.
 */
public final class Version {

    private Version() { }

    public static String longVersionInfo(Context context) {
        String app;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            app = "unknown";
        }
        return context.getPackageName() + " " + app + "\nAndroid " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\n" + Build.MANUFACTURER + " " + Build.MODEL + "\n";
    }
}
