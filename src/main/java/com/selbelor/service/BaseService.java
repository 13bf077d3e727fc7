/*
 * Looks up where an enterprise's data layer is served.
 */
package com.selbelor.service;

public interface BaseService {

	/** Address of the data-layer server of an enterprise, or null when it is served locally. */
	String findServiceURL(String elsAccount);
}
