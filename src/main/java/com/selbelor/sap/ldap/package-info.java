/**
 * Puts the package's JAXB elements in the LDAP namespace, with qualified element names.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://ldap.sap.selbelor.com", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.selbelor.sap.ldap;
