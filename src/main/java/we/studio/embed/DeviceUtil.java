/*
 * Gathers the facts for the device-info event. getDeviceInfo puts the build brand, manufacturer,
 * model, OS release and SDK level into a new map, with is_root set to "1" or "0" from isRooted.
 */
package we.studio.embed;

import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Device facts for the device-info event.
 */
public class DeviceUtil {
    /**
     * isRooted checks these paths in order and stops at the first one that exists.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    public static Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        info.put("is_root", isRooted() ? "1" : "0");
        return info;
    }

    /** A test-keys build or an su binary on one of the usual paths. */
    public static boolean isRooted() {
        // Build.TAGS can be null, hence the check before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
