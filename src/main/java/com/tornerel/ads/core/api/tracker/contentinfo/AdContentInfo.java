/*
 * Carries what an ad displayed and how a click behaves. Network adapters fill it through plain
 * setters, and it is read back through getters. Content, render and interaction type start as
 * UNKNOWN rather than null. isApp and the string fields start null, and videoDuration and adMode
 * start at 0. The tracker reads only the interaction type's id, and toString prints a subset for
 * logging.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

import androidx.annotation.NonNull;

/**
 * What an ad showed (texts, images, video) and what a click does, as far as the network tells.
 */
public class AdContentInfo {
    /**
     * Each constant carries a fixed numeric id, which is the value that tracking sends; ERROR uses
     * -1, apart from the non-negative ids.
     */
    public enum InteractionType {
        UNKNOWN(0), ERROR(-1), BROWSER(1), LANDING_PAGE(2), DOWNLOAD(3), DIAL(4);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear search over the constants. An id with no match, such as 7, falls back to UNKNOWN
         * instead of throwing or returning null.
         */
        public static InteractionType fromId(int id) {
            for (InteractionType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ContentType {
        UNKNOWN, SMALL_IMAGE, LARGE_IMAGE, GROUP_IMAGE, VIDEO, SMALL_IMAGE_VERTICAL
    }

    /**
     * Has no unknown constant; until setIsApp is called, the field holding it is null, so readers
     * must check for null.
     */
    public enum IsApp {
        YES, NO
    }

    public enum RenderType {
        UNKNOWN, CUSTOM, EXPRESS
    }

    private String title;
    private String body;
    private String advertiser;
    private String callToAction;
    private String pkgName;
    private String imageUrl;
    private String iconUrl;
    private String videoUrl;
    private String rating;
    private int videoDuration;
    private int adMode;
    private IsApp isApp;
    /**
     * Defaults to UNKNOWN, so a reader needs no null check unless a setter stores null.
     */
    private ContentType contentType = ContentType.UNKNOWN;
    private RenderType renderType = RenderType.UNKNOWN;
    /**
     * Tracking calls getId() on this. If null is stored here, building the record throws, and the
     * record goes out without its "it" key.
     */
    private InteractionType interactionType = InteractionType.UNKNOWN;
    /**
     * The network SDK's own ad object, held as Object so that any network's type fits.
     */
    private Object networkAd;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void setIsApp(IsApp isApp) {
        this.isApp = isApp;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public void setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getRating() {
        return rating;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getAdMode() {
        return adMode;
    }

    public IsApp getIsApp() {
        return isApp;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public RenderType getRenderType() {
        return renderType;
    }

    public InteractionType getInteractionType() {
        return interactionType;
    }

    public Object getNetworkAd() {
        return networkAd;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out icon, rating, video duration, ad mode, isApp, render type and the network ad.
        // The package name is read only here, since it has no getter.
        return getClass().getSimpleName() + "{title=" + title + ", body=" + body + ", advertiser=" + advertiser
                + ", cta=" + callToAction + ", pkg=" + pkgName + ", image=" + imageUrl + ", video=" + videoUrl
                + ", contentType=" + contentType + ", interactionType=" + interactionType + "}";
    }
}
