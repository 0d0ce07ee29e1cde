/*
 * Wraps the Klevin native ad SDK as a feed-list network inside the mediation layer, turning each
 * loaded NativeAd into a Feed and rendering it into a host-supplied NativeAdLayout. The
 * constructor initialises the SDK with the app id from the line item's server extras, and loadAd
 * then requests getCount() ads for the line item's position id, storing them in nativeAds and
 * signalling the feed listener. The host then calls getFeedList to wrap the ads, and getFeedData,
 * getFeedType or getView on each wrapped object. getView fills the layout and registers click,
 * show, download and video callbacks, and click and show events are mapped back to their Feed
 * through the accumulated feeds list. destroy releases every loaded NativeAd.
 */
package com.tornerel.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.YKYHelper;
import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;

import java.util.ArrayList;
import java.util.List;

public class YKYFeedList extends CustomFeedList {
    /**
     * Every Feed built by getFeedList is appended here and kept, so the click and show callbacks
     * can find the Feed that wraps the NativeAd the SDK reports.
     */
    private List<Feed<NativeAd>> feeds = new ArrayList<>();
    /**
     * Set only when a load succeeds and reset to null by destroy. getFeedList wraps its contents
     * and destroy releases them.
     */
    private List<NativeAd> nativeAds;
    /**
     * The load request and the interaction registration both need this to be an Activity. loadAd
     * checks this, and bindInteraction casts it.
     */
    private Context context;
    private ILineItem lineItem;

    public YKYFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;

        // The SDK is initialised here, before any loadAd call. It uses the same server extras that
        // later supply the position id.
        String appId = YKYHelper.getAppId(lineItem.getServerExtras());
        YKYHelper.init(context, appId);
    }

    @Override
    public void destroy() {
        // The null check covers destroy being called before any successful load, or a second time
        // after a previous destroy.
        if (nativeAds != null) {
            for (NativeAd ad : nativeAds) {
                ad.destroy();
            }
        }
        nativeAds = null;
    }

    @Override
    public FeedData getFeedData(Object adObject) {
        // adObject is expected to be a NativeAd taken from a Feed built by this adapter. The same
        // holds for getFeedType and getView below.
        return toFeedData((NativeAd) adObject);
    }

    @Override
    public List<Feed<NativeAd>> getFeedList() {
        List<Feed<NativeAd>> feedList = new ArrayList<>();
        // Builds one Feed per loaded ad, in the order the SDK returned them.
        for (NativeAd nativeAd : nativeAds) {
            feedList.add(new Feed<>(this, nativeAd));
        }
        // The new feeds are appended rather than replaced, so feeds from earlier calls stay
        // findable by the interaction callbacks.
        feeds.addAll(feedList);
        return feedList;
    }

    @Override
    public FeedType getFeedType(@NonNull Object adObject) {
        return getFeedType((NativeAd) adObject);
    }

    @Override public String getMediationVersion() {
        return "2.11.0.3.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return YKYHelper.getNetWorkVersion();
    }

    @Override
    public View getView(@NonNull Object adObject, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return renderAdView((NativeAd) adObject, feedType, nativeAdLayout);
    }

    @Override public void loadAd() {
        // Ads are requested only for an Activity context. Because nativeAds is filled only in this
        // branch, the Activity cast in bindInteraction holds for any ad this adapter renders.
        if (context instanceof Activity) {
            NativeAdRequest.Builder builder = new NativeAdRequest.Builder();
            // getCount() comes from the base class and sets how many ads one request asks for.
            builder.setAdCount(getCount());
            // The position id from server extras must parse as a decimal long. Otherwise
            // Long.parseLong throws here, before the request is sent and before any listener is
            // called.
            builder.setPosId(Long.parseLong(YKYHelper.getPosId(lineItem.getServerExtras())));
            NativeAd.load(builder.build(), new NativeAd.NativeAdLoadListener() {
                @Override public void onAdLoadError(int code, String msg) {
                    LogUtil.e(TAG, "onAdLoadError, code :" + code + ", msg: " + msg);
                    // The SDK's numeric error code is converted through YKYHelper.LoadResult into
                    // the mediation layer's AdError before failure is reported.
                    getFeedAdListener().onAdFailedToLoad(YKYHelper.getAdError(YKYHelper.LoadResult.fromCode(code)));
                }

                @Override public void onAdLoaded(List<NativeAd> list) {
                    LogUtil.d(TAG, "onAdLoaded");
                    // The field is assigned before onAdLoaded is fired, so a listener that calls
                    // getFeedList straight away sees the new ads.
                    nativeAds = list;
                    getFeedAdListener().onAdLoaded();
                }
            });
        } else {
            LogUtil.e(TAG, "Context is not Activity");
            getFeedAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context " +
                    "is not Activity"));
        }
    }

    /**
     * The download and video listeners are attached before the views are registered, so they are
     * in place by the time the ad becomes interactive.
     */
    private void bindInteraction(NativeAd nativeAd, final NativeAdLayout nativeAdLayout) {
        bindDownloadListener(nativeAd, nativeAdLayout);
        bindVideoListener(nativeAd);
        List<View> interactiveViews = nativeAdLayout.getInteractiveViewList();
        // The SDK receives the layout's root plus the views the layout marks as interactive. Only
        // those views are registered to trigger the click callback.
        nativeAd.registerAdInteractionViews((Activity) context, nativeAdLayout.getRootLayout(), interactiveViews,
                new NativeAd.AdInteractionListener() {

                    @Override public void onAdClick(NativeAd nativeAd, View view) {
                        LogUtil.d(TAG, "onAdClick");
                        // Feed.findFeed searches the feeds field, so a click is reported against
                        // the Feed that getFeedList created for this NativeAd.
                        getFeedAdListener().onAdClicked(Feed.findFeed(nativeAd, feeds));
                    }

                    @Override public void onAdDetailClosed(NativeAd nativeAd, int i) {
                        LogUtil.d(TAG, "onAdDetailClosed");
                    }

                    @Override public void onAdError(NativeAd nativeAd, int i, String s) {
                        LogUtil.e(TAG, "onAdError, ad title is : " + nativeAd.getTitle() + ", error code : " + i + ", error msg : " + s);
                    }

                    @Override public void onAdShow(NativeAd nativeAd) {
                        LogUtil.d(TAG, "onAdShow");
                        // A show is reported the same way as a click, through the Feed found in
                        // feeds for this NativeAd.
                        getFeedAdListener().onAdShown(Feed.findFeed(nativeAd, feeds));
                    }

                    @Override public void onDetailClick(NativeAd nativeAd, View view) {
                        LogUtil.d(TAG, "onDetailClick");
                    }
                });
    }

    private void bindDownloadListener(NativeAd nativeAd, final NativeAdLayout nativeAdLayout) {
        // The listener holds on to the layout, and each download-state callback rewrites the
        // call-to-action text. onDownloadStart leaves the text unchanged, so it keeps whatever
        // label was last set.
        nativeAd.setDownloadListener(new AppDownloadListener() {
            @Override public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                setTextIfPresent(nativeAdLayout.getCallToAction(), "下载中...");
            }

            @Override public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                setTextIfPresent(nativeAdLayout.getCallToAction(), "重新下载");
            }

            @Override public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                setTextIfPresent(nativeAdLayout.getCallToAction(), "立即安装");
            }

            @Override public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                setTextIfPresent(nativeAdLayout.getCallToAction(), "下载暂停");
            }

            @Override public void onDownloadStart(long totalBytes, String fileName, String appName) {
                LogUtil.d(TAG, "DownloadListener, onDownloadStart");
            }

            @Override public void onIdle() {
                LogUtil.d(TAG, "DownloadListener, onIdle");
                setTextIfPresent(nativeAdLayout.getCallToAction(), "立即下载");
            }

            @Override public void onInstalled(String fileName, String appName) {
                LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                setTextIfPresent(nativeAdLayout.getCallToAction(), "打开应用");
            }
        });
    }

    private void bindVideoListener(NativeAd nativeAd) {
        nativeAd.setVideoAdListener(new NativeAd.VideoAdListener() {
            // Progress updates arrive with the current position and total duration and are
            // ignored.
            @Override public void onProgressUpdate(long current, long duration) {}

            @Override public void onVideoCached(NativeAd nativeAd) {
                LogUtil.d(TAG, "onVideoCached : " + nativeAd.getTitle());
            }

            @Override public void onVideoComplete(NativeAd nativeAd) {
                LogUtil.d(TAG, "onVideoComplete : " + nativeAd.getTitle());
            }

            // Both arguments are ints. The second one is logged under the "msg" label.
            @Override public void onVideoError(int i, int i1) {
                LogUtil.d(TAG, "onVideoError, code : " + i + ", msg : " + i1);
            }

            @Override public void onVideoLoad(NativeAd nativeAd) {
                LogUtil.d(TAG, "onVideoLoad : " + nativeAd.getTitle());
            }

            @Override public void onVideoPaused(NativeAd nativeAd) {
                LogUtil.d(TAG, "onVideoPaused : " + nativeAd.getTitle());
            }

            @Override public void onVideoStartPlay(NativeAd nativeAd) {
                LogUtil.d(TAG, "onVideoStartPlay : " + nativeAd.getTitle());
            }
        });
    }

    // Media mode 1001 is a large image, 1002 a video.
    private static AdContentInfo.ContentType toContentType(int mediaMode) {
        switch (mediaMode) {
            case 1001:
                return AdContentInfo.ContentType.LARGE_IMAGE;
            case 1002:
                return AdContentInfo.ContentType.VIDEO;
            default:
                return AdContentInfo.ContentType.UNKNOWN;
        }
    }

    /**
     * Uses the same media-mode mapping as toContentType, but yields a FeedType instead of a
     * content type. Any other mode gives UNKNOWN.
     */
    public FeedType getFeedType(@NonNull NativeAd nativeAd) {
        switch (nativeAd.getMediaMode()) {
            case 1001:
                return FeedType.LARGE_IMAGE;
            case 1002:
                return FeedType.VIDEO;
            default:
                return FeedType.UNKNOWN;
        }
    }

    /**
     * The FeedData carries text, icon and content type for tracking and host use. Its render type
     * is always CUSTOM, because this adapter renders into the host's layout.
     */
    public FeedData toFeedData(NativeAd nativeAd) {
        FeedData feedData = new FeedData();
        feedData.setTitle(nativeAd.getTitle());
        feedData.setBody(nativeAd.getDescription());
        feedData.setCallToAction(nativeAd.getDownloadButtonLabel());
        feedData.setContentType(toContentType(nativeAd.getMediaMode()));
        feedData.setRenderType(AdContentInfo.RenderType.CUSTOM);
        feedData.setIconUrl(nativeAd.getIcon());
        return feedData;
    }

    /**
     * The layout is filled before interactions are bound, and its root view is what the host
     * places on screen.
     */
    public View renderAdView(@NonNull NativeAd nativeAd, FeedType feedType,
                                             NativeAdLayout nativeAdLayout) {
        fillLayout(nativeAd, nativeAdLayout);
        bindInteraction(nativeAd, nativeAdLayout);
        return nativeAdLayout.getRootLayout();
    }

    private void fillLayout(NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        nativeAdLayout.setTitle(nativeAd.getTitle());
        nativeAdLayout.setBody(nativeAd.getDescription());
        nativeAdLayout.setCallToAction(nativeAd.getDownloadButtonLabel());
        nativeAdLayout.setIcon(nativeAd.getIcon());
        // This container holds the ad logo. Layouts without one skip the sizing step, but
        // setAdChoices is still called below.
        ViewGroup adLogoContainer = nativeAdLayout.getAdChoicesLayout();
        if (adLogoContainer != null) {
            ViewGroup.LayoutParams layoutParams = adLogoContainer.getLayoutParams();
            // A size is forced only when both dimensions are non-positive, as with WRAP_CONTENT or
            // MATCH_PARENT on both axes. Both then become 26dp. If the width is already 40px and
            // the height is WRAP_CONTENT, the params are left untouched.
            if (layoutParams.width <= 0 && layoutParams.height <= 0) {
                Context context = nativeAdLayout.getRootLayout().getContext();
                layoutParams.width = ScreenUtil.dp2px(context, 26);
                layoutParams.height = ScreenUtil.dp2px(context, 26);
                adLogoContainer.setLayoutParams(layoutParams);
            }
        }
        // The logo and media views are set after the container's size has been fixed.
        nativeAdLayout.setAdChoices(nativeAd.getAdLogo());
        nativeAdLayout.setMediaView(nativeAd.getAdView());
    }

    /**
     * Used by the download callbacks. The guard skips layouts that provide no call-to-action view.
     */
    private void setTextIfPresent(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
