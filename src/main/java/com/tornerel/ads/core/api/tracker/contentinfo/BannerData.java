/*
 * Content info for banner ads, with nothing added to the shared fields.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

public class BannerData extends AdContentInfo {
}
