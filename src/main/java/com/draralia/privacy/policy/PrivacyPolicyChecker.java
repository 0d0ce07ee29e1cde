package com.draralia.privacy.policy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.draralia.privacy.policy.common.HttpResponse;
import com.draralia.privacy.policy.utils.NetworkUtils;
import com.draralia.privacy.policy.utils.PrivacyPrefs;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the app's privacy/agreement ("harbor") config and keeps it in PrivacyPrefs. When the
 * privacy policy or the agreements were updated after the consent was given, the consent is
 * cleared so that the dialog asks again.
 */
public class PrivacyPolicyChecker {
    private static final String TAG = "PrivacyPolicyChecker";

    /** The config server; the code names none, so it is a setting. */
    public static String getConfigUrl() {
        // Empty when the property is unset, and fetchConfig then does nothing.
        return System.getProperty("fenvitro.privacy.url", "");
    }

    /**
     * Runs the request on a worker thread; NetworkUtils refuses the main thread.
     */
    public static void fetchConfig(Context context, final String appId) {
        // The worker thread keeps only the application context, so no activity is held while the
        // request runs.
        final Context appContext = context.getApplicationContext();
        final String url = getConfigUrl();
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "fetchConfig: no privacy config url");
            return;
        }
        new Thread(() -> {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("app_id", appId);
                HttpResponse response = NetworkUtils.sendGetRequest(url, null, params);
                // Any status other than 200, or a body without a "data" object, ends in the catch
                // below as a failed fetch.
                JSONObject data = response.statusCode == 200 ? new JSONObject(response.body).optJSONObject("data") : null;
                if (data == null) {
                    throw new IllegalStateException("no config, status " + response.statusCode);
                }
                // A section that is missing reads as time 0. A newer time in either section clears
                // the consent.
                if (getPrivacyUpdateTime(data) > PrivacyPrefs.getPrivacyUpdateTime(appContext)
                        || getAgreementUpdateTime(data) > PrivacyPrefs.getUserAgreementUpdateTime(appContext)) {
                    Log.d(TAG, "privacy policy updated, consent is asked again");
                    PrivacyPrefs.setPolicyAgreed(appContext, false);
                }
                // The whole body is stored, "data" wrapper included, and getData unwraps it on
                // reading. The consent is cleared before the new config is stored.
                PrivacyPrefs.setDefaultHarborConfig(appContext, response.body);
                PrivacyPrefs.setOffline(appContext, false);
            } catch (Throwable e) {
                Log.e(TAG, "fetchConfig failed: " + e);
                PrivacyPrefs.setOffline(appContext, true);
            }
        }, TAG).start();
    }

    public static void resetPrivacyState(Context context) {
        PrivacyPrefs.clearAll(context);
    }

    /**
     * Stores the consent together with the policy times of the config it was given for.
     */
    public static void onPolicyAgreed(Context context) {
        // The times come from the stored config, the one whose links the dialog showed. With no
        // stored config, both times are 0.
        JSONObject data = getData(context);
        PrivacyPrefs.setPrivacyUpdateTime(context, getPrivacyUpdateTime(data));
        PrivacyPrefs.setUserAgreementUpdateTime(context, getAgreementUpdateTime(data));
        PrivacyPrefs.setPolicyAgreed(context, true);
    }

    /** The privacy policy and user agreement links of the stored config, one per line. */
    public static String getPolicyLinks(Context context) {
        JSONObject data = getData(context);
        JSONObject privacy = data.optJSONObject("Privacy");
        JSONObject agreements = data.optJSONObject("Agreements");
        StringBuilder links = new StringBuilder();
        if (privacy != null && !TextUtils.isEmpty(privacy.optString("PrivacyPolicy"))) {
            links.append(privacy.optString("PrivacyPolicy"));
        }
        if (agreements != null && !TextUtils.isEmpty(agreements.optString("user_agreement_url"))) {
            // The newline is added only when a privacy link came before.
            links.append(links.length() > 0 ? "\n" : "").append(agreements.optString("user_agreement_url"));
        }
        return links.toString();
    }

    /**
     * Never null: a missing or unreadable config gives an empty object, so the opt reads fall back
     * to their defaults.
     */
    private static JSONObject getData(Context context) {
        try {
            JSONObject data = new JSONObject(PrivacyPrefs.getDefaultHarborConfig(context)).optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static long getPrivacyUpdateTime(JSONObject data) {
        JSONObject privacy = data.optJSONObject("Privacy");
        return privacy != null ? privacy.optLong("UpdateTime") : 0;
    }

    private static long getAgreementUpdateTime(JSONObject data) {
        JSONObject agreements = data.optJSONObject("Agreements");
        return agreements != null ? agreements.optLong("UpdateTime") : 0;
    }
}
