package com.fenvitro.unified.sdk.api;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks for the host app.
 */
public class PermissionUtil {

    /**
     * True only when every permission in the list is granted.
     */
    public static boolean checkSelfPermissions(Context context, String[] permissions) {
        // An empty array returns true. The loop stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
