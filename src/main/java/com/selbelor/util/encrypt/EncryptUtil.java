package com.selbelor.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * Digests and encodings: MD5 as 32 lower-case hex digits, Base64 of a text's UTF-8 bytes
 * (MIME style, lines of 76 characters ended by CRLF).
 */
public final class EncryptUtil {

	private EncryptUtil() {
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String base64Encode(String text) {
		return new String(Base64.encodeBase64Chunked(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.US_ASCII);
	}
}
