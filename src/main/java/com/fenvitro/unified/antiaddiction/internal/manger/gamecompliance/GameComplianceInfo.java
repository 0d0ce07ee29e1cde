/*
 * Parses the stored compliance config JSON into an age level, the age-tip text, two splash texts
 * and a decoded age icon. fromJson reads the fields from the "data" object and returns an instance
 * even when parsing fails. Callers such as GameComplianceManager then check which fields are
 * usable.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvitro.unified.antiaddiction.device.Logger2;

import org.json.JSONObject;

public class GameComplianceInfo {
    private static final String KEY_AGE_LEVEL = "age_level";
    private static final String KEY_AGE_TIPS = "age_appropriate";
    private static final String KEY_DATA = "data";
    private static final String KEY_SPLASH_ADVICE = "open_screen_1";
    private static final String KEY_SPLASH_INFO = "open_screen_2";
    private static final String TAG = "GameComplianceResult";
    private int mAge;
    private String mAgeTips;
    private Bitmap mAgeTipsIcon;
    private String mSplashAdvice;
    private String mSplashInfo;

    public static GameComplianceInfo fromJson(Context context, String jsonData) {
        GameComplianceInfo info = new GameComplianceInfo();
        try {
            // optJSONObject returns null when "data" is missing or is not an object; in that case
            // the strings stay null and mAge keeps its default of 0, not -1.
            JSONObject dataObj = new JSONObject(jsonData).optJSONObject(KEY_DATA);
            if (dataObj != null) {
                info.mAgeTips = dataObj.optString(KEY_AGE_TIPS);
                // A missing or non-numeric age_level gives -1, which the manager treats as an
                // invalid config; missing string keys give "" through optString.
                info.mAge = dataObj.optInt(KEY_AGE_LEVEL, -1);
                info.mSplashAdvice = dataObj.optString(KEY_SPLASH_ADVICE);
                info.mSplashInfo = dataObj.optString(KEY_SPLASH_INFO);
            }
            // The icon is decoded even when "data" was absent; it then uses age 0, which maps to
            // the 16 icon.
            info.mAgeTipsIcon = GameComplianceManager.sSelf.getAgeTipsBitmap(context, info.mAge);
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("GameComplianceResult", "result is :" + info.toString());
        return info;
    }

    public int getAge() {
        return this.mAge;
    }

    public String getAgeTips() {
        return this.mAgeTips;
    }

    public Bitmap getAgeTipsIcon() {
        return this.mAgeTipsIcon;
    }

    public String getSplashAdvice() {
        return this.mSplashAdvice;
    }

    public String getSplashInfo() {
        return this.mSplashInfo;
    }

    @Override
    public String toString() {
        return "GameComplianceInfo{mAge=" + this.mAge + ", mSplashAdvice='" + this.mSplashAdvice + "', mSplashInfo='" + this.mSplashInfo + "', mAgeTips='" + this.mAgeTips + "'}";
    }
}
