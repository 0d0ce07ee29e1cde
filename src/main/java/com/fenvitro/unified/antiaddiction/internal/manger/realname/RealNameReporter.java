/*
 * Sends real-name checks and play-session events to the server as encrypted JSON posts, each body
 * combining request fields with ReportHelper's device info. certCheck and certQuery both go
 * through send, which turns the HTTP reply into a RealNameResult, or into onCertUnreachable when
 * the request fails. Non-failing check results are stored through UserManager. A PROCESSING answer
 * starts a polling chain: scheduleCertQuery posts certQuery to the main looper, and certQuery
 * schedules itself again until the stored result is no longer PROCESSING.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.util.http.HttpClient;
import com.fenvitro.unified.antiaddiction.device.Logger2;
import com.fenvitro.unified.antiaddiction.request.ReportHelper;
import com.fenvitro.unified.antiaddiction.user.UserManager;
import com.fenvitro.unified.antiaddiction.user.UserStatus;

import org.json.JSONObject;

/**
 * Sends the play-session events and the real-name checks to the server and stores the result on
 * the user.
 */
public class RealNameReporter {
    /**
     * The reporter has no fields, so the shared instance carries no state between calls; the
     * stored user lives in UserManager.
     */
    public static final RealNameReporter instance = new RealNameReporter();

    public interface CertCallback {
        /**
         * Runs on a worker thread with the answer of a server that was reached.
         */
        void onCertResult(RealNameResult result);

        /**
         * Runs when the server could not be reached; unless overridden this is a FAIL result.
         */
        default void onCertUnreachable() {
            // certCheck's wrapper does not override this, so an unreachable server gives the
            // caller FAIL, and because FAIL is skipped there, nothing is stored.
            onCertResult(RealNameResult.FAIL);
        }
    }

    /**
     * Sent only while the config enables the login/out report.
     */
    public void reportUserEvent(Context context, UserEvent userEvent) {
        // The flag is checked before the body is built, so nothing is sent or encrypted while the
        // report is disabled.
        if (!ConfigManager.instance.getConfig().isEnableTimeLimitLoginOut()) {
            Logger2.logDebug("RealNameReporter", "Disable TimeLimit LoginOut");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", userEvent.sessionId);
            json.put("event_type", userEvent.eventType);
            json.put("event_time", userEvent.eventTime);
            json.put("play_status", userEvent.playStatus);
            json.put("device_id", userEvent.deviceId);
            json.put("player_id", userEvent.playerId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        ReportHelper.fillDeviceInfo(context, json);
        // Both callbacks only log: a failed event report is not retried or queued.
        HttpClient.post(ReportHelper.getLoginOutUrl(), null, ReportHelper.encryptRequest(json.toString()), 5, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger2.logDebug("RealNameReporter", "reportUserEvent finish: " + response);
            }

            @Override
            public void onFailure(int statusCode) {
                Logger2.logDebug("RealNameReporter", "reportUserEvent fail, statusCode: " + statusCode);
            }
        });
    }

    /**
     * Checks a name and ID number; a SUCCESS or PROCESSING answer is stored as the user, and
     * PROCESSING is queried again after the configured interval.
     */
    public void certCheck(final Context context, final String name, final String idNumber, final CertCallback callback) {
        // The wrapper stores the user before forwarding, so the caller's callback runs after
        // UserManager already holds the new result.
        send(context, ReportHelper.getCertCheckUrl(), name, idNumber, new CertCallback() {
            @Override
            public void onCertResult(RealNameResult result) {
                // FAIL leaves the stored user as it was.
                if (!result.isFail()) {
                    UserStatus user = new UserStatus();
                    user.setName(name);
                    user.setIdNumber(idNumber);
                    user.setRealNameResult(result);
                    UserManager.INSTANCE.updateUser(context, user);
                    if (result.isProcessing()) {
                        scheduleCertQuery(context);
                    }
                }
                // The caller's callback may be null; storing and polling still happen.
                if (callback != null) {
                    callback.onCertResult(result);
                }
            }
        });
    }

    /**
     * Asks for the outcome of a check still in progress and stores it.
     */
    public void certQuery(final Context context) {
        final UserStatus user = UserManager.INSTANCE.getUser(context);
        // Polling stops once the stored result has left PROCESSING, so a query posted after that
        // returns without a request.
        if (!user.getRealNameResult().isProcessing()) {
            return;
        }
        send(context, ReportHelper.getCertQueryUrl(), user.getName(), user.getIdNumber(), new CertCallback() {
            @Override
            public void onCertResult(RealNameResult result) {
                // While the server still answers PROCESSING the user is not rewritten; only a
                // final answer is stored, on the same object read at the start.
                if (result.isProcessing()) {
                    scheduleCertQuery(context);
                } else {
                    user.setRealNameResult(result);
                    UserManager.INSTANCE.updateUser(context, user);
                }
            }

            // Without this override the default would pass FAIL to onCertResult and store FAIL on
            // the user.
            @Override
            public void onCertUnreachable() {
                // A check still in progress is asked again after a network error or timeout.
                scheduleCertQuery(context);
            }
        });
    }

    public final void scheduleCertQuery(final Context context) {
        long interval = ConfigManager.instance.getConfig().getRealNameQueryInterval();
        // The runnable runs on the main thread, so certQuery and its next send start there; the
        // interval from the config is used as milliseconds by postDelayed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                certQuery(context);
            }
        }, interval);
    }

    public final void send(Context context, String url, String name, String idNumber, final CertCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("id_number", idNumber);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        ReportHelper.fillDeviceInfo(context, json);
        HttpClient.post(url, null, ReportHelper.encryptRequest(json.toString()), 5, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger2.logDebug("RealNameReporter", "cert finish: " + response);
                // FAIL is kept unless the reply parses, has code 0 and has a body: for example a
                // code of 1, a missing code (read as -1) or a missing body all give FAIL.
                RealNameResult result = RealNameResult.FAIL;
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONObject body = reply.optJSONObject("body");
                    if (reply.optInt("code", -1) == 0 && body != null) {
                        result = RealNameResult.fromName(body.optString("result"));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                // A server that answered goes to onCertResult even when its code is an error;
                // callback must not be null here.
                callback.onCertResult(result);
            }

            @Override
            public void onFailure(int statusCode) {
                Logger2.logDebug("RealNameReporter", "cert fail, statusCode: " + statusCode);
                // Only an HTTP-level failure reaches onCertUnreachable.
                callback.onCertUnreachable();
            }
        });
    }
}
