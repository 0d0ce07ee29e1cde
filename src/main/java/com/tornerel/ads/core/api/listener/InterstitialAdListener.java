/*
 * Adds video start and completion callbacks to the common ad events.
 */
package com.tornerel.ads.core.api.listener;

public interface InterstitialAdListener extends AdListener {
    void onVideoStarted();

    void onVideoCompleted();
}
