/*
 * Turns a mediation SDK native ad into the framework's tracking and layout types. Small
 * switch-based mappers convert the SDK's image-mode and interaction-type codes into enums.
 * fillAdContentInfo calls those mappers while copying the ad's text, icon, image, rating and
 * package fields into a caller-supplied AdContentInfo.
 */
package com.tornerel.ads.mediation.helper;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

public class MobrainFeedListHelper {


    /**
     * Codes without a case here fall to UNKNOWN. That includes 15, which getFeedType treats as
     * VIDEO.
     */
    public static AdContentInfo.ContentType getContentType(int adImageMode){
        AdContentInfo.ContentType contentType = AdContentInfo.ContentType.UNKNOWN;
        switch (adImageMode) {
            case 2:
                //小图
                contentType = AdContentInfo.ContentType.SMALL_IMAGE;
                break;
            case 3:
                //大图
                contentType = AdContentInfo.ContentType.LARGE_IMAGE;
                break;
            case 4:
                //组图
                contentType = AdContentInfo.ContentType.GROUP_IMAGE;
                break;
            case 5:
                //视频
                contentType = AdContentInfo.ContentType.VIDEO;
                break;
            case 16:
                contentType = AdContentInfo.ContentType.SMALL_IMAGE_VERTICAL;
                break;
            default:
                contentType = AdContentInfo.ContentType.UNKNOWN;
                break;
        }
        return contentType;
    }

    /**
     * Unknown codes get LARGE_IMAGE instead of an unknown value, so every ad still gets a concrete
     * layout. For example, code 7 gives LARGE_IMAGE.
     */
    public static FeedType getFeedType(int imageType){
        switch (imageType) {
            case 2:
                return FeedType.SMALL_IMAGE;
            case 3:
                return FeedType.LARGE_IMAGE;
            case 4:
                return FeedType.GROUP_IMAGE;
            case 5:
            case 15:
                return FeedType.VIDEO;
            case 16:
                return FeedType.SMALL_IMAGE_VERTICAL;
            default:
                return FeedType.LARGE_IMAGE;
        }
    }

    /**
     * 是否是下载广告
     */
    public static boolean isDownloadType(int interactionType) {
        // Only code 4 counts as a download ad; getInteractionTypeDesc in MobrainHelper labels the
        // same code "Download".
        return interactionType == 4;
    }


    public static AdContentInfo.IsApp getIsApp(int interactionType){
        return isDownloadType(interactionType) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO;
    }

    /**
     * Overwrites the fields of adContentInfo in place; adMode is stored as given and is not
     * checked against any mode constants.
     */
    public static void fillAdContentInfo(AdContentInfo adContentInfo, GMNativeAd nativeAd, int adMode) {
        adContentInfo.setTitle(nativeAd.getTitle());
        adContentInfo.setBody(nativeAd.getDescription());
        adContentInfo.setAdvertiser(nativeAd.getSource());
        adContentInfo.setCallToAction(nativeAd.getActionText());
        adContentInfo.setIsApp(getIsApp(nativeAd.getInteractionType()));
        adContentInfo.setContentType(getContentType(nativeAd.getAdImageMode()));
        // The render type is CUSTOM whatever adMode is passed in.
        adContentInfo.setRenderType(AdContentInfo.RenderType.CUSTOM);
        adContentInfo.setAdMode(adMode);
        adContentInfo.setIconUrl(nativeAd.getIconUrl());
        // The first list entry is preferred over getImageUrl. If the list is non-empty but its
        // first entry is null, the image URL is left untouched and there is no fallback to
        // getImageUrl.
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            String imagePath = nativeAd.getImageList().get(0);
            if (imagePath != null)
                adContentInfo.setImageUrl(imagePath);
        } else {
            adContentInfo.setImageUrl(nativeAd.getImageUrl());
        }
        // The rating is stored as the decimal string of getStarRating, so a missing rating still
        // yields a number string.
        adContentInfo.setRating(String.valueOf(nativeAd.getStarRating()));
        adContentInfo.setPkgName(nativeAd.getPackageName());
    }
}
