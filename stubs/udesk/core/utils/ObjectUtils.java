/*
 * Stand-in for the Udesk customer-service SDK's core value helpers (udesk.core, an outside SDK
 * that no registry serves): loose conversions of values parsed from JSON.
 */
package udesk.core.utils;

public class ObjectUtils {

    /** null gives "", anything else its text. */
    public static String objectToString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** true for Boolean true, "true" (any case) or a non-zero number. */
    public static boolean objectToBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && "true".equalsIgnoreCase(String.valueOf(value).trim());
    }

    /** The number the value holds or spells, 0 when there is none. */
    public static int objectToInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
