/*
 * Holds one mediation entry parsed from a server JSON object and answers questions about it: its
 * ad type, network, priority, eCPM and network-side unit id. fromJson fills the public fields,
 * turns the network's param JSON into a string map of server extras, and derives the
 * header-bidding flag and description from that map. The eCPM used everywhere comes from getEcpm,
 * which prefers a runtime override set by updateEcpm over the configured values. Each eCPM setter
 * re-runs updateDescription so the cached description keeps up. Items sort by ascending priority
 * number, then by descending eCPM, and network-specific extras keys decide the ad unit id and the
 * interstitial style.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.impconfig.ImpCache;
import com.tornerel.ads.core.internal.adconfig.model.impconfig.ImpCap;
import com.tornerel.ads.core.internal.adconfig.model.impconfig.ImpPace;
import com.tornerel.ads.core.internal.adconfig.model.impconfig.Pdr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw Comparable, so compareTo accepts any Object and casts it; sorting a list that mixes in other
 * types throws ClassCastException.
 */
public class LineItem implements ILineItem, Comparable {

    /**
     * Trims the value first, so " 2 " yields 2; a missing, empty or all-space value yields -1. A
     * non-numeric value such as "abc" throws NumberFormatException to the caller.
     */
    public static int parseIntExtra(Map<String, String> serverExtras, String key) {
        String intExtra = serverExtras.get(key);
        if (intExtra != null && !TextUtils.isEmpty(intExtra.trim())) {
            return Integer.parseInt(intExtra.trim());
        }
        return -1;
    }

    public static LineItem create() {
        return new LineItem();
    }

    /*************************
     * From server config
     **************************/
    // Server config
    public String itemId;
    public String name;
    public AdType adType;
    public BannerAdSize bannerAdSize;
    /**
     * Lower numbers sort first in compareByPriority; fromJson defaults it to 1 when "priority" is
     * absent.
     */
    public int priority;
    public int ratio;
    /**
     * Configured eCPM; when it is 0 or below, getBaseEcpm falls back to lineItemEcpm.
     */
    public float ecpm;
    /**
     * Raw text of ecpm, compared in equals for non-bidding items and rewritten by setEcpm.
     */
    public String ecpmText;
    /**
     * requestTimeOut, cacheTimeOut, bannerRefreshInterval and requestMaxRetry are not read by
     * fromJson, so they stay 0 unless assigned directly.
     */
    public int requestTimeOut;
    public int cacheTimeOut;
    public int bannerRefreshInterval;
    public int requestMaxRetry;
    public Network network;

    public String networkClass;
    public String mediationVersion;
    public String networkSdkVersion;
    /**
     * Network param JSON kept as text; parseServerExtras turns it into the serverExtras map above,
     * which is null until fromJson fills it.
     */
    public String params;

    // Skip ad unit
    public AdUnitConfig skipAd;

    // Extra
    public Map<String, String> serverExtras;
    /**
     * True only when the "header_bidding" server extra parses to 1.
     */
    public boolean headerBidding;
    /**
     * Not read by fromJson, so it stays 0 unless assigned directly.
     */
    public int headerBiddingTimeOut;
    public String rwvvid;
    public String tid;
    public SecondaryLineItem secondaryLineItem;

    /**
     * LineItem Id on the other ad platform
     */
    public String lineItemId;
    /**
     * The eCPM of the LineItem on the other ad platform
     */
    public float lineItemEcpm;
    /**
     * Raw text of lineItemEcpm; compared in equals for non-bidding items only.
     */
    public String lineItemEcpmText;

    //Error Request Strategy
    public int requestFreezeTime;
    public int requestInvalidTime;
    public int requestErrorTime;

    // Callback
    public String callback;
    public String upUrl;

    //PDR Strategy
    public List<Pdr> pdrList = new ArrayList<>();

    /**
     * Calculated after loading from server config
     */
    public String description;

    // Frequency cap
    public ImpCap impCap;
    public ImpPace impPace;
    public ImpCache impCache;

    // Event track strategy
    public boolean eventTrackEnabled = true;

    /**
     * Set only through setPosition; it plays no part in ordering or equality.
     */
    public int position;
    // The updated eCPM of the LineItem
    public float updatedEcpm;

    /**
     * Leaves every field at its default: pdrList empty, eventTrackEnabled true, serverExtras,
     * network and skipAd null.
     */
    public LineItem() {
    }

    /**
     * A null object yields a bare LineItem holding only the field defaults, with serverExtras
     * still null.
     */
    public static LineItem fromJson(JSONObject jsonObject) {
        LineItem lineItem = new LineItem();
        if (jsonObject != null) {
            // opt calls never throw on missing keys: strings come back as "" and ints as 0 unless
            // a default is given.
            lineItem.itemId = jsonObject.optString("id");
            lineItem.name = jsonObject.optString("name");
            lineItem.adType = AdType.from(jsonObject.optInt("ad_type"));
            // -1 is passed to getSize when "banner_size" is absent.
            lineItem.bannerAdSize = BannerAdSize.getSize(jsonObject.optInt("banner_size", -1));

            JSONObject network = jsonObject.optJSONObject("network");
            if (network != null) {
                lineItem.network = Network.fromId(network.optInt("id"));
                lineItem.networkClass = network.optString("class");
                // param may be a JSON object or another value; its toString text is what
                // parseServerExtras parses next.
                Object params = network.opt("param");
                if (params != null) {
                    lineItem.params = params.toString();
                }
            }
            // Must run after params is set above, and before the header-bidding check below, which
            // reads these extras.
            lineItem.serverExtras = lineItem.parseServerExtras();
            try {
                Map<String, String> serverExtras = lineItem.getServerExtras();
                if (serverExtras.containsKey("header_bidding")) {
                    String headBidding = serverExtras.get("header_bidding");
                    if (!TextUtils.isEmpty(headBidding)) {
                        // "1" gives true and "0" false; a value that fails to parse, such as
                        // "yes", is caught below and leaves headerBidding false.
                        lineItem.headerBidding = Integer.valueOf(headBidding.trim()) == 1;
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            lineItem.priority = jsonObject.optInt("priority", 1);
            //Bidding or lineitem eCPM --- eCPM
            lineItem.ecpmText = jsonObject.optString("ecpm");
            // A missing "ecpm" gives "", which leaves ecpm at 0.
            if (!TextUtils.isEmpty(lineItem.ecpmText)) {
                // For example "2.5" gives 2.5f; an absent key leaves ecpm at 0 so getBaseEcpm uses
                // lineItemEcpm.
                lineItem.ecpm = Float.valueOf(lineItem.ecpmText);
            }
            //ratio
            lineItem.ratio = jsonObject.optInt("ratio");
            //lineitem id
            lineItem.lineItemId = jsonObject.optString("lineitem_id");
            //eCPM for other platform
            lineItem.lineItemEcpmText = jsonObject.optString("lineitem_ecpm");
            if (!TextUtils.isEmpty(lineItem.lineItemEcpmText)) {
                lineItem.lineItemEcpm = Float.valueOf(lineItem.lineItemEcpmText);
            }
            lineItem.impCap = ImpCap.fromJson(jsonObject.optJSONObject("imp_cap"));
            lineItem.impPace = ImpPace.fromJson(jsonObject.optJSONObject("imp_pace"));
            lineItem.impCache = ImpCache.fromJson(jsonObject.optJSONObject("imp_cache"));
            // Each request time is stored as the config value times 1000, so 30 becomes 30000; a
            // missing key gives 0.
            lineItem.requestErrorTime = jsonObject.optInt("request_error_time") * 1000;
            lineItem.requestFreezeTime = jsonObject.optInt("request_freeze_time") * 1000;
            lineItem.requestInvalidTime = jsonObject.optInt("request_invalid_time") * 1000;
            // "cb" and "up" become "" when absent, which keeps upUrl non-null for equals.
            lineItem.callback = jsonObject.optString("cb");
            lineItem.upUrl = jsonObject.optString("up");
            // Entries go through Pdr.parse in array order; a missing "pdr" leaves the list empty.
            JSONArray array = jsonObject.optJSONArray("pdr");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Pdr pdr = Pdr.parse(array.optJSONObject(i));
                    lineItem.pdrList.add(pdr);
                }
            }
            // Runs last because the description reads name, network, priority, eCPM, ratio and
            // params set above.
            lineItem.updateDescription();
        }
        return lineItem;
    }

    public ImpPace getImpPace() {
        return impPace;
    }

    public ImpCache getImpCache() {
        return impCache;
    }

    public int getRequestMaxRetry() {
        return requestMaxRetry;
    }

    public int getRequestErrorTime() {
        return requestErrorTime;
    }

    public int getRequestFreezeTime() {
        return requestFreezeTime;
    }

    public int getRequestInvalidTime() {
        return requestInvalidTime;
    }

    public String getCallback() {
        return callback;
    }

    /**
     * Returns a new list on each call, so callers may add or remove without touching pdrList; the
     * Pdr objects themselves are shared.
     */
    @NonNull
    public List<Pdr> getPdrList() {
        return new ArrayList<Pdr>(pdrList);
    }

    public String getDescription() {
        return description;
    }

    public AdUnitConfig getSkipAd() {
        return skipAd;
    }

    public boolean isEventTrackEnabled() {
        return eventTrackEnabled;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Builds a one-line debug summary. Banner size and refresh interval appear only for Banner
     * items, the updated eCPM only when above 0, and SkipAd shows empty brackets when skipAd is
     * null.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();

        sb.append("name: ").append(name).
                append(", network: ").append(network.toString())
                .append("-").append(networkSdkVersion).append("-")
                .append(mediationVersion).
                        append(", adType: ").append(adType.getName()).
                        append(", params: ").append(getParams());

        sb.append(adType == AdType.Banner ? ", bannerAdSize: " + bannerAdSize.getDesc() : "");
        sb.append(adType == AdType.Banner ? ", bannerAdRefreshInterval: " + bannerRefreshInterval : "");
        sb.append(", priority:").append(priority);

        sb.append(", eCPM: ").append(ecpm);
        sb.append(", LineItem eCPM: ").append(lineItemEcpm);
        sb.append(updatedEcpm > 0 ? ", updated eCPM: " + updatedEcpm : "");
        sb.append(", used eCPM: ").append(getEcpm());
        sb.append(", ratio: ").append(ratio);
        sb.append(", isHeaderBidding: ").append(headerBidding);

        sb.append(", ImpCap: [").append(impCap).
                append("], ImpPace: [").append(impPace).
                append("], ImpCache: [").append(impCache).
                append("], SkipAd: [").append(skipAd != null ? (skipAd.getSkipInterType() + " ==> " + skipAd.getSkipInterTypeNames()) : "").
                append("]");

        return sb.toString();
    }

    /**
     * Caches the short summary in description and needs a non-null network. Example: name "A",
     * priority 2, eCPM in use 1.5, ratio 10 gives "A(<network name>): priority-2, eCPM-1.5,
     * ratio-10", with ", " and params appended when hasParams is true.
     */
    public final void updateDescription() {
        if (hasParams()) {
            description = name + "(" + network.getNetworkName() + "): priority-"
                    + priority + ", "
                    + "eCPM-"
                    + getEcpm() + ", ratio-" + ratio + ", " + params;

        } else {
            description = name + "(" + network.getNetworkName() + "): priority-"
                    + priority + ", " + "eCPM-"
                    + getEcpm() + ", ratio-" + ratio;

        }
    }

    /**
     * Also decides whether getParams returns params or "".
     */
    public final boolean hasParams() {
        // CREATIVE, MARKETPLACE 没有 Params
        return !(network == Network.MARKETPLACE
                || network == Network.CREATIVE);
    }

    /**
     * Returns a new mutable map, never null, and empty when params is null or "". Each top-level
     * key maps to its optString text, so 5 becomes "5" and a nested object becomes its JSON text.
     * Malformed params fail in the JSONObject constructor before any put, so the result is then
     * empty.
     */
    public final Map<String, String> parseServerExtras() {
        if (TextUtils.isEmpty(params)) {
            return new HashMap<>();
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, jsonObject.optString(key));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Casts without a check; a non-LineItem argument throws ClassCastException.
        return compareByPriority((LineItem) o);
    }

    /**
     * Ascending by priority number, then descending by the eCPM in use. For example, priority 1
     * sorts before priority 2; at equal priority, eCPM 3.0 sorts before 2.0. Because getEcpm is
     * used, a later updateEcpm can change an item's place.
     */
    public int compareByPriority(@NonNull LineItem o) {
        if (priority > o.priority) {
            return 1;
        }
        if (priority < o.priority) {
            return -1;
        }
        if (getEcpm() > o.getEcpm()) {
            return -1;
        }
        if (getEcpm() < o.getEcpm()) {
            return 1;
        }
        return 0;
    }

    /**
     * @param enabled whether event tracking is enabled
     */
    @Override
    public void enableEventTrack(boolean enabled) {
        this.eventTrackEnabled = enabled;
    }

    /**
     * Only the exact LineItem class matches, so subclasses never compare equal. itemId, name and
     * lineItemId are not part of the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o.getClass() != LineItem.class) {
            return false;
        }
        LineItem other = (LineItem) o;

        // networkClass, upUrl, ecpmText and lineItemEcpmText are compared through equals
        // on this side, so each must be non-null here. fromJson sets all of them; params may be
        // null when network.param is absent. No hashCode is defined to go with this equals.
        boolean equals = adType.equals(other.adType)
                && bannerAdSize == other.bannerAdSize
                && bannerRefreshInterval == other.bannerRefreshInterval
                && network == other.network
                && networkClass.equals(other.networkClass)
                && TextUtils.equals(params, other.params)
                && priority == other.priority
                && ratio == other.ratio
                && headerBidding == other.headerBidding
                && requestTimeOut == other.requestTimeOut
                && requestMaxRetry == other.requestMaxRetry
                && headerBiddingTimeOut == other.headerBiddingTimeOut
                && requestErrorTime == other.requestErrorTime
                && requestFreezeTime == other.requestFreezeTime
                && requestInvalidTime == other.requestInvalidTime
                && upUrl.equals(other.upUrl);
        // For header-bidding items the eCPM texts are skipped, so two bidding items that differ
        // only in price are equal; the flag was already matched against other above.
        if (isHeaderBidding()) {
            return equals;
        }
        equals = equals
                && ecpmText.equals(other.ecpmText);
        return equals && lineItemEcpmText.equals(other.lineItemEcpmText);
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public IAdUnit getAdUnit() {
        // Returns the skip ad unit config, which may be null.
        return getSkipAd();
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    @Override
    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    /**
     * An override above 0 wins. For example, with ecpm 0 and lineItemEcpm 2.5 the result is 2.5;
     * after updateEcpm(4) it is 4.
     */
    @Override
    public float getEcpm() {
        return updatedEcpm > 0 ? updatedEcpm : getBaseEcpm();
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return headerBiddingTimeOut;
    }

    /**
     * Returns lineItemId, the id on the other platform, not itemId.
     */
    @Override
    public String getId() {
        return lineItemId;
    }

    @Override
    public String getMediationVersion() {
        return mediationVersion;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * Starts from lineItemId and, for most networks, replaces it with one network-specific key
     * from the server extras. Networks without a case below keep the lineItemId default.
     */
    @Override
    public String getNetworkAdUnitId() {
        Map<String, String> serverExtras = getServerExtras();
        String adUnitId = getLineItemId();
        switch (getNetwork()) {
            case AMAZON:
                adUnitId = getLineItemId();
                break;
            case ALIGAMES:
                adUnitId = serverExtras.get("post_id");
                break;
            case DFP:
                adUnitId = serverExtras.get("adunit_id");
                break;

            case INMOBI:
                adUnitId = serverExtras.get("placement_id");
                break;
            case ADMOB:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case FACEBOOK:
                adUnitId = serverExtras.get("placement_id");
                break;
            case MOPUB:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case ADCOLONY:
                adUnitId = serverExtras.get("zone_id");
                break;
            case APPLOVIN:
                adUnitId = serverExtras.get("zone_id");
                break;
            case FLURRY:
                adUnitId = serverExtras.get("adunit_name");
                break;
            case IRON_SOURCE:
                adUnitId = serverExtras.get("instance_id");
                break;
            case TAPJOY:
                adUnitId = serverExtras.get("placement_name");
                break;
            case UNITY:
                adUnitId = serverExtras.get("placement_id");
                break;
            case VUNGLE:
                adUnitId = serverExtras.get("placement_reference_id");
                break;
            case CHARTBOOST:
                adUnitId = serverExtras.get("location");
                break;
            case FYBER:
                adUnitId = serverExtras.get("spot_id");
                break;
            case DAP:
                adUnitId = serverExtras.get("placement_id");
                break;
            case BAIDU:
                adUnitId = serverExtras.get("adplace_id");
                break;
            case DISPLAYIO:
                adUnitId = serverExtras.get("placement_id");
                break;
            case GDT:
                adUnitId = serverExtras.get("pos_id");
                break;
            case _360:
                adUnitId = serverExtras.get("adspace_id");
                break;
            case TOUTIAO:
                adUnitId = serverExtras.get("code_id");
                break;
            case XIAOMI:
                adUnitId = serverExtras.get("position_id");
                break;
            case OPPO:
                adUnitId = serverExtras.get("pos_id");
                break;
            case VIVO:
                adUnitId = serverExtras.get("pos_id");
                break;
            case _4399:
                adUnitId = serverExtras.get("pos_id");
                break;
            case MARKETPLACE:
                adUnitId = serverExtras.get("placement_id");
                // An empty or missing placement_id falls back to the skip ad unit's id, which
                // needs skipAd to be set.
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = getSkipAd().getId();
                }
                break;
            case MAIO:
                adUnitId = serverExtras.get("zone_id");
                break;
            case NEND:
                adUnitId = serverExtras.get("spot_id");
                break;
            case MINTEGRAL:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case ADGENERATION:
                adUnitId = serverExtras.get("location_id");
                break;
            case CRITEO:
                adUnitId = serverExtras.get("unit_id");
                break;
            case ZHONGHUI_ADS:
                adUnitId = serverExtras.get("pos_id");
                break;
            case TMS:
                adUnitId = getLineItemId();
                break;
            case FIVE:
                adUnitId = serverExtras.get("slot_id");
                break;
            case KUAISHOU:
                adUnitId = serverExtras.get("pos_id");
                break;
            case IMOBILE:
                adUnitId = serverExtras.get("spot_id");
                break;
            case SIGMOB:
                adUnitId = serverExtras.get("placement_id");
                break;
            case PANGLE:
                adUnitId = serverExtras.get("code_id");
                break;
            case PREBID:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case APPNEXUS:
                adUnitId = serverExtras.get("placement_id");
                break;
            case OUPENG:
                adUnitId = serverExtras.get("slot_id");
                break;
            case IFLY:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case TUIA:
                adUnitId = serverExtras.get("slot_id");
                break;
            case YOUDAO:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case APPLOVIN_MAX:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case MOBRAIN:
                adUnitId = serverExtras.get("code_id");
                break;
            case ALIBC:
                adUnitId = serverExtras.get("pid");
                break;
            case QTT:
                adUnitId = serverExtras.get("slot_id");
                break;
            case LINKAI:
                adUnitId = serverExtras.get("position_id");
                break;
            case JAD:
                adUnitId = serverExtras.get("placement_id");
                break;
            case YKY:
                adUnitId = serverExtras.get("pos_id");
                break;
            case TOPON:
                adUnitId = serverExtras.get("placement_id");
                break;
            case MEISHU:
                adUnitId = serverExtras.get("pid");
                break;
            case TRADPLUS:
                adUnitId = serverExtras.get("adunit_id");
                break;
            case SAN:
                adUnitId = serverExtras.get("placement_id");
                break;
            case MINT:
                adUnitId = serverExtras.get("placement_id");
                break;
            case TAURUSXM:
                adUnitId = serverExtras.get("ad_id");
                break;
            case CREATIVE:
                adUnitId = getLineItemId();
                break;
        }
        // Null when the network's key is absent from the extras.
        return adUnitId;
    }

    @Override
    public String getNetworkSdkVersion() {
        return networkSdkVersion;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getRWVVID() {
        return rwvvid;
    }

    @Override
    public int getRequestTimeOut() {
        return requestTimeOut;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    @Override
    public String getTId() {
        return tid;
    }

    public String getUp() {
        return upUrl;
    }

    /**
     * Also rewrites ecpmText so equals sees the new value, for example 1.5f stores "1.5"; an
     * active updatedEcpm still takes precedence in getEcpm.
     */
    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
        this.ecpmText = String.valueOf(ecpm);
        updateDescription();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean isHeaderBidding() {
        return headerBidding;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setNetworkSdkVersion(String networkSdkVersion) {
        this.networkSdkVersion = networkSdkVersion;
    }

    public String getItemId() {
        return itemId;
    }

    public void setMediationVersion(String mediationVersion) {
        this.mediationVersion = mediationVersion;
    }

    public String getNetworkClass() {
        return networkClass;
    }

    public void setRwvvid(String rwvvid) {
        this.rwvvid = rwvvid;
    }

    public String getParams() {
        return hasParams() ? params : "";
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Reads the network's extra through parseIntExtra. A missing value is -1 and matches no case,
     * and networks not listed return false. Example: "3" under TOUTIAO or PANGLE gives true, while
     * XIAOMI and KUAISHOU treat 0 as interstitial.
     */
    public boolean isInterstitial() {
        Map<String, String> serverExtras = getServerExtras();
        int interstitialMode = -1;
        // Each network marks its interstitial style with its own interstitial_mode values
        switch (getNetwork()) {
            case TOUTIAO:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return (interstitialMode == 1 || interstitialMode == 3);
            case OPPO:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 1;
            case XIAOMI:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 0;
            case BAIDU:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 1;
            case GDT:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                // GDT also needs content_type equal to 1.
                return (interstitialMode == 1 && parseIntExtra(serverExtras, "content_type") == 1);
            case MINTEGRAL:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 1;
            case NEND:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 1;
            case KUAISHOU:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 0;
            case PANGLE:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return (interstitialMode == 1 || interstitialMode == 3);
            case PREBID:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 1;
            case IFLY:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return interstitialMode == 1;
            case MOBRAIN:
                interstitialMode = parseIntExtra(serverExtras, "interstitial_mode");
                return (interstitialMode == 1 || interstitialMode == 2);
        }
        return false;
    }

    /**
     * Formats the eCPM in use, not the ecpmText field: with updatedEcpm 4 it returns "4.0".
     */
    public String getEcpmText() {
        return String.valueOf(getEcpm());
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }

    /**
     * For example, ecpm 3 gives 3; ecpm 0 with lineItemEcpm 2.5 gives 2.5.
     */
    public float getBaseEcpm() {
        return ecpm > 0 ? ecpm : lineItemEcpm;
    }

    /**
     * Clearing the override makes getEcpm fall back to the base eCPM, so the description is
     * rebuilt.
     */
    public void resetUpdatedEcpm() {
        this.updatedEcpm = 0;
        updateDescription();
    }

    /**
     * A value of 0 or below has no effect on getEcpm, since only values above 0 count as an
     * override.
     */
    @Override
    public void updateEcpm(float ecpm) {
        this.updatedEcpm = ecpm;
        updateDescription();
    }

    public boolean hasUpdatedEcpm() {
        return updatedEcpm > 0;
    }

    public float getUpdatedEcpm() {
        return updatedEcpm;
    }

    public int getRatio() {
        return ratio;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public ImpCap getImpCap() {
        return impCap;
    }

    /**
     * Wraps this item and its current secondary line item in a new proxy on each call.
     */
    public ILineItem getApiLineItem() {
        return LineItemProxy.newBuilder().setLineItem(this).withSecondaryLineItem(secondaryLineItem).build();
    }
}
