/*
 * Holds two string helpers: Md5 hashes a string's UTF-8 bytes to hex, and encodingtoStr unescapes
 * text using one precompiled pattern.
 */
package com.gdsdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String Md5(String str) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, md5) reads the digest as a positive number, and %032x left-pads it
            // with zeros so the result is always 32 lowercase hex characters; a digest starting
            // with byte 0x0a gives "0a…", not "a…".
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the server's \\uXXXX escapes into characters. */
    public static String encodingtoStr(String str) {
        return UNICODE.matcher(str).replaceAll(m -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
    }
}
