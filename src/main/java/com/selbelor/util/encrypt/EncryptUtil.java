/*
 * Stateless static wrappers over Commons Codec; md5 hashes the UTF-8 bytes of the text.
 */
package com.selbelor.util.encrypt;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Digests and encodings: MD5 as 32 lower-case hex digits, Base64 of a text's UTF-8 bytes
 * (MIME style, lines of 76 characters ended by CRLF).
 */
public final class EncryptUtil {

	private EncryptUtil() {
	}

	public static String md5(String text) {
		return DigestUtils.md5Hex(text);
	}

	public static String base64Encode(String text) {
		// Chunked output ends in CRLF even for short input: "abc" gives "YWJj" followed by a CRLF.
		return new String(Base64.encodeBase64Chunked(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.US_ASCII);
	}
}
