/*
 * Adds a skip callback to the common ad events.
 */
package com.tornerel.ads.core.api.listener;

public interface SplashAdListener extends AdListener {
    void onAdSkipped();
}
