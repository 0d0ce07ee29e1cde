/*
 * Content info for rewarded video ads, with nothing added to the shared fields.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

public class RewardedVideoData extends AdContentInfo {
}
