package com.selbelor.sap.ldap;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The IDM directory's LDAP authentication port (SOAP 1.1, document/literal wrapped; WSDL wsdl/LdapAuthService.wsdl).
 */
@WebService(name = "LdapAuthServicePortType", targetNamespace = LdapAuthService.NAMESPACE)
public interface LdapAuthServicePortType {

	/**
	 * Checks a directory user's password; the directory's administrator signs the call.
	 * @return JSON {"result": "true" | "false" | "lockedAccount", "desc": ...}
	 */
	@WebMethod(action = "urn:validate")
	@WebResult(name = "return", targetNamespace = LdapAuthService.NAMESPACE)
	@RequestWrapper(localName = "validate", targetNamespace = LdapAuthService.NAMESPACE, className = "com.selbelor.sap.ldap.Validate")
	@ResponseWrapper(localName = "validateResponse", targetNamespace = LdapAuthService.NAMESPACE, className = "com.selbelor.sap.ldap.ValidateResponse")
	public String validate(@WebParam(name = "adminName", targetNamespace = LdapAuthService.NAMESPACE) String adminName,
			@WebParam(name = "adminPwd", targetNamespace = LdapAuthService.NAMESPACE) String adminPwd,
			@WebParam(name = "user", targetNamespace = LdapAuthService.NAMESPACE) String user,
			@WebParam(name = "pwd", targetNamespace = LdapAuthService.NAMESPACE) String pwd);
}
