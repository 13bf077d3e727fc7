/*
 * Wraps the JAX-WS Service for the LDAP authentication port. The constructor binds a WSDL given by
 * the caller to the service QName, and the getter returns a proxy of LdapAuthServicePortType for
 * the SOAP 1.1 endpoint.
 */
package com.selbelor.sap.ldap;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * JAX-WS client of the IDM directory's LdapAuthService; the caller gives the WSDL (its address names the server).
 */
@WebServiceClient(name = "LdapAuthService", targetNamespace = LdapAuthService.NAMESPACE)
public class LdapAuthService extends Service {

	/**
	 * The service and port QNames below are built in this namespace and looked up in the WSDL. It
	 * also appears in the port type annotations and in package-info.
	 */
	public static final String NAMESPACE = "http://ldap.sap.selbelor.com";

	public static final QName SERVICE = new QName(NAMESPACE, "LdapAuthService");

	public static final QName LDAP_AUTH_SERVICE_HTTP_SOAP11_ENDPOINT = new QName(NAMESPACE, "LdapAuthServiceHttpSoap11Endpoint");

	/**
	 * The caller picks the WSDL location, and the service name is always SERVICE.
	 */
	public LdapAuthService(URL wsdlLocation) {
		super(wsdlLocation, SERVICE);
	}

	@WebEndpoint(name = "LdapAuthServiceHttpSoap11Endpoint")
	public LdapAuthServicePortType getLdapAuthServiceHttpSoap11Endpoint() {
		// Each call asks the JAX-WS runtime for a proxy of the port named in the WSDL.
		return super.getPort(LDAP_AUTH_SERVICE_HTTP_SOAP11_ENDPOINT, LdapAuthServicePortType.class);
	}
}
