package com.tornerel.ads.dataflyer.sdkapi;

/**
 * The SDK's device-data module (SdkCore.getDataFlyer()); it hands out the device ids.
 */
public class DataFlyer {

    /**
     * One provider per DataFlyer, created with it; every call returns the same one.
     */
    private final DeviceIdProvider deviceIdProvider = new DeviceIdProvider();

    public DeviceIdProvider getDeviceIdProvider() {
        return deviceIdProvider;
    }
}
