/*
 * Adapts Baidu native ad responses for the mediation layer. It copies request extras into a
 * request builder and fills a NativeAdLayout with text, icon, media and ad-choices views. It
 * registers exposure and click callbacks that report to a FillNativeResponseListener, and it plays
 * or pauses the video view as the layout becomes visible or hidden. Material type and picture
 * count are mapped to a FeedType, which drives both the content type and the choice between a
 * picture group and a native media view. The same response fields also fill content-info objects,
 * and lists of responses can be pruned of unavailable ads or averaged into an eCPM.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiduNativeHelper {

    /**
     * Each entry of extra is passed to builder.addExtra under its own key. A null or empty map
     * adds nothing and only logs, and TAG is used only as the log tag.
     */
    public static void addExtraToRequestParameters(String TAG, RequestParameters.Builder builder,
                                                   Map<String, String> extra) {
        if (extra != null && !extra.isEmpty()) {
            for (String key : extra.keySet()) {
                LogUtil.d(TAG, "addExtraToRequestParameters, " + key + ": " + extra.get(key));
                builder.addExtra(key, extra.get(key));
            }
        } else {
            LogUtil.d(TAG, "addExtraToRequestParameters, extra is null or empty");
        }
    }

    /**
     * Call this after the layout's views exist, because it reads the root layout's Context and its
     * media, ad-choices and call-to-action slots. Text fields are copied straight from the
     * response.
     */
    public static void fillCustomNativeResponse(final String TAG, final NativeAdLayout adLayout,
                                                final NativeResponse response,
                                                final FillNativeResponseListener listener) {
        LogUtil.d(TAG, "materialType: " + response.getMaterialType().name());
        LogUtil.d(TAG, "AdMaterialType: " + response.getAdMaterialType());
        adLayout.setTitle(response.getTitle());
        adLayout.setBody(response.getDesc());
        adLayout.setAdvertiser(response.getBrandName());
        adLayout.setCallToAction(getCallToAction(response));
        adLayout.setIcon(response.getIconUrl());
        Context context = adLayout.getRootLayout().getContext();
        FeedType feedType = BaiduNativeHelper.getFeedType(response);
        // The media slot gets a picture group for GROUP_IMAGE and an XNativeView bound to the
        // response for every other feed type, including VIDEO and UNKNOWN. With no media slot
        // nothing is built, so the visibility tracker below finds no XNativeView and does nothing.
        if (adLayout.hasMediaViewLayout()) {
            if (feedType == FeedType.GROUP_IMAGE) {
                adLayout.setMediaGroupImageList(response.getMultiPicUrls());
            } else {
                XNativeView xNativeView = new XNativeView(context);
                xNativeView.setNativeItem(response);
                adLayout.setMediaView(xNativeView);
            }
        }
        if (adLayout.hasAdChoicesLayout()) {
            adLayout.setAdChoicesView(createAdChoicesView(context, response));
        }
        // The call-to-action view, when present, is the only entry in the separate click-view
        // list. The layout's interactive views are passed in as their own list.
        List<View> clickViewList = new ArrayList<>();
        if (adLayout.hasCallToAction()) {
            clickViewList.add(adLayout.getCallToAction());
        }
        response.registerViewForInteraction(adLayout.getRootLayout(),
                adLayout.getInteractiveViewList(),
                clickViewList,
                new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        LogUtil.d(TAG, "onADExposed");
                        // Exposure reaches the caller only through this callback. A failed
                        // exposure is just logged with its code.
                        listener.onAdShown(response);
                    }

                    @Override
                    public void onADExposureFailed(int i) {
                        LogUtil.e(TAG, "onADExposureFailed: " + i);
                    }

                    @Override
                    public void onADStatusChanged() {
                        LogUtil.d(TAG, "onADStatusChanged: " + getCallToAction(response));
                        // The button label is recomputed from the download status on each status
                        // change, so it follows progress, for example from 40% to 41%.
                        adLayout.setCallToAction(getCallToAction(response));
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClick");
                        listener.onAdClicked(response);
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtil.d(TAG, "onAdUnionClick");
                    }
                });

        // The privacy listener only logs and changes no state.
        response.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
            @Override
            public void onADPermissionClose() {
                LogUtil.d(TAG, "onADPermissionClose");
            }

            @Override
            public void onADPermissionShow() {
                LogUtil.d(TAG, "onADPermissionShow");
            }

            @Override
            public void onADPrivacyClick() {
                LogUtil.d(TAG, "onADPrivacyClick");
            }
        });
        // This runs after registerViewForInteraction, so that call received the list before the
        // media layout is removed here for video feeds.
        List<View> interactiveViewList = adLayout.getInteractiveViewList();
        if (feedType == FeedType.VIDEO) {
            interactiveViewList.remove(adLayout.getMediaViewLayout());
        }
        // Visibility drives playback. When the root layout becomes visible the XNativeView is
        // rendered and then resumed, and when it is hidden it is paused. A media view that is not
        // an XNativeView is left alone.
        new InteractionTracker().trackImpression(adLayout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onVisible() {
                View mediaView = adLayout.getMediaView();
                if (mediaView instanceof XNativeView) {
                    XNativeView nativeView = (XNativeView) mediaView;
                    nativeView.render();
                    nativeView.resume();
                }
            }

            @Override
            public void onHidden() {
                View mediaView = adLayout.getMediaView();
                if (mediaView instanceof XNativeView) {
                    XNativeView nativeView = (XNativeView) mediaView;
                    nativeView.pause();
                }
            }
        });
    }

    /**
     * Follows the same flow as fillCustomNativeResponse, except that the media slot always gets a
     * FeedPortraitVideoView with no feed-type check, and no privacy listener is set. When the
     * layout has a media slot, the response is cast to XAdNativeResponse, so a response of another
     * class throws ClassCastException. videoMute sets the initial mute state, and the video is
     * made clickable.
     */
    public static void fillPortraitVideoNativeResponse(final String TAG, final NativeAdLayout adLayout, final NativeResponse response, boolean videoMute, final FillNativeResponseListener listener) {
        adLayout.setTitle(response.getTitle());
        adLayout.setBody(response.getDesc());
        adLayout.setAdvertiser(response.getBrandName());
        adLayout.setCallToAction(getCallToAction(response));
        adLayout.setIcon(response.getIconUrl());
        Context context = adLayout.getRootLayout().getContext();
        if (adLayout.hasMediaViewLayout()) {
            final FeedPortraitVideoView portraitVideoView = new FeedPortraitVideoView(context);
            portraitVideoView.setAdData((XAdNativeResponse) response);
            portraitVideoView.setVideoMute(videoMute);
            portraitVideoView.setCanClickVideo(true);
            // The portrait listener only logs each playback event. Play state is driven by the
            // visibility tracker below.
            portraitVideoView.setFeedPortraitListener(new IFeedPortraitListener() {
                @Override
                public void playPause() {
                    LogUtil.d(TAG, "playPause");
                }

                @Override
                public void playRenderingStart() {
                    LogUtil.d(TAG, "playRenderingStart");
                }

                @Override
                public void playResume() {
                    LogUtil.d(TAG, "playResume");

                }

                @Override
                public void playCompletion() {
                    LogUtil.d(TAG, "playCompletion");
                }

                @Override
                public void playError() {
                    LogUtil.d(TAG, "playError");
                }

                @Override
                public void pauseBtnClick() {
                    LogUtil.d(TAG, "pauseBtnClick");
                }
            });
            adLayout.setMediaView(portraitVideoView);
        }
        if (adLayout.hasAdChoicesLayout()) {
            adLayout.setAdChoicesView(createAdChoicesView(context, response));
        }
        List<View> clickViewList = new ArrayList<>();
        if (adLayout.hasCallToAction()) {
            clickViewList.add(adLayout.getCallToAction());
        }
        response.registerViewForInteraction(adLayout.getRootLayout(),
                adLayout.getInteractiveViewList(),
                clickViewList,
                new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        LogUtil.d(TAG, "onADExposed");
                        listener.onAdShown(response);
                    }

                    @Override
                    public void onADExposureFailed(int i) {
                        LogUtil.e(TAG, "onADExposureFailed: " + i);
                    }

                    @Override
                    public void onADStatusChanged() {
                        LogUtil.d(TAG, "onADStatusChanged: " + getCallToAction(response));
                        adLayout.setCallToAction(getCallToAction(response));
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClick");
                        listener.onAdClicked(response);
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtil.d(TAG, "onAdUnionClick");
                    }
                });
        List<View> interactiveViewList = adLayout.getInteractiveViewList();
        // On becoming visible, play and resume are called only when the view is not already
        // playing, so repeated visibility callbacks do not restart it. On hiding, the view is
        // paused.
        new InteractionTracker().trackImpression(adLayout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onVisible() {
                View mediaView = adLayout.getMediaView();
                if (mediaView instanceof FeedPortraitVideoView) {
                    FeedPortraitVideoView portraitVideoView = (FeedPortraitVideoView) mediaView;
                    if (!portraitVideoView.isPlaying()) {
                        portraitVideoView.play();
                        portraitVideoView.resume();
                    }
                }
            }

            @Override
            public void onHidden() {
                View mediaView = adLayout.getMediaView();
                if (mediaView instanceof FeedPortraitVideoView) {
                    FeedPortraitVideoView portraitVideoView = (FeedPortraitVideoView) mediaView;
                    portraitVideoView.pause();
                }
            }
        });
    }

    /**
     * Returns a fixed default label when response is null or the ad needs no app download. For
     * download ads, the status picks the label. Values from 0 to 100 are treated as a percentage,
     * so status 42 gives the in-progress label followed by "42%". The values 101, 102, 103 and 104
     * each map to their own fixed label, and any other value, such as a negative one, falls
     * through to the download label.
     */
    public static String getCallToAction(NativeResponse response) {
        String callToAction = "查看详情";
        if (response != null && response.isNeedDownloadApp()) {
            int downloadStatus = response.getDownloadStatus();
            if (downloadStatus >= 0 && downloadStatus <= 100) {
                callToAction = "下载中 " + downloadStatus + "%";
            } else if (downloadStatus == 101) {
                callToAction = "立即安装";
            } else if (downloadStatus == 102) {
                callToAction = "继续下载";
            } else if (downloadStatus == 103) {
                callToAction = "立即打开";
            } else if (downloadStatus == 104) {
                callToAction = "重新下载";
            } else {
                callToAction = "立即下载";
            }
        }
        return callToAction;
    }

    /**
     * Converts getFeedType's result one to one into the content-type enum. LARGE_IMAGE and any
     * value not listed share the default branch.
     */
    public static AdContentInfo.ContentType getContentType(NativeResponse response) {
        AdContentInfo.ContentType contentType;
        FeedType feedType = getFeedType(response);
        switch (feedType) {
            case SMALL_IMAGE:
                contentType = AdContentInfo.ContentType.SMALL_IMAGE;
                break;
            case SMALL_IMAGE_VERTICAL:
                contentType = AdContentInfo.ContentType.SMALL_IMAGE_VERTICAL;
                break;
            case GROUP_IMAGE:
                contentType = AdContentInfo.ContentType.GROUP_IMAGE;
                break;
            case VIDEO:
                contentType = AdContentInfo.ContentType.VIDEO;
                break;
            case UNKNOWN:
                contentType = AdContentInfo.ContentType.UNKNOWN;
                break;
            case LARGE_IMAGE:
            default:
                contentType = AdContentInfo.ContentType.LARGE_IMAGE;
                break;
        }
        return contentType;
    }

    /**
     * Averages the eCPM levels of all responses and then divides by 100. Empty levels and values
     * that fail to parse add nothing to the total but still count in the divisor. For example,
     * levels "300", "", "500" give a total of 800, a mean of 800 / 3 ≈ 266.7 and a result of ≈
     * 2.667. A total of zero or less, including an empty list, returns 0 without dividing.
     */
    public static float getEcpmFromLevel(List<NativeResponse> adDataList) {
        float eCpm = 0;
        float eCpmTotal = 0f;
        float eCpmLevel;
        String eCpmLevelStr;
        for (NativeResponse nativeResponse : adDataList) {
            eCpmLevelStr = nativeResponse.getECPMLevel();
            LogUtil.d("BaiduNativeHelper", "eCPM Level: " + eCpmLevelStr);
            try {
                if (!TextUtils.isEmpty(eCpmLevelStr)) {
                    eCpmLevel = Float.parseFloat(eCpmLevelStr);
                    eCpmTotal = eCpmTotal + eCpmLevel;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        if (eCpmTotal > 0) {
            eCpm = eCpmTotal / adDataList.size();
            eCpm = eCpm / 100;
        }
        return eCpm;
    }

    /**
     * Builds a new FeedData and fills it through fillContentInfo. A null response gives an empty
     * FeedData.
     */
    public static FeedData getFeedData(NativeResponse response) {
        FeedData data = new FeedData();
        fillContentInfo(data, response);
        return data;
    }

    /**
     * VIDEO maps to VIDEO and HTML maps to UNKNOWN. NORMAL is LARGE_IMAGE unless it has at least
     * three multi-picture URLs: two URLs stay LARGE_IMAGE, while three become GROUP_IMAGE. Any
     * other material type is LARGE_IMAGE.
     */
    public static FeedType getFeedType(NativeResponse response) {
        FeedType feedType;
        NativeResponse.MaterialType materialType = response.getMaterialType();
        switch (materialType) {
            case VIDEO:
                feedType = FeedType.VIDEO;
                break;
            case HTML:
                feedType = FeedType.UNKNOWN;
                break;
            case NORMAL:
                feedType = FeedType.LARGE_IMAGE;
                List<String> multiPicUrls = response.getMultiPicUrls();
                if (multiPicUrls != null && !multiPicUrls.isEmpty() && multiPicUrls.size() >= 3) {
                    feedType = FeedType.GROUP_IMAGE;
                }
                break;
            default:
                feedType = FeedType.LARGE_IMAGE;
                break;
        }
        return feedType;
    }

    /**
     * Works like getFeedData but returns a NativeData.
     */
    public static NativeData getNativeData(NativeResponse response) {
        NativeData data = new NativeData();
        fillContentInfo(data, response);
        return data;
    }

    /**
     * Checks each response's availability against context and removes the unavailable ones from
     * adDataList in place. Removals are collected first, because removing inside the for-each loop
     * would throw ConcurrentModificationException.
     */
    public static void removeInvalidResponse(Context context, List<NativeResponse> adDataList) {
        List<NativeResponse> removeList = new ArrayList<>();
        for (NativeResponse data : adDataList) {
            boolean available = data.isAdAvailable(context);
            if (!available) {
                removeList.add(data);
            }
        }
        adDataList.removeAll(removeList);
    }


    /**
     * Copies response fields into any AdContentInfo subtype and leaves it untouched when response
     * is null. The app flag follows isNeedDownloadApp.
     */
    private static void fillContentInfo(AdContentInfo data, NativeResponse response) {
        if (response == null) {
            return;
        }
        data.setTitle(response.getTitle());
        data.setBody(response.getDesc());
        data.setAdvertiser(response.getBrandName());
        data.setPkgName(response.getAppPackage());
        data.setIsApp(response.isNeedDownloadApp() ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);
        data.setContentType(getContentType(response));
        data.setIconUrl(response.getIconUrl());
        // The main image URL wins. When it is empty, the first multi-picture URL is used instead,
        // and with neither, the image URL is not set at all.
        String imageUrl = response.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            data.setImageUrl(imageUrl);
        } else {
            List<String> multiPicUrls = response.getMultiPicUrls();
            if (!(multiPicUrls == null || multiPicUrls.isEmpty())) {
                data.setImageUrl(multiPicUrls.get(0));
            }
        }
        data.setVideoUrl(response.getVideoUrl());
        data.setVideoDuration(response.getDuration());
    }

    /**
     * Builds a horizontal, vertically centred strip of two images loaded from the response's two
     * logo URLs. The first is 18 by 18 dp and the second 36 by 18 dp, converted to pixels for the
     * device.
     */
    private static View createAdChoicesView(Context context, NativeResponse nativeResponse) {
        ImageView ivLogo = new ImageView(context);
        NativeAdLayout.loadImage(nativeResponse.getBaiduLogoUrl(), ivLogo);
        ImageView adLogo = new ImageView(context);
        NativeAdLayout.loadImage(nativeResponse.getAdLogoUrl(), adLogo);
        LinearLayout adChoicesView = new LinearLayout(context);
        adChoicesView.setOrientation(LinearLayout.HORIZONTAL);
        adChoicesView.setGravity(Gravity.CENTER_VERTICAL);
        adChoicesView.addView(ivLogo, ScreenUtil.dp2px(context, 18), ScreenUtil.dp2px(context, 18));
        adChoicesView.addView(adLogo, ScreenUtil.dp2px(context, 36), ScreenUtil.dp2px(context, 18));
        return adChoicesView;
    }

    /**
     * Receives calls from the interaction listener: onAdShown on exposure and onAdClicked on a
     * click. Both get the same response that was passed to the fill method.
     */
    public interface FillNativeResponseListener {
        void onAdShown(NativeResponse nativeResponse);

        void onAdClicked(NativeResponse nativeResponse);
    }
}
