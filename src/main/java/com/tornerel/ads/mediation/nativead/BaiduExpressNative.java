/*
 * Wraps Baidu's H5 native ad view. The constructor initializes the SDK, obtains the view for the
 * line item's placement id from the manager singleton, and attaches a listener that forwards load,
 * failure, show and click events. loadAd sizes the view from the ad config's express size and
 * requests an ad with the same pixel dimensions. The outcome arrives through the listener.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.BaiduNativeAdPlacement;
import com.baidu.mobads.sdk.api.BaiduNativeH5AdView;
import com.baidu.mobads.sdk.api.BaiduNativeH5AdViewManager;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduExpressNative extends BaseNative {
    private BaiduNativeH5AdView h5AdView;
    private Context appContext;

    public BaiduExpressNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        appContext = context.getApplicationContext();
        BaiduNativeAdPlacement placement = new BaiduNativeAdPlacement();
        placement.setApId(BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
        // One view instance is created per object and reused for every load and every getAdView
        // call.
        h5AdView = BaiduNativeH5AdViewManager.getInstance().getBaiduNativeH5AdView(context, placement, 0);
        h5AdView.setEventListener(new BaiduNativeH5AdView.BaiduNativeH5EventListner() {
            @Override
            public void onAdDataLoaded() {
                LogUtil.d(TAG, "onAdDataLoaded");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdFail(String s) {
                // The failure callback gives only a message, which is appended to the error.
                LogUtil.e(TAG, "onAdFail: " + s);
                // 不返回错误码，手动指定为内部错误
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                // The impression is recorded on the view before onAdShown is forwarded.
                h5AdView.recordImpression();
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getAdListener().onAdClicked();
            }
        });
    }

    @Override
    public View getAdView(final NativeAdLayout layout) {
        // The layout argument is ignored, and the same h5AdView instance is returned on every
        // call.
        return h5AdView;
    }

    @Override
    public void loadAd() {
        AdSize expressAdSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig AdSize: " + expressAdSize);
        // Width and height are converted to pixels with the application context, so the view's
        // layout size and the requested ad size match.
        int width = expressAdSize.getWidthPx(appContext);
        int height = expressAdSize.getHeightPx(appContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        h5AdView.setLayoutParams(params);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight(height)
                .downloadAppConfirmPolicy(BaiduHelper.getDownloadAppConfirmPolicy())
                .build();
        // This returns without a result; success or failure arrives through the event listener set
        // in the constructor.
        h5AdView.makeRequest(requestParameters);
    }

    @Override
    public void destroy() {

    }
}
