/*
 * Entry points for reward verification and token lookup. verifyReward hands an S2SRequest to the
 * SDK core, which fetches the global config and then runs the server check. requestSkaToken builds
 * and encrypts a token request body up front, then hands it to a SourceRequest in the same way.
 * One static retry counter is shared by every S2S check, and the retry path reads, bumps and
 * resets it.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.utils.CipherUtil;
import com.tornerel.ads.core.internal.utils.EncodingUtil;
import com.tornerel.ads.core.internal.utils.SecretKeyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardVerifyHelper {
    /**
     * Shared by all checks in the process; S2SCallback resets it to 0 when a check passes or once
     * retries run out.
     */
    public static int retryCount = 0;

    /**
     * Forwards to printLog, whose body is empty, so logMessage calls in this package produce no
     * output.
     */
    public static void logMessage(String msg) {
        printLog(msg);
    }

    // Logging is disabled in this build
    public static void printLog(String msg) {
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int setRetryCount(int count) {
        return retryCount = count;
    }

    /**
     * Returns the value before the increment: from 0 it returns 0 and leaves 1.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    public interface RewardResultListener {
        void onResult(boolean isCallbackNeedReward, int code);
    }

    public static void verifyReward(Context context, LineItem lineItem,  SecondaryLineItem secondaryLineItem, @NonNull RewardResultListener onRewardResultListener) {
        // If the default instance is not an SdkCore this cast throws to the caller, and the
        // listener is never told.
        SdkCore core = (SdkCore) TorneRelAds.getDefault();
        core.getGlobal(new S2SRequest(lineItem, secondaryLineItem, context, onRewardResultListener));
    }

    public interface TokenCallback {
        void onToken(String requestId, String token);
    }

    public static void requestSkaToken(Context context,
                                       LineItem lineItem,
                                       SecondaryLineItem secondaryLineItem,
                                       String requestId,
                                       AdContentInfo.InteractionType interactionType,
                                       @NonNull TokenCallback callback) {
        try {
            JSONObject object = new JSONObject();
            if (lineItem != null) {
                object.put("nw", lineItem.getNetwork().getNetworkId());
                object.put("li", lineItem.getLineItemId());
                object.put("nwad", lineItem.getNetworkAdUnitId());
            }
            if (secondaryLineItem != null) {
                object.put("mobrain_ecpm", secondaryLineItem.geteCPM());
                Network sid = secondaryLineItem.getNetwork();
                if (sid != null) {
                    object.put("mobrain_nw", sid.getNetworkId());
                }
                object.put("mobrain_nwad", secondaryLineItem.getAdUnitId());

            }
            object.put("it", interactionType != null ? interactionType.getId() : AdContentInfo.InteractionType.UNKNOWN.getId());
            object.put("ref", FileProvider.getReferrer());
            ConfigRequest.addCommonRequestFields(context, object);
            printLog("body: " + object);
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("x-ssp-ce", "aesgzip");
            // Uses the primary key and IV pair; the S2S check encrypts with the Alt pair instead.
            byte[] body = CipherUtil.encrypt(EncodingUtil.encode(object.toString(), "UTF-8"), SecretKeyUtil.getSecretKey(context), SecretKeyUtil.getSecretIv(context));
            SdkCore core = (SdkCore) TorneRelAds.getDefault();
            core.getGlobal(new SourceRequest(headers, body, callback, requestId));
        } catch (Exception | Error exception) {
            exception.printStackTrace();
        }
    }

}
