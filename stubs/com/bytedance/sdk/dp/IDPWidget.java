/*
 * Stand-in for the short-drama content SDK's widget interface (com.bytedance.sdk.dp.IDPWidget),
 * written from the app's callers; not the vendor's code.
 */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    /** The episode now shown, counted from 1. */
    int getCurrentDramaIndex();

    void setCurrentDramaIndex(int index);

    void destroy();
}
