/*
 * Keeps extra event properties in a concurrent map shared by the process. getAll hands out a
 * HashMap copy, which EventReporter uses as the base of each event's values.
 */
package we.studio.embed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Properties added to every reported event.
 */
public class EventProperties {
    private static final Map<String, String> PROPERTIES = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so a null here throws
        // NullPointerException.
        PROPERTIES.put(key, value);
    }

    public static void remove(String key) {
        PROPERTIES.remove(key);
    }

    public static Map<String, String> getAll() {
        return new HashMap<>(PROPERTIES);
    }
}
