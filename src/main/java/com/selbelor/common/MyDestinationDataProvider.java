/*
 * Singleton that JCo asks for destination settings; each call filters the shared sysconfig
 * properties by the destination's prefix and strips that prefix from the keys. SysProperties loads
 * the file only once, so edits to it are seen only after a restart.
 */
package com.selbelor.common;

import java.util.Properties;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

/**
 * Serves SAP JCo destinations from sysconfig.properties: the keys
 * jco.destination.&lt;name&gt;.&lt;JCo property&gt; (for example jco.destination.SRM.jco.client.ashost)
 * make up destination &lt;name&gt;. The settings are read on each request.
 */
public class MyDestinationDataProvider implements DestinationDataProvider {

	private static final String PREFIX = "jco.destination.";

	private static final MyDestinationDataProvider INSTANCE = new MyDestinationDataProvider();

	private DestinationDataEventListener eventListener;

	private MyDestinationDataProvider() {
	}

	public static MyDestinationDataProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public Properties getDestinationProperties(String destinationName) {
		// Needs sysconfig.properties on the classpath; without it, settings is null and the loop
		// throws NullPointerException.
		Properties settings = SysProperties.INSTANCE.getSysProperties();
		// The trailing dot keeps destination SRM from picking up the keys of SRM2.
		String prefix = PREFIX + destinationName + ".";
		Properties destination = new Properties();
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				destination.setProperty(key.substring(prefix.length()), settings.getProperty(key));
			}
		}
		// Returns null instead of an empty set when no key matches.
		return destination.isEmpty() ? null : destination;
	}

	@Override
	public boolean supportsEvents() {
		return true;
	}

	@Override
	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
		this.eventListener = eventListener;
	}
}
