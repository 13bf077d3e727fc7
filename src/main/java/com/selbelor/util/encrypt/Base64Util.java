/*
 * Decodes Base64 text to a UTF-8 string. The URL-safe characters are mapped to the standard ones,
 * and the MIME decoder skips line breaks and other characters outside the alphabet.
 */
package com.selbelor.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 of UTF-8 text (the chat socket's path parameters arrive so). */
public class Base64Util {

	/** The text the Base64 string s (standard or URL-safe alphabet) stands for; null for null. */
	public static String getFromBase64(String s) {
		if (s == null) {
			return null;
		}
		return new String(Base64.getMimeDecoder().decode(s.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
	}
}
