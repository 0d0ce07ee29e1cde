/*
 * Line item contract: mostly getters for its network, ids, eCPM, priority, timeouts and banner
 * settings, plus three mutators, for the eCPM, the secondary line item and event tracking.
 */
package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * One line item of an ad unit as the app and the adapters see it.
 */
public interface ILineItem {
    void updateEcpm(float ecpm);

    void setSecondaryLineItem(SecondaryLineItem secondaryLineItem);

    void enableEventTrack(boolean enabled);

    String getName();

    Network getNetwork();

    AdType getAdType();

    String getId();

    String getNetworkAdUnitId();

    String getMediationVersion();

    String getNetworkSdkVersion();

    float getEcpm();

    int getPriority();

    boolean isHeaderBidding();

    /**
     * Links the line item back to the ad unit that holds it.
     */
    IAdUnit getAdUnit();

    String getTId();

    String getRWVVID();

    SecondaryLineItem getSecondaryLineItem();

    int getRequestTimeOut();

    int getHeaderBiddingTimeOut();

    int getBannerRefreshInterval();

    BannerAdSize getBannerAdSize();

    Map<String, String> getServerExtras();
}
