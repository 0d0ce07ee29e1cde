/*
 * Round-trips a short JSON body through AesCipher with a 16-character key and IV. The 8 bytes of
 * text become one 16-byte block, and decryption returns that whole block: the text followed by
 * zero bytes.
 */
package com.fenvitro.unified.antiaddiction.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class AesCipherTest {
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void encryptPadsToBlockAndDecryptRestoresZeroPaddedText() throws Exception {
        byte[] plain = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesCipher.encrypt(plain, KEY, IV);
        assertEquals(16, sealed.length);
        InputStream opened = AesCipher.decrypt(new ByteArrayInputStream(sealed), KEY, IV);
        byte[] back = opened.readAllBytes();
        // The expected block is the 8 plain bytes followed by 8 zero bytes.
        byte[] expected = new byte[16];
        System.arraycopy(plain, 0, expected, 0, plain.length);
        assertArrayEquals(expected, back);
    }
}
