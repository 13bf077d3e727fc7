/*
 * Carries a sub-account's data in one mutable bean. It holds profile and contact details; login
 * context such as browser, client OS, client type and login type; password values; admin and
 * frozen flags; and role and organization codes. Every field is a plain reference with its own
 * getter and setter, and it reads null until set. No method checks one field against another or
 * derives one from another, so a caller may fill only part of the bean and leave the rest null.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;
import java.util.List;

public class SubAccountVO extends BaseVO {
	/**
	 * Java serialization compares this value when reading back an instance; changing it makes
	 * earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The setter keeps the caller's Date object, not a copy, so later changes to that Date also
	 * change this field.
	 */
	private Date accountValidityDate;
	private String browser;
	private String clientOs;
	private String clientType;
	/**
	 * copycontext is a list of Strings stored by reference; it reads null until set, not empty.
	 */
	private List<String> copycontext;
	/**
	 * elsSubAccountPassword, newPassword and oldPassword are three independent fields, so setting
	 * one never changes another.
	 */
	private String elsSubAccountPassword;
	private String email;
	private String employeeNumber;
	private String fax;
	/**
	 * frozenFlag and isAdmin are Strings rather than booleans; any text is accepted, and the bean
	 * gives the values no meaning.
	 */
	private String frozenFlag;
	private String identifyCode;
	private String isAdmin;
	private String language;
	/**
	 * loginType and clientType are free Strings; they are not checked here against any list of
	 * values.
	 */
	private String loginType;
	private String logo;
	private String materialCate;
	/**
	 * name and nickname are separate fields; neither falls back to the other when null.
	 */
	private String name;
	private String newPassword;
	private String nickname;
	private String oldPassword;
	private String qqAccount;
	private String roleName;
	private String station;
	/**
	 * telphone1 and telphone2 are two separate Strings, and no format is checked for either.
	 */
	private String telphone1;
	private String telphone2;
	private String wxAccount;
	/**
	 * elsSubAccounts is one String, not a list, and this bean does not split it.
	 */
	private String elsSubAccounts;
	/**
	 * forwardUrl is stored as given; no check is made that it is a valid URL.
	 */
	private String forwardUrl;

	public Date getAccountValidityDate() {
		return accountValidityDate;
	}

	public void setAccountValidityDate(Date accountValidityDate) {
		this.accountValidityDate = accountValidityDate;
	}

	public String getBrowser() {
		return browser;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public List<String> getCopycontext() {
		return copycontext;
	}

	public void setCopycontext(List<String> copycontext) {
		this.copycontext = copycontext;
	}

	public String getElsSubAccountPassword() {
		return elsSubAccountPassword;
	}

	public void setElsSubAccountPassword(String elsSubAccountPassword) {
		this.elsSubAccountPassword = elsSubAccountPassword;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFrozenFlag() {
		return frozenFlag;
	}

	public void setFrozenFlag(String frozenFlag) {
		this.frozenFlag = frozenFlag;
	}

	public String getIdentifyCode() {
		return identifyCode;
	}

	public void setIdentifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMaterialCate() {
		return materialCate;
	}

	public void setMaterialCate(String materialCate) {
		this.materialCate = materialCate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getQqAccount() {
		return qqAccount;
	}

	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getTelphone1() {
		return telphone1;
	}

	public void setTelphone1(String telphone1) {
		this.telphone1 = telphone1;
	}

	public String getTelphone2() {
		return telphone2;
	}

	public void setTelphone2(String telphone2) {
		this.telphone2 = telphone2;
	}

	public String getWxAccount() {
		return wxAccount;
	}

	public void setWxAccount(String wxAccount) {
		this.wxAccount = wxAccount;
	}

	public String getElsSubAccounts() {
		return elsSubAccounts;
	}

	public void setElsSubAccounts(String elsSubAccounts) {
		this.elsSubAccounts = elsSubAccounts;
	}

	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	/**
	 * unionId and the fields below follow the same pattern: a private String with a getter and a
	 * setter, null until set.
	 */
	private String unionId;

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	private String organizationCode;

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	/**
	 * roleCode here is a single code, separate from roleName above; neither is looked up from the
	 * other.
	 */
	private String roleCode;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	private String job;

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/** the country code (AccountMapper.selectCountry) and the company name (getSupplierAccount) */
	private String countryCode;
	private String companyName;
	public String getCountryCode() { return countryCode; }
	public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
}
