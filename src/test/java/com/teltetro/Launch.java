package com.teltetro;

import android.view.View;

import com.teltetro.dialog.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the launcher activity against the stand-ins and waits for its home data and drama SDK. */
public final class Launch {
    private static final List<ActivityController<?>> players = new ArrayList<>();

    private Launch() {
    }

    /** Remembers a drama screen, so a later test can pause its playback and watch-time count. */
    public static <T extends android.app.Activity> ActivityController<T> player(ActivityController<T> controller) {
        players.add(controller);
        return controller;
    }

    /** Pauses the drama screens earlier tests left playing: their counts would pay this test's user. */
    public static void pausePlayers() {
        for (ActivityController<?> c : players) {
            c.pause();
        }
        players.clear();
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
