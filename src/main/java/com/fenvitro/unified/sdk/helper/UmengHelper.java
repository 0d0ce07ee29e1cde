/*
 * Exposes the bundled statistics SDK's version constant.
 */
package com.fenvitro.unified.sdk.helper;

import com.umeng.commonsdk.statistics.SdkVersion;

public class UmengHelper {

    public static String getSdkVersion() {
        return SdkVersion.SDK_VERSION;
    }
}
