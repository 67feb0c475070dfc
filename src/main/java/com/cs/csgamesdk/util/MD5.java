/*
 * Hashes text to MD5 and writes each of the 16 digest bytes as two lower-case hex digits, giving
 * 32 characters.
 */
package com.cs.csgamesdk.util;

import java.security.MessageDigest;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // For a byte, %02x adds 256 to a negative value, so -1 prints as ff and not as a
                // longer string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Both MD5 and UTF-8 must exist on every Java platform, so this is only reached in
            // unusual runtimes.
            throw new IllegalStateException(e);
        }
    }
}
