package com.sap.conn.jco.ext;

import java.util.Properties;

/**
 * Stand-in for SAP JCo 3's com.sap.conn.jco.ext.DestinationDataProvider (sapjco3.jar, not served
 * by any registry): the source of the connection properties of named destinations.
 */
public interface DestinationDataProvider {

	/** The properties of the destination (jco.client.*), or null when the provider has none by that name. */
	Properties getDestinationProperties(String destinationName);

	boolean supportsEvents();

	void setDestinationDataEventListener(DestinationDataEventListener eventListener);
}
