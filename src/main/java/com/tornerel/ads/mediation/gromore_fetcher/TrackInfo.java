/*
 * Carries the data for one tracked ad: a duration, a submit type string, a network sub id, an ecpm
 * and the BaseAdInfo that describes the ad.
 */
package com.tornerel.ads.mediation.gromore_fetcher;

public class TrackInfo {
    private int duration;

    private String submitType;

    /**
     * -1 means setSubNetworkId has not been called.
     */
    private int networkSubId = -1;

    /**
     * Starts at -1.0, while BaseAdInfo's ecpm starts at 0.0; it is set through setEcpmM.
     */
    private float ecpm = -1.0F;

    /**
     * Null until setBaseAdInfo is called; after that it holds the reference that was passed in.
     */
    private BaseAdInfo baseAdInfo;

    public BaseAdInfo getBaseAdInfo() {
        return this.baseAdInfo;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getNetworkSubId() {
        return this.networkSubId;
    }

    public String getSubmitType() {
        return this.submitType;
    }

    public void setBaseAdInfo(BaseAdInfo baseAdInfo) {
        this.baseAdInfo = baseAdInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEcpmM(float ecpm) {
        this.ecpm = ecpm;
    }

    public void setSubNetworkId(int networkSubId) {
        this.networkSubId = networkSubId;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }
}
