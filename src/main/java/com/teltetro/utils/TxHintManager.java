/*
 * Decides whether the withdraw hint may pop. It keeps "popFlag" in the "TX_HINT" preferences so
 * the hint pops once, and reads cash and identity from the shared GameDataCache. setActivity must
 * come before loadPopFlag or savePopFlag, because the preferences are reached through that
 * activity. It also stamps request bodies and turns amounts into short text.
 */
package com.teltetro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Withdraw (提现) hint: pops once when the cash reaches the first withdrawable amount. Also signs the
 * requests to the backend and formats the amounts (10000 gold = 1元).
 */
public class TxHintManager {
    private static final TxHintManager instance = new TxHintManager();
    private static final float TX_HINT_AMOUNT = 0.3f;
    private static final float GOLD_PER_YUAN = 10000f;
    private static final int MAX_TITLE_LENGTH = 8;

    /** Count-up animation: ms between ticks, and ticks per count. */
    public int maxPoints = 50;
    public float rateThreshold = 20;

    private Activity activity;
    private boolean popFlag;

    public static TxHintManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("TX_HINT", Context.MODE_PRIVATE);
    }

    public void loadPopFlag() {
        // A missing key reads as false, so on a fresh install the hint may pop.
        popFlag = prefs().getBoolean("popFlag", false);
    }

    public void savePopFlag(boolean flag) {
        popFlag = flag;
        prefs().edit().putBoolean("popFlag", flag).apply();
    }

    /**
     * E.g. cash 0.29 gives false and 0.3 gives true, until savePopFlag(true) is called.
     */
    public boolean canPopTxHint() {
        return !popFlag && GameDataCache.getInstance().cashAmount >= TX_HINT_AMOUNT;
    }

    /** Adds the user id, a timestamp and the sign over them to the request body. */
    public JSONObject buildSignedJson(JSONObject body) {
        try {
            GameDataCache cache = GameDataCache.getInstance();
            long ts = System.currentTimeMillis();
            body.put("userId", cache.userId);
            body.put("ts", ts);
            // The sign is the lowercase hex MD5 of userId, ts and token joined with no separator.
            // A JSONException is only printed, so the body may come back partly filled.
            body.put("sign", md5(cache.userId + ts + cache.userToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A digest failure yields an empty sign instead of an exception.
            return "";
        }
    }

    /** Rounded to the fen, no trailing zeros: 12.0 → "12", 0.35 → "0.35". */
    public String formatFloat(float value) {
        // Going through Float.toString keeps the short decimal form, e.g. 0.35f stays 0.35 rather
        // than its long binary expansion; HALF_UP then rounds 0.355 to 0.36.
        BigDecimal d = new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Zero is returned as "0" directly, whatever scale is left.
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    public String formatScaled(float gold) {
        // E.g. 12345 gold / 10000 = 1.2345, shown as "1.23".
        return formatFloat(gold / GOLD_PER_YUAN);
    }

    public String getGoldText() {
        return formatScaled(GameDataCache.getInstance().goldNum);
    }

    public String shortenText(String text) {
        if (text == null || text.length() <= MAX_TITLE_LENGTH) {
            return text;
        }
        // Keeps the first 8 chars and adds an ellipsis; null and short text come back unchanged.
        return text.substring(0, MAX_TITLE_LENGTH) + "…";
    }
}
