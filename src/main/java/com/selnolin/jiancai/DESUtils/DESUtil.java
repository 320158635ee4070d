package com.selnolin.jiancai.DESUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding over UTF-8 text, result as standard Base64 (java.util.Base64, no line breaks).
 * Scheme: key bytes = UTF-8 of the key string cut/zero-padded to 8; encode/decode use the key bytes as IV too,
 * encode2/decode2 use JiaMiUtils.DESIV (same 8-byte rule) as IV. A null text encodes to "".
 */
public class DESUtil {

    public static String encode(String key, String data) {
        return encrypt(key, key, data);
    }

    public static String decode(String key, String data) {
        return decrypt(key, key, data);
    }

    public static String encode2(String key, String data) {
        return encrypt(key, JiaMiUtils.DESIV, data);
    }

    public static String decode2(String key, String data) {
        return decrypt(key, JiaMiUtils.DESIV, data);
    }

    private static String encrypt(String key, String iv, String data) {
        if (data == null) {
            return "";
        }
        byte[] out = run(Cipher.ENCRYPT_MODE, key, iv, data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String key, String iv, String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        return new String(run(Cipher.DECRYPT_MODE, key, iv, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, String iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(eight(key))),
                    new IvParameterSpec(eight(iv)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException("DES failed", e);
        }
    }

    private static byte[] eight(String s) {
        return Arrays.copyOf((s == null ? "" : s).getBytes(StandardCharsets.UTF_8), 8);
    }
}
