/*
 * An immutable bid result, created only through the nested Builder.
 */
package com.tornerel.ads.core.api.listener;

/**
 * A network's bid: the eCPM it offers for the ad it holds.
 */
public class HeaderBiddingResponse {
    private final double eCPM;

    private HeaderBiddingResponse(double eCPM) {
        this.eCPM = eCPM;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public double getECPM() {
        return eCPM;
    }

    public static class Builder {
        /**
         * Defaults to 0 when setECPM is never called, so build() then yields a zero bid.
         */
        private double eCPM;

        public Builder setECPM(double eCPM) {
            this.eCPM = eCPM;
            return this;
        }

        public HeaderBiddingResponse build() {
            return new HeaderBiddingResponse(eCPM);
        }
    }
}
