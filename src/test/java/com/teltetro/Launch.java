package com.teltetro;

import android.view.View;

import com.teltetro.dialog.MainActivity;
import com.teltetro.utils.HttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the launcher activity against the stand-ins and waits for its home data and drama SDK. */
public final class Launch {
    /**
     * Static, so they outlive the test that filled them. pausePlayers clears both lists.
     */
    private static final List<ActivityController<?>> players = new ArrayList<>();
    private static final List<MainActivity> mains = new ArrayList<>();

    private Launch() {
    }

    /** Remembers a drama screen, so a later test can pause its playback and watch-time count. */
    public static <T extends android.app.Activity> ActivityController<T> player(ActivityController<T> controller) {
        players.add(controller);
        return controller;
    }

    /**
     * Stops the watch-time counts of the screens a test started (the drama screens and the
     * short-video tab), which go on in real time and would pay a later test's user, then waits
     * until their counting threads wait for a resume and no request of the app is under way: a
     * count one tick from a full circle still sends its payment. Run after each test, so the
     * main-looper work such an answer posts (its bubble, then the next circle) is dropped with
     * the test's looper.
     */
    public static void pausePlayers() throws InterruptedException {
        for (ActivityController<?> c : players) {
            c.pause();
        }
        players.clear();
        for (MainActivity m : mains) {
            if (m.videoFragment != null && m.currentFragment == m.videoFragment) {
                m.videoFragment.onVisibilityChanged(true); // as leaving the tab does
            }
        }
        mains.clear();
        // Gives up after 10 s instead of hanging the run.
        long end = System.currentTimeMillis() + 10000;
        // Needs 3 quiet checks in a row, 100 ms apart. A single check could fall between two ticks
        // of a count, and any busy check starts the run of quiet checks again.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(100)) {
            quiet = counting() ? 0 : quiet + 1;
        }
    }

    private static boolean counting() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // A counting thread counts as busy unless it is in WAITING. A thread sleeping between
            // ticks is in TIMED_WAITING, so it counts as busy too.
            if (t.getKey().getClass().getName().endsWith("$ProgressThread") && t.getKey().getState() != Thread.State.WAITING) {
                return true;
            }
            for (StackTraceElement frame : t.getValue()) {
                // Any thread with an HttpUtil frame on its stack has a request under way.
                if (frame.getClassName().startsWith(HttpUtil.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static MainActivity main() throws Exception {
        AppServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept so pausePlayers can leave the short-video tab of this activity.
        mains.add(activity);
        // Waits for the home data and for the drama SDK after its start delay.
        Screen.await(() -> activity.historyList != null && activity.scrollingFragment.canClick);
        return activity;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
