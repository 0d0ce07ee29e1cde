/*
 * Adds a skip event for splash ads, with the skipped line item.
 */
package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.model.ILineItem;

public interface InnerSplashAdListener extends AdListener2 {
    void onAdSkipped(ILineItem lineItem);
}
