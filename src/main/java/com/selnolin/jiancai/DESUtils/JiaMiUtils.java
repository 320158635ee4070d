package com.selnolin.jiancai.DESUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Per-request key and IV for DESUtil.encode2.
 * Scheme: key = first 8 chars of lowercase hex MD5(time + appid), iv = first 8 chars of lowercase hex
 * MD5(time + appsecret) (UTF-8; a null appid/appsecret counts as ""); time is the "timestamp" param sent with the request.
 */
public class JiaMiUtils {

    /** IV used by DESUtil.encode2/decode2; callers set it from getiv(...) before encoding. */
    public static String DESIV = "";

    /**
     * The key and the IV share one derivation and differ only in the secret appended to time.
     */
    public static String getkey(String time, String appid) {
        return md5Prefix(time, appid);
    }

    public static String getiv(String time, String appsecret) {
        return md5Prefix(time, appsecret);
    }

    private static String md5Prefix(String time, String secret) {
        // A null part counts as "", so getkey(null, "a") equals getkey("", "a").
        String text = (time == null ? "" : time) + (secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Four digest bytes give the eight hex characters of the key or IV.
            for (int i = 0; i < 4; i++) {
                // Masking to 0..255 keeps each byte at exactly two hex digits.
                hex.append(String.format("%02x", digest[i] & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
