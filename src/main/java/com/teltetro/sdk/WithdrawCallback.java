package com.teltetro.sdk;

import org.json.JSONException;

/**
 * The withdraw server's answer as JSON text ({code: 1 on success, result: message}).
 */
public interface WithdrawCallback {
    /**
     * Throws JSONException so an implementation can parse the text without catching.
     */
    void onResult(String json) throws JSONException;
}
