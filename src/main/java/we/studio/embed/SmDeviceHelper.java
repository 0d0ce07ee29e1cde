package we.studio.embed;

/**
 * The device id of the device-fingerprint SDK, for the ad and event requests that carry it. No
 * such SDK is bundled, so it stays empty.
 */
public class SmDeviceHelper {

    private static volatile String deviceId = "";

    /**
     * Never null; this class never assigns the field after its initial value.
     */
    public static String getDeviceId() {
        return deviceId;
    }
}
