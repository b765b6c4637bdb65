/*
 * Holds an XOR transform of a string against a repeated key, and a decoder from hex text to bytes.
 */
package com.obtarel.moonshot.common.util;

import java.io.UnsupportedEncodingException;

public final class KeyUtil {

    public static String xorTransform(String data) {
        String ret = null;
        try {
            final byte[] message = data.getBytes();
            byte[] key = "".getBytes();
            if (key.length == 0) return data;
            // The output has the same byte length as the encoded message.
            byte[] converted = new byte[message.length];

            while (true) {
                if (key.length >= message.length) {
                    break;
                }
                key = (new String(key) + new String("")).getBytes();
            }

            // XORs byte i of the message with byte i of the key, so the key has to be at least as
            // long as the message at this point.
            for (int i = 0; i < message.length; i++) {
                converted[i] = (byte) (message[i] ^ key[i]);
            }

            ret = new String(converted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logException(e);
        }

        return ret;
    }

    protected final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /**
     * Reads two hex digits per byte, high digit first, so "1F" gives 0x1F. An odd length throws
     * StringIndexOutOfBoundsException on the final pair.
     */
    public static byte[] hexToBytes(String hex) {
        int l = hex.length();
        byte[] data = new byte[l / 2];
        for (int i = 0; i < l; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }
}
