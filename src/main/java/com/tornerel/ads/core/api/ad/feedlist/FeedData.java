/*
 * Feed ad content, exactly as AdContentInfo holds it, with nothing added.
 */
package com.tornerel.ads.core.api.ad.feedlist;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

public class FeedData extends AdContentInfo {
}
