/*
 * Runs one rewarded-video ad and reports its outcome to a backend. initRewardAd stores the
 * Activity and server index, creates the ad, and installs a default listener that only reports
 * load failures as blocked codes before loading. showRewardAd later swaps in a listener that
 * forwards each event to the caller, sends a revenue report on reward and reloads on close. Both
 * reports fill a request with app, channel and user values from HongbaoConfig plus device
 * identifiers and a timestamp, sign it with ParamEncryptor and post it asynchronously, only
 * logging the reply. initRewardAd must run before showRewardAd, which reads rewardedAd and
 * activity.
 */
package com.peldevik.modolibrary.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.peldevik.modolibrary.callback.ResponseCallback;
import com.peldevik.modolibrary.callback.RewardAdListener;
import com.peldevik.modolibrary.entity.AdRequest;
import com.peldevik.modolibrary.entity.ApiUrls;
import com.peldevik.modolibrary.entity.BCodeRequest;
import com.peldevik.modolibrary.hongbao.HongbaoConfig;
import com.peldevik.modolibrary.oaid.OaidHelper;
import com.peldevik.modolibrary.util.HttpClient;
import com.peldevik.modolibrary.util.Logger2;
import com.peldevik.modolibrary.util.ParamEncryptor;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import we.studio.embed.EmbedSDK;

public class RewardAdManager {

    public RewardedVideoAd rewardedAd;  // 视频广告实例
    public Activity activity;  // 用于显示广告的 Activity 上下文
    /**
     * A value of 1 selects the backup URLs and 2 the tertiary ones; any other value keeps the
     * defaults. This applies in sendBlockedCodeReport, and in sendRewardReport only when value is
     * 0.
     */
    public int serId;  // 服务器 ID，用于选择上报地址

    /**
     * The value argument chooses both the signing mode and the endpoint, while serId only matters
     * when value is 0.
     */
    public final void sendRewardReport(Activity activity, double ecpm, String showStatus, String positionName, int networkId, String rwvvid, int value) {
        // 收益上报
        AdRequest adRequest = new AdRequest();
        adRequest.setCyAppId(HongbaoConfig.getInstance().getAppId());  // 应用ID
        adRequest.setCyChannelId(HongbaoConfig.getInstance().getChannelId());  // 渠道
        adRequest.setPositionName(positionName);  // 调用位置
        adRequest.setUserId(HongbaoConfig.getInstance().getUserId());  // 用户ID
        adRequest.setAdvType("rewardVideo");  // 广告类型
        adRequest.setShowStatus(showStatus);
        adRequest.setCySdkVersion("5.1.4");  // sdk版本号
        adRequest.setPackageName(activity.getPackageName());
        adRequest.setOs(2);  // 操作系统：Android
        adRequest.setAndroidid(OaidHelper.getAndroidId(activity));  // ANDROID_ID
        adRequest.setImei(OaidHelper.getImei(activity));  // imei
        adRequest.setModel(OaidHelper.getModel());  // 手机型号
        adRequest.setOaid(OaidHelper.getOaid());  // OAID 的值
        adRequest.setUa(OaidHelper.getUserAgent(activity));  // User_Agent
        adRequest.setQueryId("000000");  // 拉取广告 ID
        adRequest.setOpenUdid(OpenUDIDClient.getOpenUDID(activity));  // OPENUDID 值
        adRequest.setTimestamp(System.currentTimeMillis());  // 当前时间戳(毫秒)

        // The ad source's price, network id and rwvvid travel together as one JSON object in
        // curAdInfo rather than as top-level fields.
        Map<String, Object> adInfoMap = new HashMap<>();
        adInfoMap.put("adsource_price", ecpm);  // 广告来源的cpm价格
        adInfoMap.put("networkid", networkId);  // 广告拉取的源
        adInfoMap.put("rwvvid", rwvvid);  // 上报回调用参数
        adRequest.setCurAdInfo(new JSONObject(adInfoMap));

        ParamEncryptor paramEncryptor = new ParamEncryptor();
        // The map passed to sign is taken after every field above is set, so a field added after
        // this point would not be covered by the signature.
        String sign = paramEncryptor.sign(adRequest.toMap(), 2);  // 由请求参数生成签名
        // A value of 1 signs with mode 4 instead of 2. It has to be the same value that picks
        // rptapv2ReportAdvInfoUrl below, so the signature and the endpoint match.
        if (value == 1) {
            sign = paramEncryptor.sign(adRequest.toMap(), 4);
        }
        adRequest.setSign(sign);

        Logger2.logWithTag(adRequest.toString(), "ReportAdInfoUtil_json1");

        String url = ApiUrls.reportAdvInfoUrl;  // 默认Url
        if (value == 1) {
            url = ApiUrls.rptapv2ReportAdvInfoUrl;
        } else if (value != 0) {
            url = "";
        } else {
            // For example, value 0 with serId 2 posts to tertiaryReportAdvInfoUrl, and serId 5
            // keeps reportAdvInfoUrl.
            int configId = serId;
            if (configId == 1) {
                url = ApiUrls.backupReportAdvInfoUrl;
            } else if (configId == 2) {
                url = ApiUrls.tertiaryReportAdvInfoUrl;
            }
        }

        Logger2.logWithTag(url, "ReportAdInfoUtil_json2");
        Log.i("FenviTro", "subRewardAd: " + url);

        // The post is asynchronous and neither outcome is retried or passed back; failures only
        // reach the log.
        HttpClient.request("post", url, adRequest.toString(), new ResponseCallback() {
            @Override
            public void onError(String error) {
                Logger2.logWithTag(error, "reportAdInfo_onFailure");
            }

            @Override
            public void onResponse(String response) {
                Logger2.logWithTag(response, "reportAdInfo_onResponse");
            }
        });
    }

    /**
     * Builds the same device and app fields as the revenue report but without position, ad type or
     * ad info, always signs with mode 2, and picks its URL from serId alone.
     */
    public final void sendBlockedCodeReport(Activity activity, int code) {
        // 阻断码上报
        BCodeRequest bCodeRequest = new BCodeRequest();
        bCodeRequest.setCyAppId(HongbaoConfig.getInstance().getAppId());
        bCodeRequest.setCyChannelId(HongbaoConfig.getInstance().getChannelId());
        bCodeRequest.setUserId(HongbaoConfig.getInstance().getUserId());
        bCodeRequest.setCySdkVersion("5.1.4");
        bCodeRequest.setPackageName(activity.getPackageName());
        bCodeRequest.setOs(2);
        bCodeRequest.setAndroidid(OaidHelper.getAndroidId(activity));
        bCodeRequest.setImei(OaidHelper.getImei(activity));
        bCodeRequest.setModel(OaidHelper.getModel());
        bCodeRequest.setOaid(OaidHelper.getOaid());
        bCodeRequest.setUa(OaidHelper.getUserAgent(activity));
        bCodeRequest.setQueryId("000000");
        bCodeRequest.setBCode(code);
        bCodeRequest.setTimestamp(System.currentTimeMillis());

        ParamEncryptor paramEncryptor = new ParamEncryptor();
        String sign = paramEncryptor.sign(bCodeRequest.toMap(), 2);
        bCodeRequest.setSign(sign);

        Logger2.logWithTag(bCodeRequest.toString(), "subBlockedCode_json1");

        String url = ApiUrls.rptBCodeUrl;  // 默认Url
        int configId = serId;
        if (configId == 1) {
            url = ApiUrls.backupRptBCodeUrl;
        } else if (configId == 2) {
            url = ApiUrls.tertiaryRptBCodeUrl;
        }

        Logger2.logWithTag(url, "subBlockedCode_json2");
        Log.i("FenviTro", "subBlockedCode: " + url);

        HttpClient.request("post", url, bCodeRequest.toString(), new ResponseCallback() {
            @Override
            public void onError(String error) {
                Logger2.logWithTag(error, "rptBCode_onFailure");
            }

            @Override
            public void onResponse(String response) {
                Logger2.logWithTag(response, "rptBCode_onResponse");
            }
        });
    }

    /**
     * index becomes serId, which later picks the report endpoints. The Activity kept here is the
     * one both reports and showRewardAd use, even when callbacks fire later.
     */
    public void initRewardAd(Activity ctx, String AdUnit_ID, int index) {
        Log.i("FenviTro", "initRewardAd AdUnit_ID:" + AdUnit_ID + ", serId:" + index);
        serId = index;
        activity = ctx;

        rewardedAd = new RewardedVideoAd(ctx);
        rewardedAd.setAdUnitId(AdUnit_ID);  // 设置广告单元 ID

        // 设置广告监听器
        setupRewardListener(rewardedAd);

        Logger2.log("initRewardAd");
    }


    /**
     * The listener is installed before loadAd so that a failure from this first load reaches it
     * and is reported.
     */
    public final void setupRewardListener(RewardedVideoAd rewardedAd) {
        rewardedAd.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                Logger2.log("onAdLoaded0");
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.i("FenviTro", "onAdFailedToLoad0: " + adError);
                // The blocked code comes from the SDK's AdError and is sent unchanged through
                // sendBlockedCodeReport.
                sendBlockedCodeReport(activity, adError.getBlockedCode());
            }

            @Override
            public void onVideoStarted(ILineItem iLineItem) {
                Logger2.log("onVideoStarted");
            }

            @Override
            public void onVideoCompleted(ILineItem iLineItem) {
                Logger2.log("onVideoCompleted");
            }

            @Override
            public void onRewardFailed(ILineItem iLineItem) {
                Logger2.log("onRewardFailed: " + iLineItem.getName());
            }

            @Override
            public void onRewarded(ILineItem iLineItem, RewardedVideoAd.RewardItem rewardItem) {
                Logger2.log("onRewarded");
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                Logger2.log("onAdShown0");
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                Logger2.log("onAdClicked0");
            }

            @Override
            public void onAdClosed(ILineItem iLineItem) {
                Logger2.log("onAdClosed0");
            }
        });
        // Because this runs inside setupRewardListener, every initRewardAd call begins loading
        // right away.
        rewardedAd.loadAd();
    }

    /**
     * positionName is used for the show call, the EmbedSDK report and the revenue report, while
     * value is passed through to sendRewardReport unchanged.
     */
    public void showRewardAd(String positionName, RewardAdListener listener2, int value) {
        // This listener takes over from the one set in setupRewardListener, so from here on a load
        // failure calls listener2.onAdError and sends no blocked-code report.
        rewardedAd.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                listener2.onAdLoaded();
                Logger2.log("onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                listener2.onAdError();
                Log.i("FenviTro", "onAdFailedToLoad" + adError);
            }

            @Override
            public void onVideoStarted(ILineItem iLineItem) {
                listener2.onVideoStarted();
                Logger2.log("onVideoStarted");
            }

            @Override
            public void onVideoCompleted(ILineItem lineItem) {
                listener2.onVideoCompleted();
                Logger2.log("onVideoCompleted");
            }

            @Override
            public void onRewardFailed(ILineItem iLineItem) {
                listener2.onRewardFailed();
                Log.i("FenviTro", "onRewardFailed:" + iLineItem);
            }

            @Override
            public void onRewarded(ILineItem iLineItem, RewardedVideoAd.RewardItem rewardItem) {
                listener2.onRewardEarned();

                // These defaults are what gets reported when a mediated line item has no secondary
                // line item: price 0, network id 0 and an empty rwvvid.
                double ecpm = 0;
                String rwvvid = "";
                int networkId = 0;
                // For these two networks the price, network and rwvvid are read from the secondary
                // line item rather than from iLineItem itself.
                if (iLineItem.getNetwork() == Network.MOBRAIN || iLineItem.getNetwork() == Network.TAURUSXM) {
                    SecondaryLineItem secondaryLineItem = iLineItem.getSecondaryLineItem();
                    if (secondaryLineItem != null) {
                        ecpm = secondaryLineItem.geteCPM();
                        Logger2.log("ecpm:" + ecpm);
                        networkId = secondaryLineItem.getNetwork().getNetworkId();

                        rwvvid = secondaryLineItem.getRwvvId();
                        Logger2.log("rwvvid:" + rwvvid);
                    }
                } else {
                    // Other networks carry price, network id and rwvvid directly on the primary
                    // line item.
                    ecpm = iLineItem.getEcpm();
                    Logger2.log("ecpm:" + ecpm);
                    networkId = iLineItem.getNetwork().getNetworkId();

                    rwvvid = iLineItem.getRWVVID();
                    Logger2.log("rwvvid:" + rwvvid);
                }

                // Only this reward callback sends a revenue report, always with showStatus "1",
                // using the activity stored by initRewardAd and the caller's value to choose
                // endpoint and signature.
                sendRewardReport(activity, ecpm, "1", positionName, networkId, rwvvid, value);

                Logger2.log("onRewarded");
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                listener2.onAdClicked();
                Logger2.log("onAdClicked");
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                listener2.onAdShown();
                Logger2.log("onAdShown");
                // Besides the caller's callback, each show is also reported to EmbedSDK under the
                // same positionName.
                EmbedSDK.reportAdRewardClick(activity, positionName);
            }

            @Override
            public void onAdClosed(ILineItem iLineItem) {
                listener2.onAdClosed();
                // Reloading on close keeps an ad in preparation for the next showRewardAd call.
                rewardedAd.loadAd();
                Logger2.log("onAdClosed");
            }
        });


        // When the ad is not ready, the method only shows a toast and starts a load. The later
        // onAdLoaded reaches listener2, but nothing shows the ad automatically, so the caller must
        // call showRewardAd again.
        if (rewardedAd.isReady()) {
            rewardedAd.show(activity, positionName);
        } else {
            Toast.makeText(activity, "视频正在加载，请稍等", Toast.LENGTH_SHORT).show();
            rewardedAd.loadAd();
        }
    }
}
