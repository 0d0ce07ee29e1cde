/*
 * Small view helpers: a unique id from the platform, and detaching a view from its parent.
 */
package com.tornerel.ads.core.api.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {
    public static int generateViewIdCompat() {
        return View.generateViewId();
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove the view; a null view or a view with no parent is
        // left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
