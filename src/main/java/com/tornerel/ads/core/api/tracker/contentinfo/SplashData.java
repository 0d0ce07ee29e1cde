/*
 * Content info for splash ads, with nothing added to the shared fields.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

public class SplashData extends AdContentInfo {
}
