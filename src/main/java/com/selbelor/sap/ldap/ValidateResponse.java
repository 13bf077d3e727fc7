/*
 * JAXB bean for the validateResponse wrapper, whose single element carries the text that validate
 * returns.
 */
package com.selbelor.sap.ldap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The response element {NAMESPACE}validateResponse.
 */
@XmlRootElement(name = "validateResponse")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "_return" })
public class ValidateResponse {

	// The element is named return, which is a Java keyword, so the field is called _return and
	// XmlElement maps the name back.
	@XmlElement(name = "return")
	protected String _return;

	public String getReturn() { return _return; }
	public void setReturn(String value) { this._return = value; }
}
