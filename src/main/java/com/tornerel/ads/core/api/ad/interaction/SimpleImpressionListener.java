/*
 * Callback base whose onImpression does nothing until a subclass overrides it.
 */
package com.tornerel.ads.core.api.ad.interaction;

public class SimpleImpressionListener {
    public void onImpression() {
    }
}
