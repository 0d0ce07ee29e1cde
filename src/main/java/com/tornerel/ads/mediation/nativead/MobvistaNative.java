/*
 * Adapts the mbridge native ad SDK to the CustomNative contract. The constructor builds either a
 * bidding handler with a BidManager or a plain handler, depending on whether the line item uses
 * header bidding, and attaches one shared load listener and one tracking listener to it. On the
 * bidding path, headerBidding stores the BidResponsed, which loadAd and the win and loss notices
 * read later. The first Campaign from a successful load is kept in a field and feeds getAdView and
 * getNativeData. Only one handler field is ever set, and loadAd, destroy and getAdView branch on
 * whether bidNativeHandler is non-null.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralNativeConfig;

import java.util.List;
import java.util.Map;

public class MobvistaNative extends CustomNative {

    /**
     * Created only on the header-bidding path and stays null otherwise; headerBidding passes it to
     * MintegralBidHelper.
     */
    private BidManager bidManager;
    /**
     * The constructor sets either this field or bidNativeHandler, never both, so a null
     * bidNativeHandler means the plain path is in use.
     */
    private MBNativeHandler nativeHandler;
    private MBBidNativeHandler bidNativeHandler;
    private Context appContext;
    /**
     * Null until onAdLoaded receives a non-empty list; the view, native data and registerView
     * calls all read it.
     */
    private Campaign campaign;
    /**
     * Written only by the bid success callback in headerBidding; loadAd takes its token, and the
     * win and loss notices pass it on.
     */
    private BidResponsed bidResponse;

    public MobvistaNative(Context context, ILineItem lineItem) {
        super(context, lineItem);

        appContext = context;
        // The SDK is initialized from the line item's server extras before either handler is
        // constructed below.
        MintegralHelper.init(context, lineItem.getServerExtras());

        // A single listener instance is given to whichever handler is built, so load, error and
        // click results follow the same path in both modes.
        NativeListener.NativeAdListener adListener = new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                // Only the first campaign is kept. A one-element list sets campaign and reports
                // loaded, while a null or empty list is reported as an internal-error load failure
                // instead.
                if (list != null && list.size() > 0) {
                    campaign = list.get(0);
                    shownListener(MobvistaNative.this).onAdLoaded();
                } else {
                    loadFailureListener(MobvistaNative.this).onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onAdLoaded But List Is Null Or Empty"));
                }
            }

            @Override
            public void onAdLoadError(String s) {
                // The SDK's error text is both logged and appended to the INTERNAL_ERROR handed to
                // the listener.
                LogUtil.d(loadErrorTag(MobvistaNative.this), "onAdLoadError: " + s);
                loadErrorListener(MobvistaNative.this).onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(s));
            }

            @Override
            public void onAdClick(Campaign campaign) {
                // The campaign argument is ignored; every handler click becomes a plain
                // onAdClicked.
                clickListener(MobvistaNative.this).onAdClicked();
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                LogUtil.d(framesLoadedTag(MobvistaNative.this), "onAdFramesLoaded");
            }

            @Override
            public void onLoggingImpression(int i) {
                // Logged only; the impression that is reported comes from the InteractionChecker
                // in getAdView.
                LogUtil.d(impressionLogTag(MobvistaNative.this), "onLoggingImpression, adsourceType: " + i);
            }

        };

        NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {
            @Override
            public void onDownloadStart(Campaign campaign) {
                // The tracking callbacks only log, and a null campaign logs an empty app name
                // instead of throwing.
                LogUtil.d(downloadStartTag(MobvistaNative.this), "onDownloadStart: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                LogUtil.d(downloadFinishTag(MobvistaNative.this), "onDownloadFinish: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtil.d(downloadProgressTag(MobvistaNative.this), "onDownloadProgress: " + i);
            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                // Returning false means the default loading dialog is not intercepted here.
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {
                LogUtil.d(showLoadingTag(MobvistaNative.this), "onShowLoading: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onDismissLoading(Campaign campaign) {
                LogUtil.d(dismissLoadingTag(MobvistaNative.this), "onDismissLoading: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {
                LogUtil.d(startRedirectionTag(MobvistaNative.this), "onStartRedirection: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
                LogUtil.d(finishRedirectionTag(MobvistaNative.this), "onFinishRedirection: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
                LogUtil.d(redirectionFailedTag(MobvistaNative.this), "onRedirectionFailed: " + (campaign != null ? campaign.getAppName() : ""));
            }
        };

        // Both IDs come from the same server extras and go into either the bid or the plain
        // handler properties.
        String placementId = MintegralHelper.getPlacementId(lineItem.getServerExtras());
        String unitId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());

        // The mode chosen here is fixed for this object's lifetime, because no other method
        // creates a handler.
        if (lineItem.isHeaderBidding()) {
            bidManager = new BidManager(placementId, unitId);
            Map<String, Object> mapProperties = MBBidNativeHandler.getNativeProperties(placementId, unitId);
            // Requests a single ad per load, matching onAdLoaded, which keeps only the first
            // campaign.
            mapProperties.put("ad_num", 1);
            bidNativeHandler = new MBBidNativeHandler(mapProperties, appContext);
            bidNativeHandler.setAdListener(adListener);
            bidNativeHandler.setTrackingListener(trackingListener);
        } else {
            Map<String, Object> mapProperties = MBNativeHandler.getNativeProperties(placementId, unitId);
            mapProperties.put("ad_num", 1);
            nativeHandler = new MBNativeHandler(mapProperties, appContext);
            nativeHandler.setAdListener(adListener);
            nativeHandler.setTrackingListener(trackingListener);
        }

    }

    // Accessors used by the listener callbacks
    public static AdListener shownListener(MobvistaNative mn) {
        // Every accessor here returns getAdListener() or TAG unchanged; the separate names only
        // distinguish the call sites inside the anonymous listeners.
        return mn.getAdListener();
    }

    public static AdListener loadFailureListener(MobvistaNative mn) {
        return mn.getAdListener();
    }

    public static String loadErrorTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static AdListener loadErrorListener(MobvistaNative mn) {
        return mn.getAdListener();
    }

    public static AdListener clickListener(MobvistaNative mn) {
        return mn.getAdListener();
    }

    public static String framesLoadedTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String impressionLogTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String showLoadingTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String dismissLoadingTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String startRedirectionTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String finishRedirectionTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String redirectionFailedTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String downloadStartTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String downloadFinishTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String downloadProgressTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static AdListener impressionListener(MobvistaNative mn) {
        return mn.getAdListener();
    }

    public static String enterFullscreenTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String exitFullscreenTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String mediaStartRedirectionTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String mediaFinishRedirectionTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String mediaRedirectionFailedTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static String videoAdClickedTag(MobvistaNative mn) {
        return mn.TAG;
    }

    public static AdListener videoClickListener(MobvistaNative mn) {
        return mn.getAdListener();
    }

    public static String videoStartTag(MobvistaNative mn) {
        return mn.TAG;
    }

    @Override
    public void setTag() {
        // This TAG value is used by every log call in the class, including the ones made through
        // the static accessors.
        TAG = "MintegralNative";
    }

    @Override
    public void headerBidding() {
        // The helper receives the header-bidding listener, while this callback only keeps the
        // BidResponsed for loadAd and the win and loss notices.
        MintegralBidHelper.doHeaderBidding(bidManager, getHeaderBiddingListener(), new MintegralBidHelper.BidSuccessCallback() {
            @Override
            public void onSuccess(BidResponsed bidResponsed) {
                bidResponse = bidResponsed;
            }
        });
    }

    @Override
    public void loadAd() {
        // On the bidding path the token comes from bidResponse, so a successful headerBidding must
        // come before loadAd.
        if (bidNativeHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            //竞价成功只显示 Mintegral 返回的广告
            bidNativeHandler.bidLoad(bidResponse.getBidToken());
        } else {
            LogUtil.d(TAG, "load normal");
            // The plain path loads through the handler configured with ad_num 1 in the
            // constructor.
            nativeHandler.load();
        }
    }

    @Override
    public void destroy() {
        // Each handler is released only if it was built; both checks run, but only one can be
        // true.
        if (bidNativeHandler != null) {
            bidNativeHandler.bidRelease();
        }
        if (nativeHandler != null) {
            nativeHandler.release();
        }
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // The stored bid response and appContext from the constructor are passed along with the
        // win notice; the loss notice below does the same.
        MintegralBidHelper.sendWinNotice(appContext, bidResponse, bidWinNotice);
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        MintegralBidHelper.sendLossNotice(appContext, bidResponse, bidLossNotice);
    }

    @Override
    public String getNetworkSdkVersion() {
        return MintegralHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed string is returned as the adapter's version.
        return "16.4.17.0";
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // Views are created with the root layout's context rather than appContext.
        Context context = layout.getRootLayout().getContext();
        // A media view is created only when the layout has a media slot; otherwise null is passed
        // to the fill step.
        MBMediaView mediaView = layout.hasMediaViewLayout() ? createMediaView(context, campaign) : null;
        MintegralHelper.fillNativeAdLayout(layout, mediaView, campaign);
        if (bidNativeHandler != null) {
            // The layout's interactive views are registered for the stored campaign with whichever
            // handler loaded it, and the first argument is null on both paths.
            bidNativeHandler.registerView(null, layout.getInteractiveViewList(), campaign);
        } else {
            nativeHandler.registerView(null, layout.getInteractiveViewList(), campaign);
        }
        // The shown event reaches the ad listener only through this visibility check on the root
        // layout.
        new InteractionChecker(context).checkImpression(layout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                impressionListener(MobvistaNative.this).onAdShown();
            }
        });
        // The root layout itself is returned after being filled and registered.
        return layout.getRootLayout();
    }

    @Override
    public NativeData getNativeData() {
        // Each call builds a new NativeData from the current campaign.
        NativeData data = new NativeData();
        MintegralHelper.fillAdContentInfo(data, campaign);
        return data;
    }

    private MBMediaView createMediaView(Context context, Campaign campaign) {
        MBMediaView mediaView = new MBMediaView(context);
        mediaView.setNativeAd(campaign);

        // This can be null, which selects the ad-config branch below.
        MintegralNativeConfig networkConfig = getNetworkConfigOrGlobal(MintegralNativeConfig.class);
        LogUtil.d(TAG, networkConfig != null ? "Has MintegralNativeConfig" : "Don't Has MintegralNativeConfig");

        boolean videoSoundOnOff;
        // With a config, its six display flags and its sound setting are applied. Without one,
        // only sound is set, and it is on when the ad config is not muted. For example, isMuted()
        // true gives videoSoundOnOff false.
        if (networkConfig != null) {
            mediaView.setAllowLoopPlay(networkConfig.allowLoopPlay());
            mediaView.setAllowScreenChange(networkConfig.allowScreenChange());
            mediaView.setAllowVideoRefresh(networkConfig.allowVideoRefresh());
            mediaView.setIsAllowFullScreen(networkConfig.isAllowFullScreen());
            mediaView.setProgressVisibility(networkConfig.progressVisibility());
            mediaView.setSoundIndicatorVisibility(networkConfig.soundIndicatorVisibility());

            videoSoundOnOff = networkConfig.videoSoundOnOff();
            LogUtil.d(TAG, "NetworkConfig VideoSoundOn: " + videoSoundOnOff);
        } else {
            videoSoundOnOff = !getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig VideoSoundOn: " + videoSoundOnOff);
        }
        // Sound is applied on both branches, so the media view always receives an explicit value.
        mediaView.setVideoSoundOnOff(videoSoundOnOff);

        // The media view callbacks only log, except onVideoAdClicked, which also reports a click.
        mediaView.setOnMediaViewListener(new OnMBMediaViewListener() {
            @Override
            public void onEnterFullscreen() {
                LogUtil.d(enterFullscreenTag(MobvistaNative.this), "MBMediaView onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen() {
                LogUtil.d(exitFullscreenTag(MobvistaNative.this), "MBMediaView onExitFullscreen");
            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {
                LogUtil.d(mediaStartRedirectionTag(MobvistaNative.this), "MBMediaView onStartRedirection: " + campaign.getAppName());
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
                LogUtil.d(mediaFinishRedirectionTag(MobvistaNative.this), "MBMediaView onFinishRedirection: " + campaign.getAppName());
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
                LogUtil.d(mediaRedirectionFailedTag(MobvistaNative.this), "MBMediaView onRedirectionFailed: " + campaign.getAppName());
            }

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                LogUtil.d(videoAdClickedTag(MobvistaNative.this), "MBMediaView onVideoAdClicked: " + campaign.getAppName());
                // Video clicks go to the same onAdClicked as handler clicks, so a listener sees
                // both as ordinary clicks.
                videoClickListener(MobvistaNative.this).onAdClicked();
            }

            @Override
            public void onVideoStart() {
                LogUtil.d(videoStartTag(MobvistaNative.this), "MBMediaView onVideoStart");
            }
        });

        return mediaView;
    }

}
