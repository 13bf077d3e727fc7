/*
 * JAXB bean for the validate request wrapper, filled from the four arguments of
 * LdapAuthServicePortType.validate.
 */
package com.selbelor.sap.ldap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The request element {NAMESPACE}validate.
 */
@XmlRootElement(name = "validate")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminName", "adminPwd", "user", "pwd" })
public class Validate {

	// FIELD access binds these protected fields directly instead of the getters. propOrder fixes
	// the element order as adminName, adminPwd, user, pwd, so renaming or reordering a field
	// changes the XML that is sent.
	protected String adminName;
	protected String adminPwd;
	protected String user;
	protected String pwd;

	public String getAdminName() { return adminName; }
	public void setAdminName(String adminName) { this.adminName = adminName; }
	public String getAdminPwd() { return adminPwd; }
	public void setAdminPwd(String adminPwd) { this.adminPwd = adminPwd; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPwd() { return pwd; }
	public void setPwd(String pwd) { this.pwd = pwd; }
}
