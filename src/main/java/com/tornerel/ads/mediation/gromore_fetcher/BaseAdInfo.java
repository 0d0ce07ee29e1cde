/*
 * Mutable holder for the descriptive parts of one ad: text, icon, image and video URLs, app,
 * company and advertiser details, price and ecpm, an id array and an interaction type. It has no
 * logic beyond getters and setters, so whoever fills it decides which fields carry data. A field
 * that no setter has touched reads as -1 for the int fields, 0.0 for ecpm, UNKNOWN for
 * interactionType and null for every object field. TrackInfo holds one BaseAdInfo alongside its
 * duration and network data.
 */
package com.tornerel.ads.mediation.gromore_fetcher;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

import java.util.List;

import org.json.JSONArray;

public class BaseAdInfo {
    /**
     * renderType, adMode, contentType and videoDuration all start at -1, so -1 means no setter has
     * filled the value and should not be read as a real type, mode or length.
     */
    private int renderType = -1;

    private int adMode = -1;
    private String title;
    private String subTitle;
    private String body;
    private String iconUrl;
    /**
     * Holds whatever list reference setImageUrls was given, and the getter hands back that same
     * object, so a change made through either side shows through the other.
     */
    private List<String> imageUrls;
    private String videoUrl;
    private String cta;
    private String packageName;
    private int contentType = -1;
    private String clickUrl;
    private String creativeId;
    private int videoDuration = -1;
    private String price;
    private String store;
    private String rating;
    private String advertiser;
    /**
     * ecpm starts at 0.0 rather than -1 like the int fields, so a zero ecpm looks the same as one
     * that was never set.
     */
    private float ecpm = 0.0F;
    /**
     * titleNew and bodyNew are stored apart from title and body; nothing in this class copies one
     * into the other.
     */
    private String titleNew;
    private String bodyNew;
    /**
     * Stores the JSONArray object itself, so later put calls by whoever passed it in change what
     * getIdsArray returns.
     */
    private JSONArray idsArray;

    private String company;

    private String appName;
    private String appDesc;
    private String productName;

    /**
     * Starts at UNKNOWN so getInteractionType gives a non-null value unless setInteractionType is
     * called with null.
     */
    private AdContentInfo.InteractionType interactionType = AdContentInfo.InteractionType.UNKNOWN;


    public int getAdMode() {
        return this.adMode;
    }

    public String getAdvertiser() {
        return this.advertiser;
    }

    public String getAppDesc() {
        return this.appDesc;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getBody() {
        return this.body;
    }

    public String getBodyNew() {
        return this.bodyNew;
    }

    public String getCTA() {
        return this.cta;
    }


    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getCompany() {
        return this.company;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public float getEcpm() {
        return this.ecpm;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public JSONArray getIdsArray() {
        return this.idsArray;
    }

    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public AdContentInfo.InteractionType getInteractionType() {
        return this.interactionType;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPrice() {
        return this.price;
    }


    public String getProductName() {
        return this.productName;
    }

    public String getRating() {
        return this.rating;
    }

    public int getRenderType() {
        return this.renderType;
    }

    public String getStore() {
        return this.store;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleNew() {
        return this.titleNew;
    }

    public int getVideoDuration() {
        return this.videoDuration;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyNew(String bodyNew) {
        this.bodyNew = bodyNew;
    }

    public void setCTA(String cta) {
        this.cta = cta;
    }


    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIdsArray(JSONArray idsArray) {
        this.idsArray = idsArray;
    }

    /**
     * The list is stored as given, with no copy and no null check.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Accepts null, which replaces the UNKNOWN default.
     */
    public void setInteractionType(com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo.InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleNew(String titleNew) {
        this.titleNew = titleNew;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
