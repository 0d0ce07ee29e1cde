/*
 * AES in CBC mode with no padding, using key and IV bytes taken from strings. encrypt zero-fills
 * the plaintext up to a whole block before encrypting. decrypt reads the whole stream into memory,
 * decrypts it and returns the bytes as a new stream, with the zero fill still present. Both
 * methods return null on any exception or error.
 */
package com.fenvitro.unified.antiaddiction.request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static InputStream decrypt(InputStream inputStream, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The key bytes must be 16, 24 or 32 long, and the IV bytes 16, or init fails and null
            // is returned.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");  //设置加解密密钥
            IvParameterSpec vi = new IvParameterSpec(iv.getBytes());//设置加解密的iv向量,CBC加密模式使用
            cipher.init(Cipher.DECRYPT_MODE, keySpec, vi);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int r;
            while ((r = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, r);
            }
            // doFinal needs the total length to be a multiple of 16 bytes, or it fails and null is
            // returned. The input stream is not closed here.
            byte[] decryptedData = cipher.doFinal(out.toByteArray());
            return new ByteArrayInputStream(decryptedData);
        } catch (Exception | Error e) {
            return null;
        }
    }

    public static byte[] encrypt(final byte[] plain, final String key,
            final String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = plain;

            int plaintextLength = plain.length;
            // Example: 20 bytes with blockSize 16 gives 20 + (16 - 4) = 32, and the extra 12 bytes
            // stay zero. An empty array stays zero length.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize
                        - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, plain.length);

            SecretKeySpec keyspec = new SecretKeySpec(
                    key.getBytes("UTF-8"), "AES");//设置加解密密钥
            IvParameterSpec interval = new IvParameterSpec(iv.getBytes());//设置加解密的iv向量,CBC加密模式使用
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, interval);
            return cipher.doFinal(plaintext);
        } catch (Exception | Error e) {
            // The failure is printed and null returned, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }
}
