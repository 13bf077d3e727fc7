/*
 * Enum singleton that loads a classpath properties file on its first request and keeps it in a map
 * by file name. Every later call for that name returns the same Properties object. A static
 * thread-local map sits alongside for other code to fill.
 */
package com.selbelor.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings files on the classpath, read once each. getProperties answers null for a file that is not there.
 */
public enum SysProperties {
	INSTANCE;

	/** Per thread: mapper bean names of an enterprise that are to be served by its remote data layer. */
	public static ThreadLocal<Map<String, String>> serviceMapping = new ThreadLocal<Map<String, String>>();

	private final Map<String, Properties> files = new ConcurrentHashMap<String, Properties>();

	public Properties getSysProperties() {
		return getProperties("sysconfig.properties");
	}

	public Properties getProperties(String file) {
		Properties properties = files.get(file);
		if (properties != null) {
			return properties;
		}
		InputStream in = SysProperties.class.getClassLoader().getResourceAsStream(file);
		// A missing file is not cached, so each call looks it up again.
		if (in == null) {
			return null;
		}
		properties = new Properties();
		try {
			// Read through a UTF-8 reader, since Properties.load on a raw stream assumes
			// ISO-8859-1.
			properties.load(new java.io.InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		} finally {
			try { in.close(); } catch (IOException e) { }
		}
		// There is no lock, so two first calls may both load the file, and the later put replaces
		// the earlier copy.
		files.put(file, properties);
		return properties;
	}
}
