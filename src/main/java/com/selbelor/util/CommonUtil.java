/*
 * Builds the signed request path of the open platform's gateway and its signature. A caller first
 * forms the path with buildInvokeUrlPath, then signs that path together with the call's
 * parameters.
 */
package com.selbelor.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * Signing of 1688 open-platform calls (the gateway's _aop_signature).
 */
public class CommonUtil {

	/** the API's path as the gateway signs it: protocol/version/namespace/apiName/appKey */
	public static String buildInvokeUrlPath(String apiNamespace, String apiName, int apiVersion, String protocol, String appKey) {
		// For example ("ns", "api", 1, "param2", "key") gives "param2/1/ns/api/key".
		return protocol + "/" + apiVersion + "/" + apiNamespace + "/" + apiName + "/" + appKey;
	}

	/** upper-case hex HMAC-SHA1 with the app secret over urlPath + the parameters' name+value pairs sorted */
	public static String signatureWithParamsAndUrlPath(String urlPath, Map<String, String> params, String appSecretKey) {
		List<String> pairs = new ArrayList<String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Name and value are joined without a separator, and a null value becomes the text
				// "null".
				pairs.add(entry.getKey() + entry.getValue());
			}
		}
		// Sorting the joined strings puts pairs in name order, for example "b2", "a1" becomes
		// "a1b2", so the map's iteration order does not matter.
		Collections.sort(pairs);
		StringBuilder text = new StringBuilder(urlPath);
		for (String pair : pairs) {
			text.append(pair);
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(appSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			// false selects upper-case hex digits.
			return Hex.encodeHexString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)), false);
		} catch (Exception e) {
			// A null secret fails inside the try as well, so every failure reaches the caller as
			// IllegalStateException.
			throw new IllegalStateException("HmacSHA1", e);
		}
	}
}
