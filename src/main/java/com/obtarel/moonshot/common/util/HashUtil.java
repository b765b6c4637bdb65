/*
 * Hashes a string with SHA-1 and renders the 20-byte digest as 40 lowercase hex characters, two
 * per byte.
 */
package com.obtarel.moonshot.common.util;

import java.security.MessageDigest;

public final class HashUtil {
    public static String sha1Hex(final String input) {
        String encodedText = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII input hashes in that
            // encoding. A null input is caught below and gives null.
            byte[] hash = digest.digest(input.getBytes());
            encodedText = toHexString(hash);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return encodedText;
    }

    private static String toHexString (byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Emits the high nibble first and then the low one, so byte 0xAB gives 'a' then 'b'.
            // The mask drops the sign bits that widening a negative byte adds.
            for(int off=4; off >= 0; off-=4) {
                int val = b >>> off;
                val &= 0x0f;
                if (val >= 0 && val <= 0x09) sb.append((char) (val + '0'));
                else sb.append((char) ((val - 0x0a) + 'a'));
            }
        }
        return sb.toString();
    }
}
