/*
 * Hashing and signing helpers: SHA-1 and HMAC-SHA1 digests as Base64 text, and compact HS256 JSON
 * Web Tokens signed by a private HMAC-SHA256 helper. Strings become bytes in the platform default
 * charset, and algorithm or key failures are rethrown unchecked.
 */
package com.ralnevan.android.ad.log;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class CryptoUtils {

	/**
	 * A SHA-1 digest is 20 bytes, so the result is always 28 Base64 characters ending in one '='.
	 */
	public static String sha1Base64(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.reset();
			md.update(plainText.getBytes());
			byte[] out = Base64.encode(md.digest(), Base64.NO_WRAP);
			return new String(out).trim();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static String hmacSha1Base64(String k, String text) {
		Mac mac;
		try {
			SecretKeySpec sk = new SecretKeySpec(k.getBytes(), "HmacSHA1");
			mac = Mac.getInstance("HmacSHA1");
			mac.init(sk);
			byte[] code = mac.doFinal(text.getBytes());
			byte[] out = Base64.encode(code, Base64.NO_WRAP);
			return new String(out).trim();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the raw 32-byte MAC; createJwt does the encoding.
	 */
	private static byte[] hmacSha256(String k, String text) {
		Mac mac;
		try {
			SecretKeySpec sk = new SecretKeySpec(k.getBytes(), "HmacSHA256");
			mac = Mac.getInstance("HmacSHA256");
			mac.init(sk);
			byte[] code = mac.doFinal(text.getBytes());
			return code;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			throw new RuntimeException(e);
		}
	}

	public static String createJwt(JSONObject claim, String secret,
			String algorithm) {
		// Only a non-null secret with algorithm HS256 passes; anything else throws
		// IllegalArgumentException before any work.
		if (secret == null) {
			throw new IllegalArgumentException("secrect must be specified");
		} else if (!"HS256".equals(algorithm)) {
			throw new IllegalArgumentException("Unknown algorithm");
		}

		// The header holds only alg; a JSONException from put is printed and the header stays
		// empty.
		JSONObject header = new JSONObject();
		try {
			header.put("alg", algorithm);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String headerJson = header.toString();
		String claimJson = claim.toString();
		// Header and claim are encoded URL-safe with no padding or line breaks, then joined with a
		// dot.
		String signingInput = Base64.encodeToString(headerJson.getBytes(),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + '.'
				+ Base64.encodeToString(claimJson.getBytes(), Base64.URL_SAFE
						| Base64.NO_WRAP | Base64.NO_PADDING);
		// The 32-byte MAC becomes 43 characters: ten 3-byte groups give 40, the last 2 bytes give
		// 3.
		String signature = Base64.encodeToString(
				hmacSha256(secret, signingInput), Base64.URL_SAFE
						| Base64.NO_WRAP | Base64.NO_PADDING);
		return signingInput + '.' + signature;
	}
}
