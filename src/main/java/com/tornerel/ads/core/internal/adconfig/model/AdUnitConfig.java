/*
 * Holds one ad unit's configuration, parsed from a server JSON response and exposed through
 * IAdUnit. fromJson reads the first entry of "ad_config". Its "ad_property" object fills the
 * unit's fields (load mode, timeouts, segment, reward and styles). Its "mediations" array becomes
 * LineItem objects: networks that the SDK's Global config marks as impression-blocked are skipped,
 * and the rest receive copies of the unit's timeouts and refresh interval. Callers later read or
 * filter those line items and stamp a request id. The segment they read is merged with the
 * SDK-wide user segment on every call to getSegment.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.AutoLoadConfig;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.LoadMode;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.stream.ClientPosition;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUnitConfig implements IAdUnit {

    /**
     * Status code of the config response, read from the top-level "code" key; it is 0 when the key
     * is absent.
     */
    public int code;
    public IAdUnit parentAdUnit;
    /**
     * Null until generateRequestId or setRequestId runs.
     */
    public String requestId;
    /**
     * These empty defaults, together with AdType.Unknown, are what isEmptyConfig treats as an
     * unfilled config.
     */
    public String name = "";
    public String id = "";
    public AdType adType = AdType.Unknown;
    public LoadMode loadMode = new LoadMode();
    /**
     * Filled by fromJson in "mediations" order, minus blocked networks. equals, getBannerAdSize
     * and findLineItem all depend on this order.
     */
    public List<LineItem> lineItems = new ArrayList<>();
    public AnimationEffect animationEffect;
    public RewardAdTips rewardTipsStyle;
    /**
     * requestTimeout, cacheTimeout and bannerRefreshInterval hold the JSON's seconds times 1000.
     * headerBiddingTimeout keeps the JSON value unscaled, with a default of 1000.
     */
    public int requestTimeout;
    public int cacheTimeout;
    public int headerBiddingTimeout;
    public int bannerRefreshInterval;
    public String callback;
    /**
     * Null for units made by create or createWithType, as is clientPosition; fromJson sets both
     * only when "ad_property" is present.
     */
    public RewardedVideoAd.RewardItem rewardItem;
    public boolean rewardApplyAllNetworks;
    public String skipInterType; // 逗号分隔的交互类型ID
    public boolean autoRefresh = false;
    public Segment segment;
    public int order;
    public ClientPosition clientPosition;
    public boolean pendingRefresh = false;

    //ABTest
    public String abtestAdId = "";
    public String abtestId = "";


    /**
     * Same as createWithType with AdType.Unknown, so the result counts as empty for isEmptyConfig
     * when adUnitId is empty.
     */
    public static AdUnitConfig create(String adUnitId) {
        return AdUnitConfig.createWithType(adUnitId, AdType.Unknown);
    }

    /**
     * Assigns default objects to loadMode, segment, animationEffect and rewardTipsStyle so those
     * getters have something to return for an unparsed unit; rewardItem and clientPosition stay
     * null.
     */
    public static AdUnitConfig createWithType(String adUnitId, AdType adType) {
        AdUnitConfig adUnit = new AdUnitConfig();
        adUnit.id = adUnitId;
        adUnit.adType = adType;
        adUnit.loadMode = new LoadMode();
        adUnit.segment = Segment.Builder().build();
        adUnit.animationEffect = new AnimationEffect();
        adUnit.rewardTipsStyle = new RewardAdTips();
        return adUnit;
    }

    /**
     * Starts from create(adUnitId), so a null jsonObject or an empty "ad_config" array yields a
     * unit with the given id and defaults. A non-null jsonObject still sets code.
     */
    public static AdUnitConfig fromJson(String tag, String adUnitId, JSONObject jsonObject) {
        AdUnitConfig adUnit = AdUnitConfig.create(adUnitId);
        if (jsonObject != null) {
            adUnit.code = jsonObject.optInt("code");
            JSONArray adUnitArray = jsonObject.optJSONArray("ad_config");
            if (adUnitArray != null && adUnitArray.length() > 0) {
                LogUtil.d(tag, "Parse AdUnit Success");
                // Only the first entry of "ad_config" is read; further entries are ignored.
                JSONObject adUnitJsonObject = adUnitArray.optJSONObject(0);
                JSONObject propertyJsonObject = adUnitJsonObject.optJSONObject("ad_property");
                if (propertyJsonObject != null) {
                    adUnit.name = propertyJsonObject.optString("ad_name");
                    // Overwrites the adUnitId passed in; optString gives "" when "ad_id" is
                    // missing, which empties id.
                    adUnit.id = propertyJsonObject.optString("ad_id");
                    adUnit.abtestAdId = propertyJsonObject.optString("abtest_ad_id");
                    adUnit.abtestId = propertyJsonObject.optString("abtest_id");
                    adUnit.adType = AdType.from(propertyJsonObject.optInt("ad_type"));
                    // LoadMode
                    Object mediation = propertyJsonObject.opt("mediation");//return null if is not found
                    // "mediation" may arrive as a JSON object or as a string holding JSON, and
                    // both end up in mediationObject. A malformed string or any other type leaves
                    // it null, and that null is what LoadMode.fromJson receives.
                    JSONObject mediationObject = null;
                    if (mediation instanceof String) {
                        try {
                            mediationObject = new JSONObject((String) mediation);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mediation instanceof JSONObject) {
                        mediationObject = (JSONObject) mediation;
                    }
                    adUnit.loadMode = LoadMode.fromJson(mediationObject);
                    // The flag defaults to on: a missing key reads as 1, so only a value other
                    // than 1 turns off using the waterfall cache first. It must follow
                    // LoadMode.fromJson, which replaces loadMode.
                    boolean adPriorityUseCache = propertyJsonObject.optInt("ad_proiority_use_cache", 1) == 1;
                    adUnit.loadMode.setUseWaterfallCacheAdFirst(adPriorityUseCache);
                    //加载策略
                    AutoLoadConfig autoLoadConfig = AutoLoadConfig.fromJson(propertyJsonObject.optJSONObject("auto_load"));
                    // The parallel count is copied from the load mode, so this must run after
                    // loadMode is built from "mediation". A null auto-load config is still stored
                    // as is.
                    if (autoLoadConfig != null) {
                        autoLoadConfig.setParallelCount(adUnit.loadMode.getParallelCount());
                    }
                    adUnit.loadMode.setAutoLoadConfig(autoLoadConfig);
                    // Seconds to milliseconds: a missing "request_timeout" gives 15 * 1000 =
                    // 15000, and a missing "cache_timeout" gives 1800 * 1000 = 1800000, which is
                    // 30 minutes.
                    adUnit.requestTimeout = 1000 * propertyJsonObject.optInt("request_timeout", 15);
                    adUnit.cacheTimeout = 1000 * propertyJsonObject.optInt("cache_timeout", 30 * 60);
                    adUnit.headerBiddingTimeout = propertyJsonObject.optInt("header_bidding_timeout", 1000);
                    adUnit.segment = Segment.fromJson(propertyJsonObject.optJSONObject("segment"));
                    adUnit.animationEffect = AnimationEffect.fromJson(propertyJsonObject.optJSONObject("custom_style"));
                    adUnit.rewardTipsStyle = RewardAdTips.parse(propertyJsonObject.optJSONObject("reward_tips_style"));
                    adUnit.clientPosition = ClientPosition.fromJson(propertyJsonObject.optJSONObject("positions"));
                    // 0 when absent, which hasBannerRefreshInterval reads as no refresh; a value
                    // of 30 becomes 30000.
                    adUnit.bannerRefreshInterval = propertyJsonObject.optInt("ad_refresh_time", 0) * 1000;
                    // When the keys are missing, the reward defaults to one "Reward".
                    String rewardItemName = propertyJsonObject.optString("ad_reward_item", "Reward");
                    int rewardItemAmount = propertyJsonObject.optInt("ad_reward_num", 1);
                    adUnit.rewardItem = new RewardedVideoAd.RewardItem(rewardItemName, rewardItemAmount);
                    adUnit.rewardApplyAllNetworks = propertyJsonObject.optInt("ad_reward_apply_all_networks", 0) == 1;
                    adUnit.callback = propertyJsonObject.optString("cb");
                    adUnit.skipInterType = propertyJsonObject.optString("skip_inter_type");
                }

                // Read once before the loop; a null Global leaves every network in.
                Global global = TorneRelAds.getDefault().getGlobal();

                // Line items take copies of the unit's timeouts, so this runs after the
                // ad_property block. When "ad_property" is absent, they receive the zero defaults.
                JSONArray lineItemArray = adUnitJsonObject.optJSONArray("mediations");
                if (lineItemArray != null) {
                    for (int i = 0; i < lineItemArray.length(); i++) {
                        JSONObject lineItemJsonObject = lineItemArray.optJSONObject(i);
                        LineItem lineItem = LineItem.fromJson(lineItemJsonObject);

                        // A blocked network is dropped before any field is copied, so it is not
                        // added to lineItems.
                        if (global != null && global.isImpBlocked(lineItem.getNetwork())) {
                            LogUtil.d(tag, "impBlockNetwork: " + lineItem.getDescription());
                            continue;
                        }
                        // set timeout value
                        lineItem.requestTimeOut = adUnit.requestTimeout;
                        // 单个LineItem的缓存时间（分钟）优先于AdUnit的缓存时间
                        if (lineItem.getImpCache().isEnabled()) {
                            // For example, 5 cache minutes become 5 * 60 * 1000 = 300000 ms,
                            // whatever cacheTimeout holds.
                            lineItem.cacheTimeOut = lineItem.getImpCache().getCacheMinutes() * 60 * 1000;
                        } else {
                            // Otherwise the unit's millisecond value from "cache_timeout" applies.
                            lineItem.cacheTimeOut = adUnit.cacheTimeout;
                        }
                        lineItem.headerBiddingTimeOut = adUnit.headerBiddingTimeout;
                        lineItem.bannerRefreshInterval = adUnit.bannerRefreshInterval;
                        // Points the line item's skipAd at this unit.
                        lineItem.skipAd = adUnit;
                        adUnit.lineItems.add(lineItem);
                    }
                }
            } else {
                LogUtil.d(tag, "Parse AdUnit Fail: adUnitArray Is Empty");
            }
        }
        return adUnit;
    }

    /**
     * Keeps at most the first 18 characters: a 24-character id becomes its 18-character prefix and
     * a shorter id is returned whole. Null or empty input gives "".
     */
    public static String truncateId(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId)) {
            int min = Math.min(adUnitId.length(), 18);
            return adUnitId.substring(0, min);
        }

        return "";
    }

    public boolean hasBannerRefreshInterval() {
        return bannerRefreshInterval > 0;
    }

    public boolean isRewardApplyAllNetworks() {
        return rewardApplyAllNetworks;
    }

    public String getCallback() {
        return callback;
    }

    public String getSkipInterType() {
        return skipInterType;
    }

    /**
     * Turns the comma-separated ids into InteractionType names joined by ", ". For example, "1,x"
     * maps 1 through fromId and maps the unparsable "x" to the ERROR type's name, giving two names
     * with no trailing separator. Ids are not trimmed, so "1, 2" sends " 2" to the ERROR branch. A
     * null or empty skipInterType gives "".
     */
    public String getSkipInterTypeNames() {
        String names = "";
        if (!TextUtils.isEmpty(skipInterType)) {
            String[] ids = skipInterType.split(",");
            for (String id : ids) {
                int type;
                try {
                    type = Integer.parseInt(id);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    type = AdContentInfo.InteractionType.ERROR.getId();
                }

                String name = AdContentInfo.InteractionType.fromId(type).name();
                names += name + ", ";
            }

            //如果以", "结尾，去掉最后的", "
            if (names.endsWith(", ")) {
                names = names.substring(0, names.length() - 2);
            }
        }


        return names;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Lower-cased random UUID string; it replaces any id set earlier, including one from
     * setRequestId.
     */
    public void generateRequestId() {
        requestId = UUID.randomUUID().toString().toLowerCase();

        LogUtil.d("AdUnit", "AdUnit RequestId is: " + requestId);
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns a new list in lineItems order, and a null filter keeps every item. Callers may
     * change the returned list without touching lineItems, but the LineItem objects themselves are
     * shared.
     */
    public List<LineItem> filterLineItems(LineItemFilter filter) {
        if (filter == null) {
            return new ArrayList<>(lineItems);
        }

        List<LineItem> lineItemList = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            if (filter.accept(lineItem)) {
                lineItemList.add(lineItem);
            }
        }
        return lineItemList;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Compares id, type, load mode, the three timeouts and the line items. Name, segment, reward,
     * styles and the other fields don't affect the result, and a subclass instance is never equal
     * because the class must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if (o == null || o.getClass() != AdUnitConfig.class) {
                return false;
            }
            AdUnitConfig adUnitConfig = (AdUnitConfig) o;
            boolean equalValue = id.equals(adUnitConfig.id)
                    && adType == adUnitConfig.adType
                    && loadMode.equals(adUnitConfig.loadMode)
                    && requestTimeout == adUnitConfig.requestTimeout
                    && cacheTimeout == adUnitConfig.cacheTimeout
                    && headerBiddingTimeout == adUnitConfig.headerBiddingTimeout;

            if (!equalValue) {
                return false;
            }

            if (lineItems.size() != adUnitConfig.lineItems.size()) {
                return false;
            }

            // Order matters: the same line items in a different order make the units unequal.
            for (int i = 0; i < lineItems.size(); i++) {
                boolean equal = lineItems.get(i).equals(adUnitConfig.lineItems.get(i));
                if (!equal) {
                    return false;
                }
            }
            return true;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Pushes the size to the line items present now; items added afterwards don't get it.
     */
    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        if (lineItems != null) {
            for (LineItem lineItem : lineItems) {
                lineItem.setBannerAdSize(bannerAdSize);
            }
        }
    }

    public void setParentAdUnit(IAdUnit parentAdUnit) {
        this.parentAdUnit = parentAdUnit;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        // The size is read from the first line item, which setBannerAdSize keeps in step with the
        // rest. With no line items the answer is BannerAdSize.UNKNOWN.
        if (lineItems == null || lineItems.isEmpty()) {
            return BannerAdSize.UNKNOWN;
        }
        return lineItems.get(0).getBannerAdSize();
    }

    @Override
    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<ILineItem> getLineItemList() {
        // A copy typed as ILineItem; changing it doesn't change lineItems.
        return new ArrayList<>(lineItems);
    }

    @Override
    public LoadMode getLoadMode() {
        return loadMode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public RewardedVideoAd.RewardItem getRewardItem() {
        return rewardItem;
    }

    /**
     * Each call merges the SDK-wide user segment from TorneRelAds into this unit's stored segment
     * object and returns it, so the stored segment itself changes. A null segment is returned as
     * null without merging.
     */
    @Nullable
    @Override
    public Segment getSegment() {
        if (segment != null) {
            Segment globalSegment = TorneRelAds.getDefault().getSegment();
            segment.mergeUserSegment(globalSegment);
        }

        return segment;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    //获取广告接口的状态码
    public int getCode() {
        return code;
    }

    /**
     * True when filterLineItems with the same filter keeps at least one item; a null filter counts
     * every item.
     */
    public boolean hasLineItems(LineItemFilter filter) {
        List<LineItem> lineItemList = filterLineItems(filter);
        return !lineItemList.isEmpty();
    }

    public IAdUnit getParentAdUnit() {
        return parentAdUnit;
    }

    /**
     * Linear scan that returns the first line item whose getItemId() equals itemId, or null when
     * none matches.
     */
    public LineItem findLineItem(String itemId) {
        for (LineItem lineItem : lineItems) {
            if (lineItem.getItemId().equals(itemId)) {
                return lineItem;
            }
        }
        return null;
    }


    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public String getAbtestAdId() {
        return abtestAdId;
    }

    public String getAbtestId() {
        return abtestId;
    }

    public String getShortId() {
        return AdUnitConfig.truncateId(id);
    }

    public String getAdTypeName() {
        return adType.getName();
    }

    @Override
    public String toString() {
        String lineItemStr = "";
        for (LineItem lineItem : lineItems) {
            lineItemStr += "\n, lineItem is " + lineItem.describe();
        }
        return "name: " + name + "adUnitId: " + id
                + ", adType: " + getAdTypeName()
                + ", loadMode: " + loadMode
                + ", animationEffect: " + animationEffect
                + ", rewardAdTips: " + rewardTipsStyle
                + ", requestTimeOut: " + requestTimeout
                + ", cacheTimeOut: " + cacheTimeout
                + ", headerBiddingTimeOut: " + headerBiddingTimeout
                + ", lineItemLit: [" + lineItemStr + "]";
    }

    public int getHeaderBiddingTimeout() {
        return headerBiddingTimeout;
    }

    public AnimationEffect getAnimationEffect() {
        return animationEffect;
    }

    public RewardAdTips getRewardTipsStyle() {
        return rewardTipsStyle;
    }

    public ClientPosition getClientPosition() {
        return clientPosition;
    }

    public int getLineItemCount() {
        return lineItems.size();
    }

    /**
     * True only when name and id are both empty and the type is Unknown, as for create with an
     * empty id. A unit with line items can still count as empty.
     */
    public boolean isEmptyConfig() {
        return TextUtils.isEmpty(name)
                && TextUtils.isEmpty(id)
                && adType == AdType.Unknown;
    }
}
