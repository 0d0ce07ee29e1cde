/*
 * Describes a secondary line item through its Builder. The built object keeps a reference to that
 * same builder and reads every getter from it, so later setter calls on the builder also change
 * what the built object reports.
 */
package com.tornerel.ads.core.api.model;

import androidx.annotation.NonNull;

/**
 * The ad actually served inside a mediating line item (GroMore or the self network): its network,
 * ad unit id and eCPM.
 */
public class SecondaryLineItem {
    /**
     * Shared with the Builder that made it and exposed by getBuilder, so anyone holding the object
     * can change its values.
     */
    private final Builder builder;

    private SecondaryLineItem(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder getBuilder() {
        return builder;
    }

    public Network getNetwork() {
        return builder.network;
    }

    public String getAdUnitId() {
        return builder.adUnitId;
    }

    public double geteCPM() {
        return builder.eCPM;
    }

    public boolean isBidding() {
        return builder.isBidding;
    }

    public String getRwvvId() {
        return builder.rwvvId;
    }

    @NonNull
    @Override
    public String toString() {
        // tid has a setter and appears here, but it has no getter.
        return "SecondaryLineItem{network=" + builder.network + ", adUnitId=" + builder.adUnitId
                + ", eCPM=" + builder.eCPM + ", isBidding=" + builder.isBidding
                + ", rwvvId=" + builder.rwvvId + ", tid=" + builder.tid + "}";
    }

    public static class Builder {
        private Network network;
        private String adUnitId;
        /**
         * Defaults to 0, and isBidding to false, until set; the other fields stay null.
         */
        private double eCPM;
        private boolean isBidding;
        private String rwvvId;
        private String tid;

        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder seteCPM(double eCPM) {
            this.eCPM = eCPM;
            return this;
        }

        public Builder setIsBidding(boolean isBidding) {
            this.isBidding = isBidding;
            return this;
        }

        public Builder setRwvvId(String rwvvId) {
            this.rwvvId = rwvvId;
            return this;
        }

        public Builder setTid(String tid) {
            this.tid = tid;
            return this;
        }

        /**
         * Each call returns a new wrapper around the same builder, so objects from two builds stay
         * in step with each other.
         */
        public SecondaryLineItem build() {
            return new SecondaryLineItem(this);
        }
    }
}
