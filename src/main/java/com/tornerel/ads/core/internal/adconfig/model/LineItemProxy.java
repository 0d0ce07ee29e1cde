/*
 * Wraps an ILineItem held by a Builder and forwards the ILineItem calls to it. The exception is
 * the secondary line item, which the Builder stores instead of the wrapped item. Create one with
 * newBuilder(), setLineItem and optionally withSecondaryLineItem, then build(). The proxy keeps
 * the Builder object itself, so later changes to the Builder show through the proxy.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.Map;

public class LineItemProxy implements ILineItem {
    /**
     * Shared, not copied: every call reads lineItem and secondaryLineItem from this builder at
     * that moment.
     */
    public Builder builder;

    public LineItemProxy(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void updateEcpm(float ecpm) {
        Builder.getLineItem(builder).updateEcpm(ecpm);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        // Stored on the Builder rather than passed to the wrapped item. getSecondaryLineItem reads
        // it back from there, and the wrapped ILineItem is not asked.
        Builder.setSecondaryLineItemOf(builder, secondaryLineItem);
    }

    @Override
    public void enableEventTrack(boolean track) {
        Builder.getLineItem(builder).enableEventTrack(track);
    }

    @Override
    public String getName() {
        return Builder.getLineItem(builder).getName();
    }

    @Override
    public Network getNetwork() {
        return Builder.getLineItem(builder).getNetwork();
    }

    @Override
    public AdType getAdType() {
        return Builder.getLineItem(builder).getAdType();
    }

    @Override
    public String getId() {
        return Builder.getLineItem(builder).getId();
    }

    @Override
    public String getNetworkAdUnitId() {
        return Builder.getLineItem(builder).getNetworkAdUnitId();
    }

    @Override
    public String getMediationVersion() {
        return Builder.getLineItem(builder).getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return Builder.getLineItem(builder).getNetworkSdkVersion();
    }

    @Override
    public float getEcpm() {
        return Builder.getLineItem(builder).getEcpm();
    }

    @Override
    public int getPriority() {
        return Builder.getLineItem(builder).getPriority();
    }

    @Override
    public boolean isHeaderBidding() {
        return Builder.getLineItem(builder).isHeaderBidding();
    }

    @Override
    public IAdUnit getAdUnit() {
        return Builder.getLineItem(builder).getAdUnit();
    }

    @Override
    public String getTId() {
        return Builder.getLineItem(builder).getTId();
    }

    @Override
    public String getRWVVID() {
        return Builder.getLineItem(builder).getRWVVID();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return Builder.getSecondaryLineItemOf(builder);
    }

    @Override
    public int getRequestTimeOut() {
        return Builder.getLineItem(builder).getRequestTimeOut();
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return Builder.getLineItem(builder).getHeaderBiddingTimeOut();
    }

    @Override
    public int getBannerRefreshInterval() {
        return Builder.getLineItem(builder).getBannerRefreshInterval();
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return Builder.getLineItem(builder).getBannerAdSize();
    }

    @Override
    public Map<String, String> getServerExtras() {
        return Builder.getLineItem(builder).getServerExtras();
    }

    public static class Builder {
        public ILineItem lineItem;
        public SecondaryLineItem secondaryLineItem;

        /**
         * Static accessors the proxy uses to read and write the builder's fields directly.
         */
        public static ILineItem getLineItem(Builder builder) {
            return builder.lineItem;
        }

        /**
         * Returns the value it just stored.
         */
        public static SecondaryLineItem setSecondaryLineItemOf(Builder builder, SecondaryLineItem secondaryLineItem) {
            builder.secondaryLineItem = secondaryLineItem;
            return secondaryLineItem;
        }

        public static SecondaryLineItem getSecondaryLineItemOf(Builder builder) {
            return builder.secondaryLineItem;
        }

        public Builder setLineItem(ILineItem lineItem) {
            // A null argument is replaced by a fresh LineItem.create(), so after this call the
            // proxy has a non-null item to forward to.
            this.lineItem = lineItem != null ? lineItem : LineItem.create();
            return this;
        }

        public Builder withSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            this.secondaryLineItem = secondaryLineItem;
            return this;
        }

        /**
         * The proxy holds this Builder rather than a snapshot. Without a prior setLineItem, the
         * forwarding methods find lineItem null.
         */
        public LineItemProxy build() {
            return new LineItemProxy(this);
        }
    }
}
