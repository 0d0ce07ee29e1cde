package com.teltetro;

import android.view.View;

import com.teltetro.dialog.MainActivity;

import org.robolectric.Robolectric;

/** Starts the launcher activity against the stand-ins and waits for its home data and drama SDK. */
public final class Launch {
    private Launch() {
    }

    public static MainActivity main() throws Exception {
        AppServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.await(() -> activity.historyList != null && activity.scrollingFragment.canClick);
        return activity;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
