/*
 * Holds the data for one ad event as a fluent builder. create() returns an empty item, and each
 * setter stores one field and returns the same item so calls chain. The tracker reads the fields
 * back through the getters to build its record. Nothing is validated: an unset field stays null,
 * or 0 for the duration.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

/**
 * One ad event for the tracker: which line item, which request, which scene, what was shown.
 */
public class InnerTrackItem {
    private LineItem lineItem;
    private SecondaryLineItem secondaryLineItem;
    private String lineItemRequestId;
    private String adUnitRequestId;
    private String sceneId;
    private AdContentInfo adContentInfo;
    /**
     * The tracker writes this only when it is above 0, so 0 or a negative value means no duration
     * is reported.
     */
    private int duration;

    /**
     * Returns a fresh item on every call, so a chain started here never carries fields set for an
     * earlier event.
     */
    public static InnerTrackItem create() {
        return new InnerTrackItem();
    }

    public InnerTrackItem setLineItem(LineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public InnerTrackItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
        return this;
    }

    public InnerTrackItem setLineItemRequestId(String lineItemRequestId) {
        this.lineItemRequestId = lineItemRequestId;
        return this;
    }

    public InnerTrackItem setAdUnitRequestId(String adUnitRequestId) {
        this.adUnitRequestId = adUnitRequestId;
        return this;
    }

    public InnerTrackItem setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public InnerTrackItem setAdContentInfo(AdContentInfo adContentInfo) {
        this.adContentInfo = adContentInfo;
        return this;
    }

    public InnerTrackItem setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public LineItem getLineItem() {
        return lineItem;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public String getLineItemRequestId() {
        return lineItemRequestId;
    }

    public String getAdUnitRequestId() {
        return adUnitRequestId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }

    public int getDuration() {
        return duration;
    }
}
