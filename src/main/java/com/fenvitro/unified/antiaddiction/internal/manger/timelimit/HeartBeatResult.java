package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import com.fenvitro.unified.antiaddiction.device.Logger2;

import org.json.JSONObject;

/**
 * Reads a heartbeat reply: its code and message are logged and its server time calibrates the
 * clock.
 */
public class HeartBeatResult {

    /**
     * A reply that does not parse is only printed, and the clock offset stays as it was.
     */
    public static void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Logger2.logDebug("HeartBeatResult", "code: " + json.optInt("code", -1) + ", msg: " + json.optString("msg"));
            // A missing or non-numeric server_ts reads as 0, which setServerTime ignores.
            TimeCalibration.setServerTime(json.optLong("server_ts", 0));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
