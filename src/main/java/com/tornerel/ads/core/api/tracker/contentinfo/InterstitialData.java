/*
 * Content info for interstitial ads, with nothing added to the shared fields.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

public class InterstitialData extends AdContentInfo {
}
