/*
 * Holds contact strings for one account and sub-account (telphone1, email, name and station), and
 * each accessor stores or returns its value unchanged.
 */
package com.selbelor.supplier.vo;

/**
 * Unlike the other VOs, it neither extends BaseVO nor carries JAXB or Jackson annotations, so it
 * declares no XML root element and no annotation here ignores unknown JSON properties.
 */
public class PurchaseEmailVO {
	
	private String elsAccount;
	private String elsSubAccount;
	private String telphone1;
	private String email;
	private String name;
	private String station;
	
	
	public void setElsSubAccount(String elsSubAccount) {
		this.elsSubAccount = elsSubAccount;
	}
	public void setStation(String station) {
		this.station = station;
	}
	public String getStation() {
		return station;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}
	public void setTelphone1(String telphone1) {
		this.telphone1 = telphone1;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getElsAccount() {
		return elsAccount;
	}
	public String getElsSubAccount() {
		return elsSubAccount;
	}
	public String getTelphone1() {
		return telphone1;
	}
	public String getEmail() {
		return email;
	}

}
