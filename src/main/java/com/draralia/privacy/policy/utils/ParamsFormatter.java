/*
 * Builds readable multi-line text of a parameter map for logging, one padded key and value per
 * line between two ruled lines; a null map yields an empty string.
 */
package com.draralia.privacy.policy.utils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class ParamsFormatter {

    /**
     * Locale.US keeps numbers formatted the same whatever the device locale is.
     */
    public static String format(String str, Object... args) {
        return String.format(Locale.US, str, args);
    }

    public static String formatParams(Map<String, ?> params) {
        return formatParams(params, false);
    }

    /**
     * With sort true the entries are copied into a TreeMap and listed in key order, otherwise in
     * the map's own order. Keys are padded to 32 characters so values line up.
     */
    public static synchronized String formatParams(Map<String, ?> params, boolean sort) {
        StringBuilder buf = new StringBuilder();
        if (params != null) {
            buf.append("\n")
                    .append("Parameters ---------------------------------------------------------");
            if (sort) {
                Map<String, ?> sorted = new TreeMap<String, Object>(params);
                for (Map.Entry<String, ?> entry : sorted.entrySet()) {
                    buf.append(format("\n\t%-32s %s", entry.getKey(), entry.getValue()));
                }
            } else {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    buf.append(format("\n\t%-32s %s", entry.getKey(), entry.getValue()));
                }
            }
            buf.append("\n")
                    .append("--------------------------------------------------------------------");
        }
        return buf.toString();
    }
}
