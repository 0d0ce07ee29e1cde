/*
 * Reads facts about the host app and other installed packages from PackageManager, turning lookup
 * failures into fallback values instead of exceptions.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

public class AppUtil {
    @Nullable
    public static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(context.getPackageName(), 16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // This null is why the three getters below fall back to 0, 0 and null.
            return null;
        }
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // The label is a CharSequence; a label that is not a String throws on this cast and is
            // swallowed, leaving the empty name.
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception | Error e) {
            //ignore
        }
        return appName;
    }

    public static long getFirstInstallTime(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.firstInstallTime : 0;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Unlike the numeric getters, this yields null rather than a default value when package
        // info is unavailable.
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static boolean hasInstalled(Context context, String packageName) {
        Intent intent = null;
        try {
            // Packages that exist but have no launcher activity also give null, so they count as
            // not installed.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return intent != null;
    }
}
