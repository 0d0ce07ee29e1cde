/*
 * Adapts the mediation SDK's GMRewardAd to the CustomRewardedVideo contract by turning its load,
 * show and reward callbacks into calls on getAdListener(). The constructor initialises
 * MobrainHelper and creates the ad only when it is given an Activity. loadAd waits for the
 * helper's config callback before it builds a slot and loads; show installs the listener and then
 * shows. The shared rewarded flag is reset on each show, so each showing reports at most one
 * reward outcome. On show, a secondary line item is built from the ad that was shown, and the
 * reward check then reads its network.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.utils.CipherUtil;
import com.tornerel.ads.core.internal.utils.EncodingUtil;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBRewardedFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MobrainRewardedVideo extends CustomRewardedVideo {

    private GMRewardAd rewardAd;
    /**
     * Set by doReward once a reward or a reward failure has been reported; showRewardVideo clears
     * it so each showing can report once.
     */
    private boolean rewarded;
    /**
     * Fixed at construction; when false, rewardAd stays null and loadAd reports INVALID_REQUEST
     * instead of loading.
     */
    private boolean hasActivityContext;
    private ILineItem lineItem;

    private Context context;

    /**
     * Passed to onRewardFailed: this one when the SDK's item is not verified, the next when the
     * showing network is impression-blocked, the last when the SDK gives no item.
     */
    private int rewardVerifyErrorCode = 1;
    private int impBlockErrorCode = 17;
    private int nullRewardItemErrorCode = 18;

    public MobrainRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;

        // The helper is initialised with the app id from the server extras before the GMRewardAd
        // is created with the code id from those extras.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        hasActivityContext = context instanceof Activity;
        if (hasActivityContext)
            rewardAd = new GMRewardAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
    }

    @Override
    public void destroy() {
        if (rewardAd != null)
            rewardAd.destroy();
    }

    @Override
    public Object getNetworkAd() {
        return rewardAd;
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        RewardedVideoData rewardedVideoData = new RewardedVideoData();
        // When the fetch or its base info returns null, the data keeps its defaults; only the
        // interaction type is copied, and the click URL is just logged.
        TrackInfo trackInfo = MBRewardedFetcher.fetch(context, rewardAd);
        if (trackInfo != null) {
            BaseAdInfo baseAdInfo = trackInfo.getBaseAdInfo();
            if (baseAdInfo != null) {
                AdContentInfo.InteractionType interactionType = baseAdInfo.getInteractionType();
                String clickUrl = baseAdInfo.getClickUrl();
                LogUtil.d(TAG, "InteractionType: " + interactionType +
                        ", ClickUrl: " + clickUrl);
                rewardedVideoData.setInteractionType(interactionType);
            }
        }
        return rewardedVideoData;
    }

    @Override
    public void loadAd() {
        // Loading waits until the helper reports its settings config as loaded; the callback
        // unregisters itself first so a later config event cannot start a second load.
        MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                MobrainHelper.unregisterConfigCallback(this);
                if (hasActivityContext) {
                    loadRewardAd();
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
                }
            }
        });
    }

    @Override
    public void show(@Nullable final Activity activity) {
        // A null activity is only logged; no listener callback fires, so the caller gets neither
        // shown nor closed.
        if (activity != null) {
            showRewardVideo(activity);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    private void loadRewardAd() {
        // The muted flag goes to both the slot itself and the GDT option built by the helper.
        boolean aBoolean = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + aBoolean);
        // Mode 1 counts as express and any other value as native; orientation 1 counts as vertical
        // and any other value as horizontal.
        boolean expressAd = MobrainHelper.getRewardedVideoMode(lineItem.getServerExtras()) == 1;
        LogUtil.d(TAG, "Mode: " + (expressAd ? "Express" : "Native"));
        boolean isVertical = MobrainHelper.getOrientation(lineItem.getServerExtras()) == 1;
        LogUtil.d(TAG, "Orientation: " + (isVertical ? " Vertical" : "Horizontal"));

        GMAdSlotRewardVideo.Builder builder = new GMAdSlotRewardVideo.Builder();
        // 1 = vertical, 2 = horizontal
        builder.setOrientation(isVertical ? 1 : 2);
        builder.setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot());
        builder.setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(aBoolean));
        builder.setMuted(aBoolean);

        // A failure reading the OpenUDID, even an Error, only prints the trace, and the slot is
        // then built without a user ID.
        try {
            builder.setUserID(OpenUDIDClient.getOpenUDID(context));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // The same report body is stored under eight network keys, so whichever network serves
        // carries it; onRewardedAdShow later reads the shown ad's custom data back.
        String body = ConfigRequest.getDefault().buildLineItemReportBody(context, lineItem, this);
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", body);
        customData.put("gdt", body);
        customData.put("ks", body);
        customData.put("baidu", body);
        customData.put("sigmob", body);
        customData.put("admob", body);
        customData.put("mintegral", body);
        customData.put("unity", body);
        builder.setCustomData(customData);

        GMAdSlotRewardVideo adSlotRewardVideo = builder.build();
        rewardAd.loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {

            private void logAdLoadInfoList() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + rewardAd.getAdLoadInfoList().toString());
            }

            // Only logs; the listener hears onAdLoaded from onRewardVideoCached, so the ad counts
            // as loaded only once it is cached.
            @Override
            public void onRewardVideoAdLoad() {
                LogUtil.d(TAG, "onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached() {
                logAdLoadInfoList();
                LogUtil.d(TAG, "onRewardVideoCached");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onRewardVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
                // The per-network load info list is logged on both outcomes before the SDK error
                // is mapped to the core AdError.
                logAdLoadInfoList();
                LogUtil.e(TAG, "onRewardVideoLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
                getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }
        });
    }

    private void showRewardVideo(final Activity activity) {
        // Cleared before the listener is installed so a reward from an earlier showing cannot
        // block this one.
        rewarded = false;
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {

            // Synchronized with the rewarded check so the first call wins and later calls in the
            // same showing are ignored; e.g. a verified item reports onRewarded once, and a repeat
            // verify does nothing.
            private synchronized void doReward(boolean rewardVerify, RewardedVideoAd.RewardItem rewardItem, int errorCode) {
                if (!rewarded) {
                    LogUtil.d(TAG, "doReward, rewardVerify: " + rewardVerify + ", rewardItem: " + rewardItem);
                    rewarded = true;
                    if (rewardVerify) {
                        getAdListener().onRewarded(rewardItem);
                    } else {
                        getAdListener().onRewardFailed(errorCode);
                    }
                }
            }

            @Override
            public void onRewardClick() {
                LogUtil.d(TAG, "onRewardClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // The network comes from the secondary line item set in onRewardedAdShow; without
                // one it is UNKNOWN, which is still checked against the global block list.
                Network network;
                if (getSecondaryLineItem() != null){
                    network = getSecondaryLineItem().getNetwork();
                } else {
                    network = Network.UNKNOWN;
                }

                // The block check comes first, so a blocked network fails the reward with
                // impBlockErrorCode even when the SDK verified it.
                Global global = TorneRelAds.getDefault().getGlobal();
                if (global != null &&
                        network != null &&
                        global.isImpBlocked(network)) {
                    LogUtil.d(TAG, "isImpBlockNetwork");
                    doReward(false, null, impBlockErrorCode);
                } else if (rewardItem != null) {
                    LogUtil.d(TAG, "onRewardVerify: " + rewardItem.rewardVerify() +
                            ", name: " + rewardItem.getRewardName() +
                            ", amount: " + rewardItem.getAmount());
                    // The amount is cast to int, dropping any fraction, so 2.9 becomes 2.
                    doReward(rewardItem.rewardVerify(),
                            new RewardedVideoAd.RewardItem(rewardItem.getRewardName(), (int) rewardItem.getAmount()),
                            rewardVerifyErrorCode);
                } else {
                    LogUtil.e(TAG, "onRewardVerify: rewardItem is null");
                    doReward(false, null, nullRewardItemErrorCode);
                }
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtil.d(TAG, "onRewardedAdClosed");
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardedAdShow() {
                LogUtil.d(TAG, "onRewardedAdShow");
                // The token stays empty when the custom data is empty, when decrypting or decoding
                // throws, or when the JSON has no rwvv_id, because optString then returns an empty
                // string.
                String token = "";
                String customData = "";
                // the last entry of the shown ad's custom data is used
                for (Map.Entry<String, String> next :
                        rewardAd.getShowEcpm().getCustomData().entrySet()) {
                    customData = next.getValue();
                }
                try {
                    // The custom data is decrypted using the activity, decoded to bytes and parsed
                    // as JSON only when the text is non-empty; any exception is printed and
                    // swallowed so the show still goes on.
                    String decrypt = CipherUtil.decrypt(customData, activity);
                    byte[] bytes = EncodingUtil.decode(decrypt);
                    String s = new String(bytes);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        token = jsonObject.optString("rwvv_id");
                        LogUtil.d(TAG, "onRewardedAdShow rwvv_id: " + token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The secondary line item is set before onAdShown, so the listener and the later
                // reward check both see the network that served.
                setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, rewardAd, token));
                getAdListener().onAdShown();
            }

            @Override
            public void onRewardedAdShowFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                // Show failure is reported as a close, so the listener gets no separate failure
                // callback.
                LogUtil.e(TAG, "onRewardedAdShowFail, error is : " + adError.toString());
                getAdListener().onAdClosed();
            }

            @Override
            public void onSkippedVideo() {
                // Only logs; a skip reports nothing, and the reward outcome still depends on
                // onRewardVerify.
                LogUtil.d(TAG, "onSkippedVideo");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete");
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoError() {
                // A video error is also reported as a close.
                LogUtil.d(TAG, "onVideoError");
                getAdListener().onAdClosed();
            }

        });
        // The listener is installed before showRewardAd so the show callbacks reach it.
        rewardAd.showRewardAd(activity);
    }

    @Override
    public String getMediationVersion() {
        // A fixed adapter version string, returned as is.
        return "4.1.0.4.0";
    }
}
