package com.fenvitro.unified.antiaddiction.request;

import java.io.UnsupportedEncodingException;

/**
 * Turns a request body into the bytes that are encrypted.
 */
public class PayloadEncoder {

    public static byte[] encode(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // If the charset is not supported, the platform default charset is used, so no
            // exception reaches the caller.
            return data.getBytes();
        }
    }
}
