/*
 * Keeps a single AudioManager taken from the application context and uses it to play the system
 * key-click and key-return sound effects.
 */
package com.teltetro.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * Tap and reward sounds. The Application gives it its context with init.
 */
public class SoundPlayer {
    private static final SoundPlayer instance = new SoundPlayer();
    /**
     * Stays null until init runs; until then both play methods do nothing.
     */
    private AudioManager audioManager;

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Uses the application context, so the singleton holds no activity.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void playTapSound() {
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    public void playRewardSound() {
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
        }
    }
}
