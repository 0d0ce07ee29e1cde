/*
 * Adds an empty skip callback, with the line item, to AdListener.
 */
package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.model.ILineItem;

public class SplashAdListener extends AdListener {
    public void onAdSkipped(ILineItem lineItem) {
    }
}
