package com.teltetro.dialog;

import android.app.Application;

import com.teltetro.common.SoundPlayer;
import com.teltetro.common.TrackingReporter;

/**
 * The app process: gives the sound player and the event reporter their context before any screen
 * opens.
 */
public class DramaApplication extends Application {
    @Override
    public void onCreate() {
        // This runs before any activity's onCreate, so the first screen can already play sounds
        // and report events.
        super.onCreate();
        SoundPlayer.getInstance().init(this);
        TrackingReporter.getInstance().init(this);
    }
}
