package we.studio.embed;

import java.util.ArrayList;
import java.util.List;

/**
 * Event name lists: with a non-empty whitelist only its events are reported; events in the
 * blacklist are never reported.
 */
public class EventFilter {
    private static volatile List<String> whitelist = new ArrayList<>();
    private static volatile List<String> blacklist = new ArrayList<>();

    public static void setWhitelist(List<String> list) {
        // Copied so later changes to the caller's list don't reach the filter; null empties the
        // list, which turns the whitelist check off.
        whitelist = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void setBlacklist(List<String> list) {
        blacklist = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static boolean isAllowed(String event) {
        // Read once into a local, so one check uses one list even if another thread replaces it.
        List<String> white = whitelist;
        if (!white.isEmpty() && !white.contains(event)) {
            return false;
        }
        return !blacklist.contains(event);
    }
}
