package com.tornerel.ads.core.internal.bid;

/**
 * Tells a bidding line item that it won, and the next best price it beat.
 */
public class BidWinNotice {
    public enum WinType {
        BID, WATERFALL
    }

    private final WinType winType;
    private final double beatPrice;

    /**
     * Both values are kept as given; nothing here checks the type for null or the price range.
     */
    public BidWinNotice(WinType winType, double beatPrice) {
        this.winType = winType;
        this.beatPrice = beatPrice;
    }

    public WinType getWinType() {
        return winType;
    }

    public double getBeatPrice() {
        return beatPrice;
    }
}
