/*
 * Turns the JSON config text into a flat set of library keys. Each known section under the
 * top-level "data" object fills its own fields. Anything that is absent keeps its default, an
 * empty string for the text fields and 0 for the numbers.
 */
package com.fenvitro.unified.sdk.config;

import org.json.JSONObject;

public final class SdkConfig {

    public String umengAppKey = "";
    public String appsFlyerDevKey = "";
    public String rangersAppId = "";
    public String rangersAppName = "";
    public String metaSecLicense = "";
    public String torneRelAppId = "";
    public String weChatAppId = "";
    public String udeskDomain = "";
    public String udeskAppKey = "";
    public String udeskAppId = "";

    /**
     * Both stay 0 unless a Day1Retention section is present.
     */
    public int day1RetentionType;
    public int day1RetentionNum;

    /**
     * Never throws. If the text is null or not valid JSON, the exception is caught and an
     * all-default object is returned. For example, {"data":{"Umeng":{"AppKey":"k"}}} gives
     * umengAppKey "k" and leaves every other field empty.
     */
    public static SdkConfig parse(String config) {

        SdkConfig sdkConfig = new SdkConfig();

        try {
            // A missing "data" key, or one that is not an object, makes optJSONObject return null,
            // and every section is then skipped.
            JSONObject dataObj = new JSONObject(config).optJSONObject("data");
            if (dataObj != null) {

                JSONObject umengObj = dataObj.optJSONObject("Umeng");
                if (umengObj != null) {
                    // optString returns "" for a missing key, the same as the field defaults.
                    // FenviTro's TextUtils.isEmpty checks therefore treat an absent key and an
                    // empty one alike.
                    sdkConfig.umengAppKey = umengObj.optString("AppKey");
                }

                JSONObject appsFlyerObj = dataObj.optJSONObject("AppsFlyer");
                if (appsFlyerObj != null) {
                    sdkConfig.appsFlyerDevKey = appsFlyerObj.optString("DevKey");
                }

                JSONObject rangersObj = dataObj.optJSONObject("RangersAppLog");
                if (rangersObj != null) {
                    sdkConfig.rangersAppId = rangersObj.optString("AppId");
                    sdkConfig.rangersAppName = rangersObj.optString("AppName");
                }

                JSONObject metaSecObj = dataObj.optJSONObject("MetaSec");
                if (metaSecObj != null) {
                    sdkConfig.metaSecLicense = metaSecObj.optString("License");
                }

                JSONObject torneRelObj = dataObj.optJSONObject("TorneRel");
                if (torneRelObj != null) {
                    sdkConfig.torneRelAppId = torneRelObj.optString("AppId");
                }

                JSONObject weChatObj = dataObj.optJSONObject("WeChat");
                if (weChatObj != null) {
                    sdkConfig.weChatAppId = weChatObj.optString("AppId");
                }

                JSONObject privacyObj = dataObj.optJSONObject("Privacy");
                if (privacyObj != null) {
                    String privacyPolicy = privacyObj.optString("PrivacyPolicy");

                    // 更新时间
                    long privacyUpdateTime = privacyObj.optLong("UpdateTime");

                }

                JSONObject udeskObj = dataObj.optJSONObject("Udesk");
                if (udeskObj != null) {
                    // Each Udesk value is read on its own, so a section holding only Domain leaves
                    // the app key and app id empty.
                    sdkConfig.udeskDomain = udeskObj.optString("Domain");
                    sdkConfig.udeskAppKey = udeskObj.optString("AppKey");
                    sdkConfig.udeskAppId = udeskObj.optString("AppId");
                }

                JSONObject day1RetentionObj = dataObj.optJSONObject("Day1Retention");
                if (day1RetentionObj != null) {
                    // Both optInt calls fall back to 0 when the key is missing or not convertible
                    // to a number. The explicit 0 on Type behaves the same as the plain call on
                    // Num.
                    sdkConfig.day1RetentionType = day1RetentionObj.optInt("Type", 0);
                    sdkConfig.day1RetentionNum = day1RetentionObj.optInt("Num");
                }

                JSONObject agreementsObj = dataObj.optJSONObject("Agreements");
                if (agreementsObj != null) {
                    // 更新时间
                    long updateTime = agreementsObj.optLong("UpdateTime");
                    String agreementListUrl = agreementsObj.optString("agreement_list_url");
                    String agreementYUrl = agreementsObj.optString("agreement_y_url");
                    String anti_cheat_url = agreementsObj.optString("anti_cheat_url");
                    String userAgreementUrl = agreementsObj.optString("user_agreement_url");
                    String userLogoutUrl = agreementsObj.optString("user_logout_url");
                    String withdrawAgreementUrl = agreementsObj.optString("withdraw_agreement_url");

                }

            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return sdkConfig;
    }

}
