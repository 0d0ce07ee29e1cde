/*
 * Calls DPSdk.init with the context and then DPSdk.start, turning start's (success, message)
 * result into onSuccess or into onFail with the message.
 */
package com.teltetro.sdk;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;

/**
 * Starts the short-drama SDK and reports the outcome.
 */
public class DramaAdHelper {
    private static final DramaAdHelper instance = new DramaAdHelper();

    public static DramaAdHelper getInstance() {
        return instance;
    }

    public void init(Context context, DramaInitCallback callback) {
        DPSdk.init(context);
        DPSdk.start((success, message) -> {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFail(message);
            }
        });
    }
}
