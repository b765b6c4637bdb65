/*
 * Decrypts a Base64 string with AES-CBC and PKCS5 padding, using a key and IV unmasked at each
 * call by xorWithIndex, and returns the plaintext as a String.
 */
package com.ralnevan.android.ad.log;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {

	// Masked key material; unmasked by xorWithIndex before use.
	private static final byte[] KEY = new byte[32];

	/**
	 * Sixteen bytes, the AES block size that CBC requires for its IV.
	 */
	private static final byte[] IV = new byte[16];

	public static String decrypt(String value)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encrypted = Base64.decode(value, Base64.DEFAULT);

		byte[] ivBytes = xorWithIndex(IV);
		IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

		// The 32-byte key selects AES-256.
		byte[] keyBytes = xorWithIndex(KEY);
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		// A wrong key or IV, or corrupt input, surfaces here as BadPaddingException or
		// IllegalBlockSizeException.
		byte[] result = cipher.doFinal(encrypted);
		return new String(result);
	}

	/**
	 * Returns a new array where byte i is XORed with i + 0x50, so index 0 uses 0x50 and index 15
	 * uses 0x5F; the input is untouched and applying it twice restores it.
	 */
	private static byte[] xorWithIndex(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; ++i) {
			out[i] = (byte) (data[i] ^ (i + 0x50));
		}
		return out;
	}
}
