/*
 * Adapts a Mintegral MBBannerView to the SDK's BannerAd. The constructor starts the Mintegral SDK
 * from the line item's server extras, reads the placement and unit ids, and builds one listener
 * that forwards load success, load failure, impression, click and close to getListener(). loadAd
 * creates and sizes the view on first use, applies the close-button setting and loads. getAdView
 * hands out that view, and destroy releases it.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.banner.BannerAd;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralBannerConfig;

/**
 * Banner adapter over an MBBannerView; its load, impression, click and close callbacks go to the
 * listener set in the constructor.
 */
public class MobvistaBanner extends BannerAd {

    /**
     * This stays null until the first loadAd, so getAdView returns null before then.
     */
    private MBBannerView bannerView;

    private BannerAdListener bannerAdListener;

    private String placementId;

    private String unitId;

    public MobvistaBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        MintegralHelper.init(context, lineItem.getServerExtras());
        // Both ids are read once here and reused by every later load and refresh.
        placementId = MintegralHelper.getPlacementId(lineItem.getServerExtras());
        unitId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());

        bannerAdListener = new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                getListener().onAdLoaded();
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                LogUtil.d(TAG, "onLoadFailed: " + s);
                // The network's failure text is kept by appending it to a generic internal error.
                getListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onLogImpression");
                getListener().onAdShown();
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onClick");
                getListener().onAdClicked();
            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                LogUtil.d(TAG, "onCloseBanner");
                getListener().onAdClosed();
            }
        };
    }

    @Override
    public void setTag() {
        TAG = "MintegralBanner";
    }

    @Override
    public void loadAd() {
        // The ad unit sets the banner size and the network configs after the constructor, so the
        // view is made at the first load; later loads (refreshes) reuse it.
        if (bannerView == null) {
            bannerView = new MBBannerView(mContext);
            // Width and height are converted with px2dp before being passed as a developer-set
            // banner size.
            bannerView.init(new BannerSize(BannerSize.DEV_SET_TYPE,
                    ScreenUtil.px2dp(mContext, getWidth()), ScreenUtil.px2dp(mContext, getHeight())), placementId, unitId);
            bannerView.setBannerAdListener(bannerAdListener);
        }
        // When no config is found, the class default decides whether the close button shows.
        MintegralBannerConfig config = getNetworkConfigOrGlobal(MintegralBannerConfig.class);
        LogUtil.d(TAG, config != null ? "Has MintegralBannerConfig" : "Don't Has MintegralBannerConfig");
        // This is applied on every load, not only when the view is created, so a config change
        // between refreshes takes effect on the next load.
        bannerView.setAllowShowCloseBtn(config != null ? config.isAllowShowCloseBtn()
                : MintegralBannerConfig.isAllowShowCloseBtnDefault());
        bannerView.load();
    }

    @Override
    public View getAdView() {
        return bannerView;
    }

    @Override
    public String getHtml() {
        // There is no HTML creative; the ad is rendered by the native view.
        return null;
    }

    @Override
    public void destroy() {
        // The guard is needed because destroy can come before any load has created the view.
        if (bannerView != null) {
            bannerView.release();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return MintegralHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return MintegralHelper.getMediationVersion();
    }
}
