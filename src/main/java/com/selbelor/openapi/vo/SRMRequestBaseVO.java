/*
 * Carries one open-interface request as plain serializable text fields. These are the account and
 * interface id, three blocks of data (each a JSON text paired with a class name) and the class and
 * method to invoke. Only accessors are present, so nothing here checks that a pair is complete or
 * that a name exists.
 */
package com.selbelor.openapi.vo;

import java.io.Serializable;

/**
 * What SRM sends to an open interface (SRMCallInterfaceOpenServiceImpl posts it as a JSON object):
 * the target account, the interface id, the business data as JSON texts with their class names, and
 * the class and method that are to run them (as SrmOpenInterfaceServiceImpl reads them in ReturnSRMBaseVO).
 */
public class SRMRequestBaseVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String elsAccount;
	/**
	 * The interface id, which ReturnCustomerBaseVO echoes back to the outside system.
	 */
	private String businessType;
	/**
	 * headerData is JSON text, and headerDataClassName names the type it is read into, so set the
	 * two together.
	 */
	private String headerData;
	/**
	 * itemDatas pairs with itemDataClassName in the same way.
	 */
	private String itemDatas;
	/**
	 * otherData pairs with otherDataClassName and holds any data beyond the header and items.
	 */
	private String otherData;
	private String headerDataClassName;
	private String itemDataClassName;
	private String otherDataClassName;
	/**
	 * implementationClassName and implementationMethodName together name what runs on the
	 * receiving side. Both are plain strings, and nothing in this bean checks them.
	 */
	private String implementationClassName;
	private String implementationMethodName;

	public String getElsAccount() { return elsAccount; }
	public void setElsAccount(String elsAccount) { this.elsAccount = elsAccount; }
	public String getBusinessType() { return businessType; }
	public void setBusinessType(String businessType) { this.businessType = businessType; }
	public String getHeaderData() { return headerData; }
	public void setHeaderData(String headerData) { this.headerData = headerData; }
	public String getItemDatas() { return itemDatas; }
	public void setItemDatas(String itemDatas) { this.itemDatas = itemDatas; }
	public String getOtherData() { return otherData; }
	public void setOtherData(String otherData) { this.otherData = otherData; }
	public String getHeaderDataClassName() { return headerDataClassName; }
	public void setHeaderDataClassName(String headerDataClassName) { this.headerDataClassName = headerDataClassName; }
	public String getItemDataClassName() { return itemDataClassName; }
	public void setItemDataClassName(String itemDataClassName) { this.itemDataClassName = itemDataClassName; }
	public String getOtherDataClassName() { return otherDataClassName; }
	public void setOtherDataClassName(String otherDataClassName) { this.otherDataClassName = otherDataClassName; }
	public String getImplementationClassName() { return implementationClassName; }
	public void setImplementationClassName(String implementationClassName) { this.implementationClassName = implementationClassName; }
	public String getImplementationMethodName() { return implementationMethodName; }
	public void setImplementationMethodName(String implementationMethodName) { this.implementationMethodName = implementationMethodName; }
}
