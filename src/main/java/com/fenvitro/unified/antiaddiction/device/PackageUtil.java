/*
 * Reads this app's own PackageInfo and exposes first-install time, version code and version name.
 * When the lookup fails these fall back to 0, 0 and null. Each getter does a fresh lookup, with no
 * caching.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

public class PackageUtil {

    public static long getFirstInstallTime(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        // firstInstallTime is in milliseconds since the epoch. ReportHelper sends this raw number
        // as "fit".
        return packageInfo != null ? packageInfo.firstInstallTime : 0;
    }

    @Nullable
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only NameNotFoundException is caught, printed and turned into null. Other exceptions
            // reach the caller.
            return pm.getPackageInfo(context.getPackageName(), 16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        int version = packageInfo != null ? packageInfo.versionCode : 0;
        return version;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo != null ? packageInfo.versionName : null;
    }

}
