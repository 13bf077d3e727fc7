package com.sap.conn.jco.ext;

/**
 * Stand-in for SAP JCo 3's com.sap.conn.jco.ext.DestinationDataEventListener (sapjco3.jar, not
 * served by any registry): told by a provider when a destination changes or goes away.
 */
public interface DestinationDataEventListener {

	void deleted(String destinationName);

	void updated(String destinationName);
}
