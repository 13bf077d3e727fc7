/*
 * Checks a signed login token and answers its user name. The signature is checked first; only then
 * is the payload decoded and its expiry compared with the clock.
 */
package com.selbelor.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;

import com.selbelor.common.SysProperties;

/**
 * The login token a portal hands to LHDZLoginFilter (parameter token):
 * base64url("userName:expirySeconds") + "." + hex HMAC-SHA256 of that first part, keyed with the
 * setting lhdz.token.secret. A run makes one with e.g.
 * {@code p=$(printf %s "$USER:$(( $(date +%s) + 600 ))" | base64 -w0 | tr '+/' '-_' | tr -d =);
 * echo "$p.$(printf %s "$p" | openssl dgst -sha256 -hmac "$SECRET" -r | cut -c1-64)"}
 */
public class TokenUtil {

	/** The user name of the token; "" without a token; an exception for a forged, broken or expired one. */
	public static String anlysisToken(String token) throws Exception {
		if (StringUtils.isBlank(token)) {
			return "";
		}
		// The payload is base64url and holds no dot, so a well-formed token splits into exactly
		// two parts.
		String[] parts = token.trim().split("\\.");
		if (parts.length != 2) {
			throw new IllegalArgumentException("token is not payload.signature");
		}
		String secret = SysProperties.INSTANCE.getSysProperties().getProperty("lhdz.token.secret");
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		String signature = Hex.encodeHexString(mac.doFinal(parts[0].getBytes(StandardCharsets.UTF_8)));
		if (!signature.equalsIgnoreCase(parts[1])) {
			throw new SecurityException("token signature does not match");
		}
		// Commons Codec decodes the URL-safe and the standard alphabets alike, with or without
		// padding.
		String payload = new String(Base64.decodeBase64(parts[0]), StandardCharsets.UTF_8);
		int colon = payload.lastIndexOf(':');
		// The expiry is in seconds and is turned into milliseconds. The split is at the last
		// colon, so a name may contain colons: "a:b:600" gives the user "a:b" with an expiry 600
		// seconds after the epoch.
		if (colon < 0 || Long.parseLong(payload.substring(colon + 1)) * 1000 < System.currentTimeMillis()) {
			throw new SecurityException("token expired");
		}
		return payload.substring(0, colon);
	}
}
