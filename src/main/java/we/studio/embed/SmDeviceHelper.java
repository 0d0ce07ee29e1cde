package we.studio.embed;

/**
 * Keeps the device id that the device-fingerprint SDK reports, for the ad and event requests
 * that carry it; empty until one is reported.
 */
public class SmDeviceHelper {

    private static volatile String deviceId = "";

    public static String getDeviceId() {
        return deviceId;
    }
}
