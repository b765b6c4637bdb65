/*
 * Computes an HMAC-MD5 of a string under a string key, both encoded as UTF-8, and returns the
 * 16-byte digest. Crypto or encoding failures are logged and give null, so callers must handle a
 * null result.
 */
package com.obtarel.moonshot.common.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacMD5Util {

    private static final String ALGORITHM = "HmacMD5";

    /**
     * data を key で署名した HMAC-MD5 を返す
     */
    public static byte[] sign(String data, String key) {
        byte[] result = null;
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
            result = mac.doFinal(data.getBytes("UTF-8"));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            LogUtil.logException(e);
        }
        return result;
    }
}
