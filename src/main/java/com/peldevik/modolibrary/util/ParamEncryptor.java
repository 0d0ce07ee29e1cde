package com.peldevik.modolibrary.util;

import org.json.JSONObject;

import com.peldevik.modolibrary.hongbao.HongbaoConfig;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request parameters for the Modoo server. The parameters are put in key order, the "sign"
 * entry is left out, a null is written as null (the request bodies send it so), nested objects are
 * written the same way inside braces and numbers in their JSON form, so the server can rebuild the
 * same text from the JSON body. The text is signed with the key the red-env config gave
 * (HongbaoConfig.getSignKey): mode 2 with HMAC-MD5, mode 4 with HMAC-SHA256; the result is
 * lower-case hex.
 */
public class ParamEncryptor {

    public String sign(Map<String, Object> params, int mode) {
        try {
            // Any mode other than 4 uses HMAC-MD5.
            String algorithm = mode == 4 ? "HmacSHA256" : "HmacMD5";
            Mac mac = Mac.getInstance(algorithm);
            // valueOf: before the config has loaded, the key is the text "null", so signing still
            // runs.
            String key = String.valueOf(HongbaoConfig.getInstance().getSignKey());
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            byte[] hash = mac.doFinal(canonical(params).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Two hex digits per byte: 32 characters for MD5, 64 for SHA-256.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger2.logWithTag(e.toString(), "ParamEncryptor");
            // Any failure, including a null key in the map, returns "" instead of throwing to the
            // caller.
            return "";
        }
    }

    public static String canonical(Map<String, ?> params) throws Exception {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys by case-sensitive String order, so "Z" comes before "a".
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            // Example: {b=2, a=x, sign=s} gives "a=x&b=2".
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(value(value));
        }
        return text.toString();
    }

    private static String value(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new TreeMap<>();
            // Nested keys are sorted the same way, and a nested "sign" is skipped too, because
            // canonical is reused.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return "{" + canonical(map) + "}";
        }
        if (value instanceof Number) {
            // JSON number form, so a double 2.0 is written as "2", as it appears in the body.
            return JSONObject.numberToString((Number) value);
        }
        // A null, and JSONObject.NULL, become "null"; arrays and other values use their toString.
        return String.valueOf(value);
    }
}
