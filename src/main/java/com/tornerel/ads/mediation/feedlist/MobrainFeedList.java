/*
 * Adapts the native-ad unified SDK to the CustomFeedList contract, turning one server line item
 * into a batch of feed ads. loadAd waits for the SDK configuration callback and then requests ads.
 * Non-express ads are reported as loaded right away. Express ads are each rendered first, and the
 * batch is reported once every render has succeeded or failed. getFeedList wraps the loaded ads in
 * Feed objects and keeps them in feedList, which later click, show and close callbacks search to
 * find the Feed for an ad. getView builds either a bound native layout or a resized express view.
 */
package com.tornerel.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBFeedListFetcher;
import com.tornerel.ads.mediation.helper.MobrainFeedListHelper;
import com.tornerel.ads.mediation.helper.MobrainHelper;
import com.tornerel.ads.mediation.networkconfig.MobrainExpressFeedListConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobrainFeedList extends CustomFeedList {
    /**
     * Ads ready for display: for non-express batches, the whole returned list; for express
     * batches, only ads whose render succeeded and produced a view.
     */
    private List<GMNativeAd> loadedAds = new ArrayList<>();
    /**
     * Sizes reported by successful express renders, later used to keep the aspect ratio when the
     * view is scaled to the configured width.
     */
    private Map<GMNativeAd, AdSize> expressAdSizes = new HashMap<>();
    /**
     * Every Feed handed out by getFeedList, searched by Feed.findFeed so SDK callbacks, which only
     * know the ad, can report the matching Feed.
     */
    private List<Feed<GMNativeAd>> feedList = new ArrayList<>();
    private GMUnifiedNativeAd unifiedNativeAd;
    private ILineItem lineItem;
    private Context context;
    private int expectedAdCount; // 预期的TTFeedAd数量
    private int renderedAdCount; // 已经处理（渲染完成or渲染失败）的TTFeedAd数量
    /**
     * Express ad to its wrapper view, held weakly so the map does not keep views alive; the
     * dislike callback uses it to hide the view.
     */
    private Map<GMNativeAd, WeakReference<TTNativeAdView>> adViewMap = new HashMap<>();
    /**
     * Stays null until an express ad with dislike finds a MobrainExpressFeedListConfig; the value
     * is then passed to MobrainHelper to decide whether dislike hides the ad.
     */
    private Boolean removeAdAfterDislike;
    // 标记是否为动态模板广告
    private boolean expressMode;

    /**
     * The helper is initialised with the app id from the server extras before the unified ad
     * object is built from the code id; a feed-list mode of 1 turns on express sizing in
     * loadAdInternal.
     */
    public MobrainFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        String appID = MobrainHelper.getAppId(lineItem.getServerExtras());
        MobrainHelper.init(context, appID);
        unifiedNativeAd = new GMUnifiedNativeAd(context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        expressMode = MobrainHelper.getFeedListMode(lineItem.getServerExtras()) == 1;
    }

    /**
     * Requests nothing directly: the request starts only when the SDK signals its configuration
     * has loaded, using the count from getCount().
     */
    @Override
    public void loadAd() {
        // 等待配置加载完成后再发起广告拉取
        MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                // Remove this callback so the ad is requested only once
                MobrainHelper.unregisterConfigCallback(this);
                loadAdInternal(getCount());
            }
        });
    }

    @Override
    public void destroy() {
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
    }


    /**
     * Returns the live loadedAds list itself, so callers see later additions.
     */
    @Override
    public Object getNetworkAd() {
        return loadedAds;
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    public FeedData getFeedData(Object o) {
        return buildFeedData((GMNativeAd) o);
    }

    /**
     * A null ad yields an empty FeedData. Express ads only get ad mode 1, since their content is
     * drawn by the SDK; native ads get their content filled by the helper. In both cases the
     * interaction type is copied when the fetcher returns track info with a base ad info.
     */
    public FeedData buildFeedData(GMNativeAd ad) {
        FeedData feedData = new FeedData();
        if (ad == null) return feedData;

        if (ad.isExpressAd()) {
            LogUtil.d(TAG, "getAdNetworkPlatformId(): " + ad.getAdNetworkPlatformId());
            LogUtil.d(TAG, "getSdkNumType: " + ad.getSdkNumType());

            // 标记为动态模板广告
            feedData.setAdMode(1);
        } else {
            MobrainFeedListHelper.fillAdContentInfo(feedData, ad, 0);
        }

        // 获取广告的交互信息
        TrackInfo info = MBFeedListFetcher.fetch(context, ad);
        if (info != null) {
            BaseAdInfo baseAdInfo = info.getBaseAdInfo();
            if (baseAdInfo != null) {
                LogUtil.d(TAG, "InteractionType: " + baseAdInfo.getInteractionType() + ", ClickUrl: " + baseAdInfo.getClickUrl());
                feedData.setInteractionType(baseAdInfo.getInteractionType());
            }
        }

        return feedData;
    }


    /**
     * Each call builds fresh Feed wrappers for all loaded ads and appends them to feedList, so
     * lookups by ad can find the Feed that was handed out.
     */
    @Override
    public List<Feed<GMNativeAd>> getFeedList() {
        List<Feed<GMNativeAd>> feeds = new ArrayList<>();
        for (GMNativeAd ad : loadedAds) {
            feeds.add(new Feed<>(this, ad));
        }
        feedList.addAll(feeds);
        return feeds;
    }

    @Override
    public FeedType getFeedType(@NonNull Object o) {
        return getFeedType((GMNativeAd) o);
    }

    /**
     * Express ads have no image mode to map and report UNKNOWN; native ads get their type from the
     * helper's mapping of the image mode.
     */
    public FeedType getFeedType(@NonNull GMNativeAd ad) {
        return ad.isExpressAd() ? FeedType.UNKNOWN : MobrainFeedListHelper.getFeedType(ad.getAdImageMode());
    }

    @Override
    public View getView(@NonNull Object o, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return createAdView((GMNativeAd) o, feedType, nativeAdLayout);
    }

    /**
     * 加载广告
     */
    private void loadAdInternal(int adCount) {
        // The mute flag from the ad config is applied both to the slot and to the network-specific
        // slot option that takes it.
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);

        // The requested count is capped at 3: asking for 5 ads sends 3, and asking for 2 sends 2.
        GMAdSlotNative.Builder builder = new GMAdSlotNative.Builder()
                .setMuted(muted)

                .setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot())
                .setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(muted))

                .setAdCount(Math.min(adCount, 3));
        // Express slots use the configured express size or its default; native slots always ask
        // for 640×320 images.
        if (expressMode) {
            AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
            LogUtil.d(TAG, "AdConfig AdSize: " + adSize);
            builder.setImageAdSize(adSize.getWidth(), adSize.getHeight());
        } else {
            builder.setImageAdSize(640, 320);
        }

        unifiedNativeAd.loadAd(builder.build(), new GMNativeAdLoadCallback() {
            private void logAdLoadInfo() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + unifiedNativeAd.getAdLoadInfoList().toString());
            }

            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // The SDK's load-info list is logged on success as well as on failure.
                logAdLoadInfo();
                if (list == null || list.isEmpty()) {
                    getFeedAdListener().onAdFailedToLoad(AdError
                            .INTERNAL_ERROR()
                            .appendError("onFeedAdLoad but List<TTNativeAd> is null or empty")
                    );
                } else {
                    LogUtil.d(TAG, "onFeedAdLoad, count: " + list.size());
                    // Only the first ad's express flag is checked, and it selects the path for the
                    // whole batch.
                    if (list.get(0).isExpressAd()) {
                        // The expected count is set before any render starts, so
                        // checkRenderFinished can compare finished renders against the batch size.
                        expectedAdCount = list.size();
                        LogUtil.d(TAG, "wait " + expectedAdCount + " TTNativeExpressAd rendering...");
                        for (GMNativeAd ad : list) {
                            renderExpressAd(ad);
                        }
                    } else {
                        // Native ads need no rendering, so the batch is stored and success is
                        // reported at once.
                        loadedAds.addAll(list);
                        getFeedAdListener().onAdLoaded();
                    }
                }
            }

            @Override
            public void onAdLoadedFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                logAdLoadInfo();
                LogUtil.e(TAG, "onAdFailedToLoad, " + MobrainHelper.getAdErrorDesc(adError));
                getFeedAdListener().onAdFailedToLoad(
                        MobrainHelper.getAdError(adError)
                );
            }
        });
    }

    /**
     * 渲染模板广告
     */
    private void renderExpressAd(GMNativeAd ad) {
        // The listener is attached before render() is called, because render results and clicks
        // arrive only through it.
        ad.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getFeedAdListener().onAdClicked(Feed.findFeed(ad, feedList));
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                LogUtil.e(TAG, "onRenderFail, code: " + i + ", message: " + s);

                // A failed render still counts as finished, so the batch can complete even when
                // some ads fail.
                renderedAdCount++;
                checkRenderFinished();
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                LogUtil.d(TAG, "onRenderSuccess: " + width + "*" + height);

                // Counted even when the express view turns out null; such an ad finishes but is
                // never added to loadedAds.
                renderedAdCount++;

                View adView = ad.getExpressView();
                if (adView != null) {
                    // A width of -1.0 or a height of -2.0 is not stored, so createExpressAdView
                    // later uses wrap-content height for that ad.
                    if (width != -1.0F && height != -2.0F) {
                        expressAdSizes.put(ad, new AdSize(width, height));
                    }
                    loadedAds.add(ad);
                }
                checkRenderFinished();
            }
        });
        ad.render();
    }

    /**
     * Interaction type 4 is treated as a download ad; this only picks the default call-to-action
     * label.
     */
    private boolean isDownloadAd(GMNativeAd ad) {
        return ad.getInteractionType() == 4;
    }
    /**
     * Fills the layout's text, media, icon and rating, then builds a view binder from the layout's
     * view ids so the SDK can bind the ad to those views.
     */
    private View createNativeAdView(@NonNull GMNativeAd ad, FeedType feedType, NativeAdLayout nativeAdLayout) {
        nativeAdLayout.setTitle(ad.getTitle());
        nativeAdLayout.setBody(ad.getDescription());
        nativeAdLayout.setAdvertiser(ad.getSource());
        String ctaText = ad.getActionText();
        // An empty action text is replaced by one of two fixed labels, chosen by whether the ad is
        // a download ad.
        ctaText = TextUtils.isEmpty(ctaText) ? (isDownloadAd(ad) ? "打开应用" : "立即查看") : ctaText;
        nativeAdLayout.setCallToAction(ctaText);

        // Views created here use the application context of the layout's root view.
        Context context = nativeAdLayout.getRootLayout().getContext().getApplicationContext();

        int mediaViewId = -1;
        int backupImageId = -1;
        if (nativeAdLayout.hasMediaViewLayout()) {
            // VIDEO gets a new TTMediaView with a generated id; GROUP_IMAGE gets the image list;
            // every other type shows the single image URL.
            switch (feedType) {
                case VIDEO:
                    TTMediaView mediaView = new TTMediaView(context);
                    mediaView.setId(ViewUtil.generateViewIdCompat());
                    mediaViewId = mediaView.getId();
                    nativeAdLayout.setMediaView(mediaView);
                    break;
                case GROUP_IMAGE:
                    nativeAdLayout.setMediaGroupImageList(ad.getImageList());
                    break;
                default:
                    nativeAdLayout.setMedia(ad.getImageUrl());
                    break;
            }
            // For non-video media, the first child of the media layout gets a generated id when it
            // has none, so the binder can refer to it as the main image.
            if (feedType != FeedType.VIDEO) {
                if (nativeAdLayout.getMediaViewLayout().getChildCount() > 0) {
                    View mediaLayout = nativeAdLayout.getMediaViewLayout().getChildAt(0);
                    if (mediaLayout.getId() == View.NO_ID) {
                        mediaLayout.setId(ViewUtil.generateViewIdCompat());
                        backupImageId = mediaLayout.getId();
                    }
                }
            }
        }

        int iconId = -1;
        // The icon child gets an id if it has none, and that id is then bound as the icon image.
        if (nativeAdLayout.hasIconLayout()) {
            nativeAdLayout.setIcon(ad.getIconUrl());
            if (nativeAdLayout.getIconLayout().getChildCount() > 0) {
                View iconLayout = nativeAdLayout.getIconLayout().getChildAt(0);
                if (iconLayout != null) {
                    if (iconLayout.getId() == View.NO_ID) {
                        iconLayout.setId(ViewUtil.generateViewIdCompat());
                    }
                    iconId = iconLayout.getId();
                }
            }
        }

        // 星级
        nativeAdLayout.setRating(ad.getStarRating());

        // Attached to each native ad view as it is built; on show it records the eCPM line item
        // before reporting, so listeners see it.
        ad.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getFeedAdListener().onAdClicked(Feed.findFeed(ad, feedList));
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                applySecondaryLineItem(ad);

                Feed<GMNativeAd> feed = Feed.findFeed(ad, feedList);
                // The ad's title and description are stored on the Feed before it is reported as
                // shown.
                feed.setMRErrorMsg(ad.getTitle() + ", " + ad.getDescription());

                getFeedAdListener().onAdShown(feed);
            }
        });

        GMViewBinder.Builder builder = new GMViewBinder.Builder(nativeAdLayout.getLayoutId())
                .titleId(nativeAdLayout.getTitleId())
                .descriptionTextId(nativeAdLayout.getBodyId())
                .callToActionId(nativeAdLayout.getCallToActionId())
                .sourceId(nativeAdLayout.getAdvertiserId())
                .logoLayoutId(nativeAdLayout.getAdChoicesLayoutId());
        // A media view id takes priority; the main image id is used only when there is no media
        // view.
        if (mediaViewId != -1) {
            builder.mediaViewIdId(mediaViewId);
        } else if (backupImageId != -1) {
            builder.mainImageId(backupImageId);
        }
        if (iconId != -1) {
            builder.iconImageId(iconId);
        }
        GMViewBinder viewBinder = builder.build();

        // The layout root is wrapped in a TTNativeAdView, and the same interactive view list is
        // passed to registerView for both of its view lists.
        FrameLayout wrapLayout = new TTNativeAdView(context);
        wrapLayout.addView(nativeAdLayout.getRootLayout());
        List<View> interactionView = nativeAdLayout.getInteractiveViewList();
        ad.registerView(wrapLayout, interactionView, interactionView, viewBinder);
        return wrapLayout;
    }

    /**
     * Sets up optional dislike handling, scales the rendered express view to the configured width,
     * and tracks impressions itself, since the express listener's onAdShow only logs.
     */
    private View createExpressAdView(@NonNull GMNativeAd ad, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // 模板广告dislike回调
        if (ad.hasDislike()) {
            MobrainExpressFeedListConfig networkConfig = getNetworkConfigOrGlobal(MobrainExpressFeedListConfig.class);
            LogUtil.d(TAG, networkConfig == null ? "Don't has MobrainExpressFeedListConfig" : "Has MobrainExpressFeedListConfig");

            // When no network config is found, removeAdAfterDislike keeps whatever value an
            // earlier call set.
            if (networkConfig != null) {
                removeAdAfterDislike  = networkConfig.isRemoveAdAfterClickDislike();
                LogUtil.d(TAG, "RemoveAdAfterClickDislike: " + removeAdAfterDislike);
            }

            // The dislike callback needs an Activity, so it is set only when the field context is
            // an Activity and the helper allows removal.
            if (MobrainHelper.isRemoveAdAfterClickDislike(removeAdAfterDislike)
                    && context instanceof Activity) {
                LogUtil.d(TAG, "RemoveAdAfterClickDislike && Activity Context, setDislikeCallback");

                // dislike时移除广告
                ad.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                    @Override
                    public void onShow() {
                        LogUtil.d(TAG, "onShow");
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        LogUtil.d(TAG, "TTDislikeCallback onSelected, index: " + position + ", value: " + value);
                        // The view is found through adViewMap, which is filled at the end of this
                        // method, before any dislike choice can be made; if it has already been
                        // collected, only the close event is sent.
                        WeakReference<TTNativeAdView> weakRefAdView = adViewMap.get(ad);
                        if (weakRefAdView != null) {
                            View adView = weakRefAdView.get();
                            if (adView != null) {
                                adView.setVisibility(View.GONE);
                            }
                        }

                        Feed<GMNativeAd> feed = Feed.findFeed(ad, feedList);
                        getFeedAdListener().onAdClosed(feed);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "TTDislikeCallback onCancel");
                    }

                    @Override
                    public void onRefuse() {
                        LogUtil.d(TAG, "TTDislikeCallback onRefuse");
                    }
                });
            } else {
                LogUtil.d(TAG, "Not RemoveAdAfterClickDislike || Not Activity Context, can't setDislikeCallback");
            }

        }
        // From here on, context is the application context of the layout; the Activity check above
        // used the field.
        Context context = nativeAdLayout.getRootLayout().getContext().getApplicationContext();

        AdSize displayAdSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig ExpressAdSize: " + displayAdSize);

        AdSize renderedAdSize = expressAdSizes.get(ad);
        FrameLayout.LayoutParams params;

        // Width always follows the configured size in pixels; height follows it only when a
        // rendered size is known.
        int destW = displayAdSize.getWidthPx(context);
        if (renderedAdSize == null) {
            LogUtil.d(TAG, "Rendered ExpressAdSize is null, use Config AdSize width: "
                    + displayAdSize.getWidth()
                    + "*WRAP_CONTENT");

            params = new FrameLayout.LayoutParams(destW, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Height keeps the rendered aspect ratio: a 300×150 render scaled to 1080 px wide
            // gives 150 * 1080 / 300 = 540 px.
            params = new FrameLayout.LayoutParams(destW, renderedAdSize.getHeight() * destW / renderedAdSize.getWidth());

            LogUtil.d(TAG, "Rendered ExpressAdSize is: " + renderedAdSize
                    + ", resize to Config AdSize: " + displayAdSize.getWidth()
                    + "*"
                    + ScreenUtil.px2dp(context, params.height));
        }

        TTNativeAdView wrapLayout = new TTNativeAdView(context);
        View child = ad.getExpressView();
        // The express view is detached from any earlier parent first, since a view can have only
        // one parent.
        ViewUtil.removeFromParent(child);

        wrapLayout.addView(child, params);
        // The wrapper gets the same size as the child, so with no rendered size its height is
        // wrap-content.
        wrapLayout.setLayoutParams(new ViewGroup.LayoutParams(params.width, params.height));
        // The impression is taken from the tracker on the wrapper view; it records the eCPM line
        // item and reports the Feed, as the native onAdShow does.
        new InteractionTracker().trackImpression(wrapLayout, new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                LogUtil.d(TAG, "onImpression");
                applySecondaryLineItem(ad);

                Feed<GMNativeAd> feed = Feed.findFeed(ad, feedList);
                feed.setMRErrorMsg(ad.getTitle() + ", " + ad.getDescription());

                getFeedAdListener().onAdShown(feed);
            }
        });
        adViewMap.put(ad, new WeakReference<>(wrapLayout));

        return wrapLayout;
    }

    /**
     * Sets a video listener, which only logs playback events, when the feed type is VIDEO, then
     * picks the express or native view builder from the ad's own express flag.
     */
    public View createAdView(@NonNull GMNativeAd ad, FeedType feedType, NativeAdLayout nativeAdLayout) {
        // 是视频类型广告
        if (feedType == FeedType.VIDEO) {
            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtil.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    LogUtil.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    LogUtil.d(TAG, "onVideoCompleted");
                }

                @Override
                public void onVideoError(com.bytedance.msdk.api.AdError adError) {
                    LogUtil.e(TAG, "onVideoError, " + MobrainHelper.getAdErrorDesc(adError));
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    LogUtil.d(TAG, "onProgressUpdate");
                }
            });
        }

        if (ad.isExpressAd()) {
            return createExpressAdView(ad, feedType, nativeAdLayout);
        } else {
            return createNativeAdView(ad, feedType, nativeAdLayout);
        }
    }

    /**
     * 检查模板广告渲染是否完成
     */
    private void checkRenderFinished() {
        // Acts only once the finished count reaches the expected count. A batch of 3 with one
        // failed render reports loaded with 2 ads, while a batch where all renders fail reports an
        // internal error.
        if (renderedAdCount == expectedAdCount) {
            if (loadedAds.size() > 0) {
                LogUtil.d(TAG, "render finish");
                getFeedAdListener().onAdLoaded();
            } else {
                getFeedAdListener().onAdFailedToLoad(
                        AdError.INTERNAL_ERROR()
                                .appendError("All TTNativeExpressAd Render Failed")
                );
            }
        } else {
            LogUtil.d(TAG, "wait " + (expectedAdCount - renderedAdCount) + " TTNativeExpressAd rendering...");
        }
    }

    /**
     * Uses the eCPM info available at show time; nothing is set when the SDK returns none. A
     * non-zero bidding type is passed on as a bidding ad.
     */
    private void applySecondaryLineItem(GMNativeAd ad) {
        GMAdEcpmInfo ecpmInfo = ad.getShowEcpm();
        if (ecpmInfo != null) {
            setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(
                    TAG,
                    ecpmInfo.getAdNetworkPlatformName(),
                    ecpmInfo.getAdNetworkRitId(),
                    ecpmInfo.getPreEcpm(),
                    ecpmInfo.getReqBiddingType() != 0
            ));
        }
    }

    /**
     * A fixed mediation version string reported by this adapter.
     */
    @Override
    public String getMediationVersion() {
        return "4.1.0.4.0";
    }
}
