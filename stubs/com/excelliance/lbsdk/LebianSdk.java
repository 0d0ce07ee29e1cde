/*
 * Stand-in for the Lebian hot-update SDK (an outside SDK that no registry serves). There is no
 * update service behind it: a query answers NO_UPDATE, and it refuses to query before the
 * privacy consent flag was passed.
 */
package com.excelliance.lbsdk;

import android.app.Application;
import android.content.Context;

public class LebianSdk {
    public static final int NO_UPDATE = 0;
    public static final int NOT_ALLOWED = -1;

    private static boolean privacyChecked;

    public static void setPrivacyChecked(Application application, Context context) {
        privacyChecked = application != null && context != null;
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, Object extra) {
        callback.onUpdateResult(privacyChecked ? NO_UPDATE : NOT_ALLOWED);
    }
}
