/*
 * Builds strings by drawing each character independently and uniformly from a fixed alphabet with
 * one shared SecureRandom.
 */
package com.selbelor.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random verification codes (digits) and random codes/passwords (letters and digits).
 */
public class RandomUtil {

	private static final String DIGITS = "0123456789";
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new SecureRandom();

	public static String generateNumber(int length) {
		return generate(DIGITS, length);
	}

	public static String generateString(int length) {
		return generate(CHARS, length);
	}

	private static String generate(String source, int length) {
		StringBuilder sb = new StringBuilder(length);
		// Length 0 gives an empty string; six digits give one of 1,000,000 codes, and eight
		// characters from the 62 letters and digits give one of 62^8.
		for (int i = 0; i < length; i++) {
			sb.append(source.charAt(random.nextInt(source.length())));
		}
		return sb.toString();
	}
}
