package com.tornerel.ads.core.internal.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip for the bodies sent to the ad server.
 */
public class EncodingUtil {

    public static byte[] gzip(String text, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream first, which writes the gzip trailer before
        // toByteArray reads the output.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(charset));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // On a failure, such as an unknown charset, the bytes written so far are returned.
        return out.toByteArray();
    }

    /**
     * The "aesgzip" content encoding of the reward requests: gzip, then the caller encrypts.
     */
    public static byte[] encode(String text, String charset) {
        return gzip(text, charset);
    }

    /**
     * Reverses gzip for data held one byte per char (as CipherUtil.decrypt(String, Context) gives).
     */
    public static byte[] decode(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ISO-8859-1 turns each char back into the byte it came from.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data.getBytes(StandardCharsets.ISO_8859_1)))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Invalid gzip gives whatever was read before the error, possibly nothing.
        return out.toByteArray();
    }
}
