/*
 * Declares the contract each ad slot offers the rest of the SDK: request ids and versions for
 * reporting, its line items and LoadStatus, the load and header-bidding steps with their readiness
 * checks, win and loss notices, listener wiring and teardown. The class implements Comparable but
 * does not define compareTo, so every concrete subclass must supply the natural ordering.
 */
package com.tornerel.ads.core.internal.banner;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.AdListener2;
import com.tornerel.ads.core.internal.listener.HeaderBiddingListener2;

public abstract class AdInstance implements Comparable<AdInstance> {

    public abstract boolean getIsTornerelM();

    public abstract String getAdUnitRequestId();

    public abstract String getLineItemRequestId();

    public abstract String getNetworkSdkVersion();

    public abstract String getMediationVersion();

    public abstract String getSceneId();

    public abstract boolean innerCanLoad();

    public abstract Object getNetworkAd();

    public abstract ILineItem getLineItem();

    public abstract SecondaryLineItem getSecondaryLineItem();

    /**
     * Returns the LoadStatus that holds this slot's timing and state; BannerAd reads and advances
     * it from its load callbacks.
     */
    public abstract LoadStatus getStatus();

    public abstract boolean innerLoadAd();

    public abstract boolean innerCanHeaderBidding();

    public abstract boolean innerHeaderBidding();

    public abstract boolean innerIsReady();

    public abstract boolean innerIsHeaderBiddingReady();

    public abstract void innerNotifyHeaderBiddingWin(BidWinNotice bidWinNotice);

    public abstract void innerNotifyHeaderBiddingLoss(BidLossNotice bidLossNotice);

    public abstract void setAdListener(AdListener2 adListener);

    public abstract void setHeaderBiddingListener(HeaderBiddingListener2 headerBiddingListener2);

    public abstract void innerDestroy();

}
