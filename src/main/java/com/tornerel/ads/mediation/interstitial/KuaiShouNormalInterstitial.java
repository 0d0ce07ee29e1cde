/*
 * Adapts the KuaiShou interstitial SDK to the mediation layer's BaseInterstitial contract. A load,
 * started by headerBidding() or by loadAd() for non-bidding line items, asks the KuaiShou load
 * manager for ads at the line item's position id and keeps the first returned ad in
 * ksInterstitialAd. Each load result goes to the header-bidding listener when the line item bids
 * and to the ad listener otherwise. For bidding items, loadAd() only reports whether that earlier
 * load left an ad ready, and the win and loss notices are forwarded to the stored ad. show()
 * connects the SDK's interaction callbacks to the ad listeners before displaying the stored ad in
 * an Activity.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.KuaiShouHelper;
import com.tornerel.ads.mediation.networkconfig.KuaiShouInterstitialConfig;

import java.util.List;

/**
 * 快手正常渲染广告
 */
public class KuaiShouNormalInterstitial extends BaseInterstitial {

    private Context context;
    private ILineItem lineItem;
    private String posId;
    /**
     * This is null until a load callback delivers at least one ad. It is shared by getNetworkAd,
     * which returns null before that, and by the bid notices and showInterstitial, which each
     * check it for null first.
     */
    private KsInterstitialAd ksInterstitialAd;

    public KuaiShouNormalInterstitial(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        // The SDK is initialised with the app id from the server extras before any load can run.
        // The position id read below is the value loadInterstitial parses into the scene.
        KuaiShouHelper.init(context, KuaiShouHelper.getAppId(lineItem.getServerExtras()));
        this.context = context;
        this.lineItem = lineItem;
        this.posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());
    }

    /**
     * 返回当前广告的网络原生广告对象
     *
     * @return 返回快手正常渲染广告对象
     */
    @Override
    public Object getNetworkAd() {
        return ksInterstitialAd;
    }

    /**
     * 竞价加载
     */
    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        loadInterstitial();
    }

    /**
     * 普通广告加载并返回响应
     */
    @Override
    public void loadAd() {
        // A bidding line item was already loaded by headerBidding(), so no new request is made
        // here and the outcome depends only on isReady().
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadInterstitial();
        }
    }

    /**
     * 告诉网络，竞价失败
     *
     * @param bidLossNotice 竞价失败通知
     */
    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        // Without a loaded ad there is nothing to report to, so the loss notice is dropped without
        // any callback.
        if (ksInterstitialAd != null) {
            LogUtil.d(TAG, "notifyHeaderBiddingLoss, winner price is : " + bidLossNotice.getWinnerPrice());
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            // The winner's price is multiplied by 100 and truncated to an int, so a winner price
            // of 8.5 reaches the SDK as winEcpm 850. This matches the division by 100 applied when
            // the bid price is read in onInterstitialAdLoad.
            failedReason.winEcpm = (int) (bidLossNotice.getWinnerPrice() * 100.0);
            ksInterstitialAd.reportAdExposureFailed(2, failedReason);
        }
    }

    /**
     * 告诉网络，竞价成功
     *
     * @param bidWinNotice 竞价成功通知
     */
    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Only a BID-type win is reported. The beat price is logged, but the value sent back to
        // the SDK is the ad's own eCPM.
        if (ksInterstitialAd != null && bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + bidWinNotice.getBeatPrice());
            ksInterstitialAd.setBidEcpm(ksInterstitialAd.getECPM());
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {

    }

    /**
     * 展示
     *
     * @param activityContext 上下文
     */
    @Override
    public void show(Context activityContext) {
        // A non-Activity context only logs an error, and no failure callback reaches the
        // listeners.
        if (activityContext instanceof Activity) {
            showInterstitial((Activity) activityContext);
        } else {
            LogUtil.e(TAG, "show error: Need Activity Context");
        }
    }

    /**
     * 快手正常渲染广告-加载
     */
    private void loadInterstitial() {
        // posId must parse as a long, otherwise parseLong throws before any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            /**
             * 请求填充的广告条数
             * @param i 填充的条数
             */
            @Override
            public void onRequestResult(int i) {
                LogUtil.d(TAG, "Number of normal interstitial ad requests filled: " + i);
            }

            /**
             * 错误回调
             * @param code 错误code
             * @param msg 错误描述
             */
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "onError, code: " + code + ", description: " + msg);
                // Every load outcome branches on isHeaderBidding(). A bidding request is answered
                // through onBidFailed or onBidSuccess, and a normal one through the ad listener.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(KuaiShouHelper.getAdError(code, msg));
                } else {
                    getAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(code, msg));
                }
            }

            /**
             * 加载成功回调
             * @param list 加载得到的可用广告内容对象列表
             */
            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept and any others in the list are ignored. A later
                    // load overwrites this field.
                    ksInterstitialAd = list.get(0);
                    if (lineItem.isHeaderBidding()) {
                        // getECPM() is divided by 100 as a float, so an SDK value of 1500 yields a
                        // bid eCPM of 15.0 for the auction.
                        double realEcpm = ksInterstitialAd.getECPM() / 100F;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder()
                                .setECPM(realEcpm)
                                .build());
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getAdListener().onAdLoaded();
                    }
                } else {
                    LogUtil.e(TAG, "onInterstitialAdLoad but List<KsInterstitialAd> is null or empty");
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onInterstitialAdLoad but List<KsInterstitialAd> is null or empty"));
                    } else {
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onInterstitialAdLoad but List<KsInterstitialAd> is null or empty"));
                    }
                }
            }
        });
    }

    /**
     * 快手正常渲染广告-显示
     *
     * @param activity 上下文
     */
    private void showInterstitial(Activity activity) {
        // Calling show before a successful load ends here with only a log line.
        if (ksInterstitialAd == null) {
            LogUtil.e(TAG, "show error: mKsInterstitialAd is null");
            return;
        }

        // 设置广告互动监听
        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

            /**
             * 广告点击
             */
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            /**
             * 广告展示
             */
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClosed() {
                // The close is reported to the ad listener from onPageDismiss instead, so this
                // callback only logs.
                LogUtil.d(TAG, "onAdClosed");
            }

            /**
             * 广告页面关闭
             */
            @Override
            public void onPageDismiss() {
                LogUtil.d(TAG, "onPageDismiss");
                getAdListener().onAdClosed();
            }

            /**
             * 跳过视频
             */
            @Override
            public void onSkippedAd() {
                LogUtil.d(TAG, "onSkippedVideo");
                // Skipping, a normal end and a playback error (below) all count as video
                // completion for the interstitial listener.
                getInterstitialAdListener().onVideoCompleted();
            }

            /**
             * 视频播放结束
             */
            @Override
            public void onVideoPlayEnd() {
                LogUtil.d(TAG, "onVideoPlayEnd");
                getInterstitialAdListener().onVideoCompleted();
            }

            /**
             * 视频播放错误
             * @param code 错误码
             * @param extra 额外信息
             */
            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtil.d(TAG, "onVideoPlayError, code: " + code + ", extra: " + extra);
                getInterstitialAdListener().onVideoCompleted();
            }

            /**
             * 视频播放开始
             */
            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG, "onVideoPlayStart");
                getInterstitialAdListener().onVideoStarted();
            }

        });

        // 获取网络配置与VideoSoundEnable值
        KuaiShouInterstitialConfig config = getNetworkConfigOrGlobal(KuaiShouInterstitialConfig.class);
        LogUtil.d(TAG, config != null ? "Has KuaiShouInterstitialConfig" : "Don't Has KuaiShouInterstitialConfig");
        // Sound follows the ad config's mute flag. The network config, specific or global, is
        // optional and controls only the skip-after-thirty-seconds option.
        boolean videoSoundEnable = !getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig VideoSoundEnable: " + videoSoundEnable);

        // 构建视频播放配置
        KsVideoPlayConfig.Builder playConfigBuilder = new KsVideoPlayConfig.Builder();

        if (config != null) {
            playConfigBuilder.skipThirtySecond(config.skipThirtySecond());
        }

        // The sound setting is applied whether or not a network config was found.
        playConfigBuilder.videoSoundEnable(videoSoundEnable);

        // 展示Ad
        ksInterstitialAd.showInterstitialAd(activity, playConfigBuilder.build());
    }
}
