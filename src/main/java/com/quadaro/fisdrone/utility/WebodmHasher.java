/*
 * Makes a random salt and a PBKDF2-HMAC-SHA256 hash of a password, and joins both into one stored
 * string. Callers pass encode either a fresh salt from createSalt or the salt part of a stored
 * hash to check a password against it.
 */
package com.quadaro.fisdrone.utility;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Password hashes in the format of the modelling server's (Django) user table:
 * pbkdf2_sha256$iterations$salt$base64(hash).
 */
public class WebodmHasher {
	private static final String ALGORITHM = "pbkdf2_sha256";
	private static final int ITERATIONS = 150000;
	private static final String SALT_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public static String createSalt() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		// Twelve characters drawn from 62 letters and digits with SecureRandom. The salt can never
		// contain "$", so the joined string splits cleanly.
		for (int i = 0; i < 12; i++) sb.append(SALT_CHARS.charAt(random.nextInt(SALT_CHARS.length())));
		return sb.toString();
	}

	public static String encode(String password, String salt) {
		try {
			// A 256-bit derived key is 32 bytes, which gives 44 Base64 characters at the end of
			// the result.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), ITERATIONS, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return ALGORITHM + "$" + ITERATIONS + "$" + salt + "$" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a NullPointerException from a null password or salt, returns
			// null.
			return null;
		}
	}
}
