/*
 * Hashes text to a lowercase hex digest. md5 encodes the text as UTF-8 and passes it to
 * toHexDigest, which accepts any MessageDigest algorithm name. Null or empty text, and any digest
 * failure, give null.
 */
package com.fenvitro.unified.antiaddiction.device;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        try {
            byte[] bytes = text.getBytes("UTF-8");
            return toHexDigest(bytes, "MD5");
        } catch (UnsupportedEncodingException ignored) {
            return null;
        }
    }

    public static String toHexDigest(byte[] text, String algorithm) {
        byte[] digest;

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            md.update(text);
            digest = md.digest();
        } catch (Exception ignored) {
            return null;
        }

        StringBuilder hex = new StringBuilder(digest.length * 2);

        for (byte t : digest) {
            // Each byte is split into its high and low nibble, and each nibble becomes one hex
            // char. So 0x0F gives "0f" and keeps its leading zero, and MD5 output is always 32
            // chars.
            int b = (t & 0xF0) >> 4;
            hex.append(Integer.toHexString(b));
            b = t & 0x0F;
            hex.append(Integer.toHexString(b));
        }

        return hex.toString();
    }
}
