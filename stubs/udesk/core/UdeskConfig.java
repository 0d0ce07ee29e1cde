/*
 * Stand-in for the Udesk customer-service SDK's start-up (udesk.core, an outside SDK that no
 * registry serves): it keeps the domain, app key and app id it is given.
 */
package udesk.core;

import android.content.Context;

public class UdeskConfig {
    public static String domain;
    public static String appKey;
    public static String appId;

    public static void init(Context context, String domain, String appKey, String appId) {
        UdeskConfig.domain = domain;
        UdeskConfig.appKey = appKey;
        UdeskConfig.appId = appId;
    }
}
