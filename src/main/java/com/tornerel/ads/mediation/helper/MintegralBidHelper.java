/*
 * Runs a Mintegral header bid and reports its price to the mediation layer, then sends win or loss
 * notices on the stored bid result. doHeaderBidding comes first, because the BidResponsed that the
 * notice methods take is delivered by its success callback.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

public class MintegralBidHelper {
    /**
     * The listener is set before bid() is called. On failure, the message is appended to an
     * internal error. On success, the price string is parsed. For the China build with a positive
     * exchange rate, the price is multiplied by that rate, so 2.0 with rate 7.1 is reported as
     * 14.2. A rate of 0, the value before one is set, leaves the price unchanged.
     */
    public static void doHeaderBidding(BidManager bidManager, final HeaderBiddingListener listener, final BidSuccessCallback callback) {
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                LogUtil.d("MintegralBidHelper", "doHeaderBidding onFailed: " + s);
                listener.onBidFailed(AdError.INTERNAL_ERROR().appendError(s));
            }

            @Override
            public void onSuccessed(BidResponsed requestBidResult) {
                double price = Double.parseDouble(requestBidResult.getPrice());
                LogUtil.d("MintegralBidHelper", "doHeaderBidding onSuccessed, price: $" + price);
                if (MintegralHelper.isChinaSdk()) {
                    double rate = MintegralHelper.getExchangeRate();
                    LogUtil.d("MintegralBidHelper", "is China Sdk, exchangeRate: " + rate);
                    if (rate > 0) {
                        price = price * rate;
                        LogUtil.d("MintegralBidHelper", "updated bidding price: " + price);
                    }
                } else {
                    LogUtil.d("MintegralBidHelper", "is Oversea Sdk");
                }
                listener.onBidSuccess(HeaderBiddingResponse.Builder().setECPM(price).build());
                // The caller receives the bid result only after the listener has the eCPM, and it
                // needs that result for the later win or loss notice.
                callback.onSuccess(requestBidResult);
            }
        });
        bidManager.bid();
    }

    /**
     * Sends the loss with the price-not-highest code, using the application context.
     */
    public static void sendLossNotice(Context context, BidResponsed requestBidResult, BidLossNotice notice) {
        LogUtil.d("MintegralBidHelper", "sendLossNotice");
        requestBidResult.sendLossNotice(context.getApplicationContext(), BidLossCode.bidPriceNotHighest());
    }

    /**
     * Only the BID win type sends a win notice; other win types do nothing.
     */
    public static void sendWinNotice(Context context, BidResponsed requestBidResult, BidWinNotice notice) {
        switch (notice.getWinType()) {
            case BID:
                LogUtil.d("MintegralBidHelper", "sendWinNotice: BID");
                requestBidResult.sendWinNotice(context.getApplicationContext());
                break;
        }
    }


    public interface BidSuccessCallback {
        void onSuccess(BidResponsed requestBidResult);
    }
}
