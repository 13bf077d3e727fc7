/*
 * Builds Spring HTTP invoker client proxies on demand and keeps them in a static map for as long
 * as the class is loaded.
 */
package com.selbelor.remote.client.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Client proxies of services that a data-layer server exports over Spring HTTP invoker,
 * one per URL.
 */
public class HttpInvokerClientServiceFactory {

	/**
	 * The key is the interface name, "@" and the URL, so one URL used with two interfaces gives
	 * two proxies.
	 */
	private static final ConcurrentMap<String, Object> services = new ConcurrentHashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public static <T> T getService(String url, Class<T> serviceInterface) {
		String key = serviceInterface.getName() + "@" + url;
		Object service = services.get(key);
		// If two threads miss at the same time, both build a proxy. putIfAbsent keeps the first in
		// the map, but each thread returns the proxy it built itself.
		if (service == null) {
			HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
			factory.setServiceUrl(url);
			factory.setServiceInterface(serviceInterface);
			// The factory is not a Spring-managed bean here, so afterPropertiesSet is called by
			// hand to create the proxy before getObject.
			factory.afterPropertiesSet();
			service = factory.getObject();
			services.putIfAbsent(key, service);
		}
		return (T) service;
	}
}
