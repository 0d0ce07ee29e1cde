/*
 * Wraps a GMSplashAd in the CustomSplash contract. The constructor builds the ad only for an
 * Activity context and attaches a display listener that forwards clicks, shows and skips, routing
 * dismiss and skip through a single close report. loadAd builds a slot with a 5000 ms timeout, the
 * configured mute flag and an image size, adds optional backfill network info, and maps each load
 * outcome to the splash listener. The image size is the screen size when both dimensions are
 * positive; otherwise it falls back to the nearest entry in a fixed list of sizes. getAdView shows
 * the ad once into the shared container, and getSplashData reads the interaction type through a
 * fetcher.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.SplashData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBSplashFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MobrainSplash extends CustomSplash {

    private Context context;
    private ILineItem lineItem;
    /**
     * Makes onAdClosed fire at most once when both the dismiss and the skip callbacks arrive for
     * the same ad.
     */
    private AtomicBoolean closedFlag = new AtomicBoolean();
    private GMSplashAd splashAd;
    /**
     * Guards getAdView so that showAd is called at most once.
     */
    private boolean shown;

    public MobrainSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // With a non-Activity context the constructor stops here and leaves context, lineItem and
        // splashAd null; loadAd then reports INVALID_REQUEST, because a null context is not an
        // Activity.
        if (!(context instanceof Activity)) {
            return;
        }

        this.context = context;
        this.lineItem = lineItem;
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        splashAd = new GMSplashAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                getSplashAdListener().onAdClicked();
            }

            @Override
            public void onAdDismiss() {
                LogUtil.d(TAG, "onAdDismiss");
                closeOnce();
            }

            // The secondary line item is derived from the ad before onAdShown is reported, so it
            // is already set when that callback runs.
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, splashAd));
                getSplashAdListener().onAdShown();
            }

            // A show failure is reported as a close directly, without going through closeOnce, so
            // it does not set closedFlag.
            @Override
            public void onAdShowFail(AdError adError) {
                LogUtil.e(TAG, "onAdShowFail, error is : " + adError.toString());
                getSplashAdListener().onAdClosed();
            }

            // A skip reports onAdSkipped and then, through closeOnce, onAdClosed; a dismiss that
            // follows adds no second close.
            @Override
            public void onAdSkip() {
                LogUtil.d(TAG, "onAdSkip");
                getSplashAdListener().onAdSkipped();
                closeOnce();
            }

            private void closeOnce() {
                if (closedFlag.compareAndSet(false, true)) {
                    getSplashAdListener().onAdClosed();
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public View getAdView() {
        if (!shown) {
            shown = true;
            splashAd.showAd(getContainer());
        }
        return getContainer();
    }

    @Override
    public Object getNetworkAd() {
        return splashAd;
    }

    @Override
    public String getMediationVersion() {
        return "4.1.0.4.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    /**
     * Returns an empty SplashData unless the fetcher yields track info with base ad info; in that
     * case only the interaction type is copied, and the click URL is only logged.
     */
    @Override
    public SplashData getSplashData() {
        SplashData splashData = new SplashData();
        TrackInfo trackInfo = MBSplashFetcher.fetch(context, splashAd);
        if (trackInfo != null) {
            BaseAdInfo baseAdInfo = trackInfo.getBaseAdInfo();
            if (baseAdInfo != null) {
                LogUtil.d(TAG, "InteractionType: " + baseAdInfo.getInteractionType() +
                        ", ClickUrl: " + baseAdInfo.getClickUrl());
                splashData.setInteractionType(baseAdInfo.getInteractionType());
            }
        }

        return splashData;
    }

    /**
     * The null check covers construction with a non-Activity context, where splashAd is never
     * created.
     */
    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void loadAd() {
        if (!(context instanceof Activity)) {
            getSplashAdListener().onAdFailedToLoad(
                    com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is not Activity"));
            return;
        }
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);
        Size size = resolveSize();
        // Slot settings are a 5000 ms timeout, the mute flag from the ad config, and the size
        // chosen by resolveSize.
        GMAdSlotSplash.Builder builder = new GMAdSlotSplash.Builder()
                .setTimeOut(5000)
                .setMuted(muted)
                .setImageAdSize(Size.getWidth(size), Size.getHeight(size));
        // The backfill info may be null, in which case the load is made without a backfill
        // network.
        splashAd.loadAd(builder.build(), buildBackfillRequestInfo(), new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                reportFailedLoad();
                LogUtil.d(TAG, "onSplashAdLoadSuccess");
                getSplashAdListener().onAdLoaded();
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                reportFailedLoad();
                LogUtil.e(TAG, "onAdFailedToLoad, " + MobrainHelper.getAdErrorDesc(adError));
                getSplashAdListener().onAdFailedToLoad(
                        MobrainHelper.getAdError(adError));
            }

            @Override
            public void onAdLoadTimeout() {
                reportFailedLoad();
                getSplashAdListener().onAdFailedToLoad(
                        com.tornerel.ads.core.api.listener.AdError.TIMEOUT().appendError("onAdLoadTimeout()"));
            }

            // Logs the SDK's load info list; it runs on success, failure and timeout alike.
            private void reportFailedLoad() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + splashAd.getAdLoadInfoList().toString());
            }
        });
    }

    /**
     * Builds backfill info only when the network is TOUTIAO or GDT and both the app id and the ad
     * unit id are non-empty; every other combination returns null.
     */
    private GMNetworkRequestInfo buildBackfillRequestInfo() {
        final Network backFillNetwork = MobrainHelper.getSplashBackFillNetwork(lineItem.getServerExtras());
        final String backFillAppId = MobrainHelper.getSplashBackfillNetworkAppId(lineItem.getServerExtras());
        final String backFillAdUnitId = MobrainHelper.getSplashBackfillNetworkAdUnitId(lineItem.getServerExtras());
        LogUtil.d(TAG, "getNetworkRequestInfo, backFillNetwork: " + backFillNetwork
                + ", backFill AppId: " + backFillAppId + ", backFill AdUnitId: " + backFillAdUnitId);
        GMNetworkRequestInfo gMNetworkRequestInfo = null;
        if (backFillNetwork == Network.TOUTIAO
                || backFillNetwork == Network.GDT) {
            if (!TextUtils.isEmpty(backFillAppId) && !TextUtils.isEmpty(backFillAdUnitId)) {
                gMNetworkRequestInfo = new GMNetworkRequestInfo() {
                    @Override
                    public String getAdNetworkSlotId() {
                        return backFillAdUnitId;
                    }

                    @Override
                    public int getAdNetworkFlatFromId() {
                        // TOUTIAO maps to 1, and GDT, the only other network that reaches here,
                        // maps to 3.
                        return backFillNetwork == Network.TOUTIAO ? 1 : 3;
                    }

                    @Override
                    public String getAppId() {
                        return backFillAppId;
                    }
                };
            }
        }
        LogUtil.d(TAG, gMNetworkRequestInfo != null ? "Has TTNetworkRequestInfo" : "Don't Has TTNetworkRequestInfo");
        return gMNetworkRequestInfo;
    }

    /**
     * Uses the screen size as the image size when both dimensions are positive; if either is zero
     * or negative, it picks the closest fixed size instead.
     */
    private Size resolveSize() {
        Size size = computeSize(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        if (Size.getWidth(size) <= 0 || Size.getHeight(size) <= 0) {
            size = getSuitableSize();
            LogUtil.d(TAG, "getSuitableSize");
        } else {
            LogUtil.d(TAG, "Config Size Is Valid");
        }
        LogUtil.d(TAG, "ImageAcceptedSize: " + Size.getWidth(size) + "*" + Size.getHeight(size));
        return size;
    }

    /**
     * Picks the candidate with the smallest squared distance to the screen size, and a tie keeps
     * the earlier entry because the comparison is strict. For example, a 1080x2340 screen scores
     * 176400 against 1080x1920 and 253773 against 1242x1863, so 1080x1920 is chosen.
     */
    private Size getSuitableSize() {
        ArrayList<Size> sizes = new ArrayList<Size>();
        sizes.add(new Size(1080, 1920));
        sizes.add(new Size(1242, 1863));
        sizes.add(new Size(1200, 1600));
        sizes.add(new Size(1280, 1530));
        sizes.add(new Size(1280, 755));

        Size imgSize = new Size(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        // Size does not override equals or hashCode, so map keys match by identity; lookups still
        // succeed because they reuse the same objects from the list.
        HashMap<Size, Integer> sizeMap = new HashMap<Size, Integer>();
        for(Size size : sizes) {
            sizeMap.put(size, size.getInstance(imgSize));
        }
        Size minSize = null;
        // -1 marks that no candidate has been taken yet, so the first entry is always accepted.
        int minValue = -1;
        for(Size size : sizes) {
            int distance = sizeMap.get(size);
            if(minValue == -1 || distance < minValue) {
                minSize = size;
                minValue = distance;
            }
        }
        return minSize;
    }

    /**
     * Positive dimensions are copied as they are, and a value of MATCH_PARENT is replaced by the
     * screen width or height. Any other value leaves the dimension at 0, which resolveSize treats
     * as invalid.
     */
    private Size computeSize(int screenWidth, int screenHeight) {
        Size size = new Size();
        if (screenWidth > 0) {
            Size.setWidth(size, screenWidth);
        } else if (screenWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            Size.setWidth(size, ScreenUtil.getScreenWidth(context));
        }
        if (screenHeight > 0) {
            Size.setHeight(size, screenHeight);
        }
        if (screenHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            Size.setHeight(size, ScreenUtil.getScreenHeight(context));
        }
        return size;
    }

    /**
     * Mutable width and height pair used for image sizing; the package-private static accessors
     * let the outer class read and set it, and the setters return the assigned value.
     */
    public static final class Size {
        private int width;
        private int height;

        public Size() {
        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        // Squared distance between this size and the given one
        public int getInstance(Size size) {
            int widthDiff = Math.abs(size.width - width);
            int heightDiff = Math.abs(size.height - height);
            return widthDiff * widthDiff + heightDiff * heightDiff;
        }

        static int getWidth(Size size) {
            return size.width;
        }

        static int setWidth(Size size, int width) {
            return size.width = width;
        }

        static int getHeight(Size size) {
            return size.height;
        }

        static int setHeight(Size size, int height) {
            return size.height = height;
        }
    }
}
