/*
 * Stand-in for the ByteDance MetaSec security SDK's entry point (an outside SDK that no registry
 * serves): one manager per app id, made by init; get gives null for an app id never started.
 */
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    public static void init(Context context, MSConfig config) {
        MANAGERS.put(config.appId, new MSManager(config));
    }

    public static MSManager get(String appId) {
        return appId == null ? null : MANAGERS.get(appId);
    }
}
