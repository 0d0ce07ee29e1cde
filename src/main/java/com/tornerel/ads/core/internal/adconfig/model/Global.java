/*
 * Holds SDK-wide settings parsed from a JSON config: networks whose line items are blocked,
 * refresh and event timing, event URLs, exchange rates, and several lists and flags.
 * fromJsonString parses text and returns null on any failure. fromJson fills defaults for missing
 * keys, and createEmpty returns the plain defaults. AdUnitConfig.fromJson calls isImpBlocked to
 * drop line items. getServerUrl prefers a test server set on TorneRelAds over the default URL.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global {

    public String config;
    public int abnormalShowThreshold;
    public List<Integer> impBlockNetworkIds = new ArrayList<>();
    /**
     * Matches what fromJson gives for a missing key: 15 * 60 seconds = 900000 ms.
     */
    public long refreshInterval = 15 * 60 * 1000;// 毫秒
    public int eventInterval = 0;// 毫秒
    public int eventThreshold = 1;// 次
    public List<String> eventUrls = new ArrayList<>();

    public boolean preRequestEnabled;
    public boolean acsEnabled;
    public RewardedVideoS2S s2sConfig;
    public JSONObject exchangeRates;

    public HashMap<String, String> hraisMap = new HashMap<>();
    public ArrayList<String> iasNames = new ArrayList<>();

    public static Global fromJsonString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return fromJson(jsonObject);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Global fromJson(JSONObject jsonObject) {
        Global global = new Global();
        if (jsonObject != null) {
            global.config = jsonObject.optString("c");
            JSONArray noImpLineItemArray = jsonObject.optJSONArray("imp_block_nw");
            if (null != noImpLineItemArray && noImpLineItemArray.length() > 0) {
                for (int j = 0; j < noImpLineItemArray.length(); j++) {
                    int networkId = noImpLineItemArray.optInt(j);
                    global.impBlockNetworkIds.add(networkId);
                }
            }
            global.abnormalShowThreshold = jsonObject.optInt("thres_abnormal_show", 0);
            // The server sends seconds, so 600 becomes 600000 ms. The product is computed as a
            // long.
            global.refreshInterval = jsonObject.optLong("refresh_interval", 15 * 60) * 1000L;
            // Seconds to milliseconds in int arithmetic; a missing key gives 0.
            global.eventInterval = jsonObject.optInt("event_interval") * 1000;
            global.eventThreshold = jsonObject.optInt("event_threshold", 1);
            JSONArray eventUrlArray = jsonObject.optJSONArray("event_url");
            if (eventUrlArray != null) {
                int length = eventUrlArray.length();
                for (int i = 0; i < length; i++) {
                    // Empty strings are skipped, so eventUrls holds only non-empty values.
                    String url = eventUrlArray.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        global.eventUrls.add(url);
                    }
                }
            }

            JSONArray hraisArray = jsonObject.optJSONArray("hrais");
            if (hraisArray != null) {
                int length = hraisArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject hraisJsonObject = hraisArray.optJSONObject(i);
                    String bundle = hraisJsonObject.optString("b");
                    String id = hraisJsonObject.optString("id");
                    // A repeated "b" value keeps the last id seen.
                    global.hraisMap.put(bundle, id);
                }
            }

            // Any non-zero "pr" enables this, while "acs" below must be exactly 1.
            global.preRequestEnabled = jsonObject.optInt("pr", 0) != 0;

            JSONArray iasArray = jsonObject.optJSONArray("ias");
            if (null != iasArray) {
                int length = iasArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = iasArray.optJSONObject(i);
                    String namePackage = jsonObj.optString("b");
                    global.iasNames.add(namePackage);
                }
            }

            global.exchangeRates = jsonObject.optJSONObject("ex_rate");

            global.acsEnabled = jsonObject.optInt("acs") == 1;
            global.s2sConfig = RewardedVideoS2S.parse(jsonObject.optJSONObject("s2s"));
        }
        return global;
    }

    public static Global createEmpty() {
        return new Global();
    }

    public int getAbnormalShowThreshold() {
        return abnormalShowThreshold;
    }

    /**
     * Shuffles the passed list in place, so each call reorders eventUrls itself, then returns the
     * first non-empty string. A null or empty list, or one holding only empty strings, yields
     * defValue.
     */
    public final String pickRandomNonEmpty(List<String> values, String defValue) {
        if (values != null && !values.isEmpty()) {
            Collections.shuffle(values);
            for (int i = 0; i < values.size(); i++) {
                String url = values.get(i);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }

        return defValue;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public int getEventInterval() {
        return eventInterval;
    }

    public int getEventThreshold() {
        return eventThreshold;
    }

    public String getEventUrl() {
        return pickRandomNonEmpty(eventUrls, "");
    }

    /**
     * A code missing from ex_rate yields NaN through optDouble, whereas an absent ex_rate object
     * yields 0.
     */
    public double getExchangeRate(String currencyCode) {
        if (exchangeRates != null) {
            return exchangeRates.optDouble(currencyCode);
        }
        return 0;
    }

    /**
     * A non-empty test server set on TorneRelAds overrides the default URL.
     */
    public String getServerUrl() {
        String testServer = TorneRelAds.getDefault().getTestServer();
        if (!TextUtils.isEmpty(testServer)) {
            return testServer;
        }
        return getDefaultServerUrl();
    }

    public HashMap<String, String> getHraisMap() {
        return hraisMap;
    }

    public ArrayList<String> getIasNames() {
        return iasNames;
    }

    public boolean isPreRequestEnabled() {
        return preRequestEnabled;
    }

    /**
     * Checks the network's id against the ids from "imp_block_nw"; network is dereferenced, so it
     * must not be null.
     */
    public boolean isImpBlocked(Network network) {
        return impBlockNetworkIds != null && impBlockNetworkIds.contains(network.getNetworkId());
    }

    public boolean isAcsEnabled() {
        return acsEnabled;
    }

    public RewardedVideoS2S getS2sConfig() {
        return s2sConfig;
    }

    @Override
    @NonNull
    public String toString() {
        return "c is " + config +
                ", imp_block_nw is " + impBlockNetworkIds +
                ", thres_abnormal_show is " + abnormalShowThreshold +
                ", refresh_interval is " + refreshInterval +
                ", event_interval is " + eventInterval +
                ", event_threshold is " + eventThreshold +
                ", event_url is " + eventUrls +
                ", s2s is " + s2sConfig +
                ", ex_rate is " + exchangeRates;
    }

    /**
     * The system property "tornerel.server.url" overrides the built-in default when it is set.
     */
    public static String getDefaultServerUrl() {
        return System.getProperty("tornerel.server.url", "http://api.adserver.example/");
    }
}
