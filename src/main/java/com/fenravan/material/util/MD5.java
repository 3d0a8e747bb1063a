/*
 * Builds the string to be signed from request parameters and hashes a string to lowercase hex, so
 * callers can join the parameters first and then digest the result.
 */
package com.fenravan.material.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用途：请求签名
 */
public class MD5 {

    /**
     * 待签名串：参数按 key 升序，拼成 key1=value1&key2=value2（null 值记为空串）
     */
    public static String getBeforeSignStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by key regardless of the input map's order. For example,
        // {b=2, a=1} becomes a=1&b=2, and an empty map gives an empty string. A null key makes
        // this copy throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Neither keys nor values are escaped, so an '&' or '=' inside a value passes into the
            // string unchanged.
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    /**
     * 摘要（UTF-8），小写十六进制
     */
    public static String encode(String str, AlgorithmEnum algorithm) {
        try {
            // Any algorithm other than SHA, including null, selects MD5. Both names are algorithms
            // the Java platform is required to provide.
            byte[] digest = MessageDigest.getInstance(algorithm == AlgorithmEnum.SHA ? "SHA-1" : "MD5")
                    .digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 prints as ff.
                // %02x keeps a leading zero, giving exactly two characters per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
