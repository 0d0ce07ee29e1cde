/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 lower-case hex characters, two per
 * byte. A null text or an unavailable algorithm is caught inside the try and gives an empty
 * string.
 */
package com.tornerel.ads.core.internal.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" if it cannot be computed.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }
}
