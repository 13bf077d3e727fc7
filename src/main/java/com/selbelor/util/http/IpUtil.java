/*
 * Works out which address a servlet request came from and sorts an address string into loopback,
 * LAN or other. getIpAddr reads proxy headers and falls back to the socket peer. getLocationFromIp
 * turns an address into a map with the keys country, region and city. The two static methods share
 * no state, so the output of the first can be passed straight to the second.
 */
package com.selbelor.util.http;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * The client address of a request (behind proxies: the first address of X-Forwarded-For) and its
 * location. The location lookup of the original was an outside geo-IP service; this stand-in
 * only tells loopback and private (LAN) addresses, and leaves the fields empty for public ones.
 */
public class IpUtil {

	public static String getIpAddr(HttpServletRequest request) {
		// The headers are tried in this order and the first usable one wins, so X-Forwarded-For
		// takes precedence over X-Real-IP whenever both are sent.
		String[] headers = { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP" };
		for (String header : headers) {
			String ip = request.getHeader(header);
			if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
				return ip.split(",")[0].trim();
			}
		}
		// No usable header was sent, so the TCP peer is used; behind a proxy this is the proxy's
		// own address.
		return request.getRemoteAddr();
	}

	/** country, region and city of the address. */
	public static Map<String, String> getLocationFromIp(String ip) {
		// All three keys are always present and stay empty unless a case below matches, so callers
		// can read them without null checks.
		Map<String, String> map = new HashMap<String, String>();
		map.put("country", "");
		map.put("region", "");
		map.put("city", "");
		try {
			InetAddress address = InetAddress.getByName(ip);
			if (address.isLoopbackAddress()) {
				map.put("country", "本机地址");
			} else if (address.isSiteLocalAddress() || address.isLinkLocalAddress()) {
				map.put("country", "局域网");
			}
		} catch (Exception e) {
			// not an address: location unknown
		}
		return map;
	}
}
