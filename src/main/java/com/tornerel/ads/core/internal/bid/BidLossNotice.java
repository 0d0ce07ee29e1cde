package com.tornerel.ads.core.internal.bid;

/**
 * Tells a bidding line item that it lost, and the winner's price.
 */
public class BidLossNotice {
    public enum LossType {
        BID, WATERFALL
    }

    private final LossType lossType;
    private final double winnerPrice;

    /**
     * Both values are kept as given; nothing here checks the type for null or the price range.
     */
    public BidLossNotice(LossType lossType, double winnerPrice) {
        this.lossType = lossType;
        this.winnerPrice = winnerPrice;
    }

    public LossType getLossType() {
        return lossType;
    }

    public double getWinnerPrice() {
        return winnerPrice;
    }
}
