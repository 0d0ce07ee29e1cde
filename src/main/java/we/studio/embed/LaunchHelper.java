/*
 * Increments the stored launch count, which starts from 0 when absent, and stores the current time
 * as the last launch time.
 */
package we.studio.embed;

/**
 * Counts the app's launches from the launcher.
 */
public class LaunchHelper {

    public static void onLaunch() {
        int count = (Integer) EmbedPrefs.get("launch_count", 0) + 1;
        EmbedPrefs.put("launch_count", count);
        EmbedPrefs.put("last_launch_time", System.currentTimeMillis());
        EmbedLog.debug("launch count: " + count);
    }
}
