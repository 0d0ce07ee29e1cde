package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the ad server. A key is the first 16 bytes of the SHA-256 of its
 * name, an IV the MD5 of its name. Request bodies are encrypted with the pairs of SecretKeyUtil;
 * responses (and the cached config) come base64 encoded and encrypted with the app id as both key
 * and IV name.
 */
public class CipherUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Returns null when the data cannot be encrypted.
     */
    public static byte[] encrypt(byte[] data, String key, String iv) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
        } catch (Exception | Error e) {
            e.printStackTrace();
            // Callers get null rather than an exception and have to check for it.
            return null;
        }
    }

    /**
     * Decrypts a base64 response with the app id; the plain text is UTF-8.
     */
    public static String decrypt(String data, String appId) {
        byte[] plain = decryptBytes(data, appId, appId);
        // Empty, undecodable or undecryptable data all give "".
        return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Decrypts a base64 report body (see ConfigRequest.buildLineItemReportBody) with the report
     * key. The plain bytes are gzip data, so each byte is kept as one char (ISO-8859-1) for
     * EncodingUtil.decode.
     */
    public static String decrypt(String data, Context context) {
        byte[] plain = decryptBytes(data, SecretKeyUtil.getReportKey(context), SecretKeyUtil.getReportIv(context));
        // ISO-8859-1 maps each byte 0-255 to one char and back, so the gzip bytes survive the
        // String round trip; UTF-8 would alter them.
        return plain == null ? "" : new String(plain, StandardCharsets.ISO_8859_1);
    }

    public static String toBase64(byte[] data) {
        // NO_WRAP gives a single line without newlines, the form decryptBytes reads.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] decryptBytes(String data, String key, String iv) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            // A wrong key or IV most often fails here on the padding check.
            return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        // AES-128 takes 16 of the 32 SHA-256 bytes; MD5 yields exactly the 16-byte IV that CBC
        // needs.
        byte[] keyBytes = Arrays.copyOf(digest("SHA-256", key), 16);
        byte[] ivBytes = digest("MD5", iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }

    private static byte[] digest(String algorithm, String text) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
