/*
 * Decrypts hex-coded AES codes through one shared instance that holds no state. Each call derives
 * the key and builds its own Cipher, so calls never share a Cipher.
 */
package com.selbelor.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the single-sign-on codes (SSOFilter): AES/ECB/PKCS5Padding with the 16 bytes of the
 * MD5 digest of the key text (UTF-8) as the key; the code is the cipher text as hex digits.
 * Any AES tool makes such a code, e.g.
 * {@code printf %s 100000_1001 | openssl enc -aes-128-ecb -K $(printf %s KEY | md5sum | cut -c1-32) | xxd -p | tr -d '\n'}
 */
public class AES {

	private static final AES INSTANCE = new AES();

	public static AES getInstance() {
		return INSTANCE;
	}

	/** The plain text of a hex code made with key. */
	public String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The MD5 digest of the key text is 16 bytes, so the cipher runs as AES-128 whatever the
		// length of the key text.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
		return new String(cipher.doFinal(hex(data.trim())), StandardCharsets.UTF_8);
	}

	private static byte[] hex(String text) {
		if (text.length() % 2 != 0) {
			throw new IllegalArgumentException("not a hex code");
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair of digits is one byte: "0aff" gives 10 and -1, and a pair that is not hex
			// throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
