/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2;

/** What the app allows the SDK to use; by default all is allowed and nothing is given. */
public abstract class GMPrivacyConfig {

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean appList() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public GMLocation getTTLocation() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getDevImei() {
        return null;
    }
}
