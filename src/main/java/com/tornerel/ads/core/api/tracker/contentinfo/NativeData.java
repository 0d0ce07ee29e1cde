/*
 * Content info for native ads, with nothing added to the shared fields.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

public class NativeData extends AdContentInfo {
}
