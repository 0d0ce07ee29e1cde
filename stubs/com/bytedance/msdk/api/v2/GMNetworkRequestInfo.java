/*
 * Stand-in for the GroMore ad SDK (com.bytedance.msdk), an outside ad SDK that no registry
 * serves. Only what the project calls, written from those callers.
 */
package com.bytedance.msdk.api.v2;

/** A backfill network for a splash: its slot id, platform id and app id. */
public abstract class GMNetworkRequestInfo {

    public abstract String getAdNetworkSlotId();

    public abstract int getAdNetworkFlatFromId();

    public abstract String getAppId();
}
