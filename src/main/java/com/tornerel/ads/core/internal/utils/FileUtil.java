/*
 * Reads a whole file into a UTF-8 string, and writes a string to a file inside a directory,
 * creating the directory first. Both methods catch every failure, print its stack trace and carry
 * on, so callers never see an exception.
 */
package com.tornerel.ads.core.internal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * Returns "" when the file is missing or unreadable.
     */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        // Chunks are gathered as raw bytes and decoded only once at the end, so a multi-byte
        // character split across two 4096-byte reads still decodes intact.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void writeFile(String data, File dir, String fileName, boolean append) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With append false any existing file is replaced.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName), append)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
