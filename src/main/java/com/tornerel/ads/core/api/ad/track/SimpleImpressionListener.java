/*
 * Adds empty onVisible and onHidden hooks to the impression callback base.
 */
package com.tornerel.ads.core.api.ad.track;

public class SimpleImpressionListener extends com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener {
    public void onVisible() {
    }

    public void onHidden() {
    }
}
