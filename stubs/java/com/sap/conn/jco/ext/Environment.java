package com.sap.conn.jco.ext;

/**
 * Stand-in for SAP JCo 3's com.sap.conn.jco.ext.Environment (sapjco3.jar with its native library,
 * not served by any registry): holds the one DestinationDataProvider of the JVM. As in JCo, a
 * second provider is refused with IllegalStateException until the first is unregistered.
 */
public final class Environment {

	/**
	 * Only stores the provider: nothing in this stub reads destination properties from it, unlike
	 * JCo, which uses them to open connections.
	 */
	private static DestinationDataProvider destinationDataProvider;

	private Environment() {
	}

	public static synchronized void registerDestinationDataProvider(DestinationDataProvider provider) {
		if (provider == null) {
			throw new IllegalArgumentException("DestinationDataProvider is null");
		}
		if (destinationDataProvider != null) {
			throw new IllegalStateException("DestinationDataProvider already registered ["
					+ destinationDataProvider.getClass().getName() + "]");
		}
		destinationDataProvider = provider;
	}

	public static synchronized void unregisterDestinationDataProvider(DestinationDataProvider provider) {
		if (provider != destinationDataProvider) {
			throw new IllegalStateException("DestinationDataProvider is not the registered one");
		}
		destinationDataProvider = null;
	}

	public static synchronized boolean isDestinationDataProviderRegistered() {
		return destinationDataProvider != null;
	}
}
