/*
 * A mutable bean for an enterprise and its account: names, nature, industry detail, address parts,
 * telephones, fax, email, logo, job and station. It also holds a parent account, a register code,
 * two password fields, a friend account field, many spare columns and a nested ContactInfoVO.
 * Every member is a plain field with a getter and setter, so nothing is derived, validated or
 * defaulted. Fields declared further down behave exactly like those at the top.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class EnterpriseVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String countryCode;
	/**
	 * elsSubAccountPassword and noEncryptPassword are independent strings. Setting one never
	 * changes the other, and the bean does not transform either value.
	 */
	private String elsSubAccountPassword;
	private String email;
	private String fax;
	private String fbk1;
	/**
	 * fbk16, fbk38, fbk50 and the other spare columns declared below are untyped text. Their
	 * numbering implies no order or range.
	 */
	private String fbk16;
	private String fbk38;
	private String fbk50;
	/**
	 * The accessor names follow the field name friendELs exactly, with its capital L, so mapping
	 * by property name must use that spelling.
	 */
	private String friendELs;
	private String fullName;
	private String job;
	private String logo;
	/**
	 * name, fullName and shortName are independent, and none is derived from another.
	 */
	private String name;
	private String nature;
	private String noEncryptPassword;
	/**
	 * parentElsAccount is a plain string with no link to another EnterpriseVO.
	 */
	private String parentElsAccount;
	private String registerCode;
	private String shortName;
	private String station;
	/**
	 * telphone, telphone1 and telphone2 are three unrelated strings, and none falls back to
	 * another when null.
	 */
	private String telphone;
	private String address;
	private String city;
	private String fbk6;
	private String province;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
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

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk16() {
		return fbk16;
	}

	public void setFbk16(String fbk16) {
		this.fbk16 = fbk16;
	}

	public String getFbk38() {
		return fbk38;
	}

	public void setFbk38(String fbk38) {
		this.fbk38 = fbk38;
	}

	public String getFbk50() {
		return fbk50;
	}

	public void setFbk50(String fbk50) {
		this.fbk50 = fbk50;
	}

	public String getFriendELs() {
		return friendELs;
	}

	public void setFriendELs(String friendELs) {
		this.friendELs = friendELs;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getNoEncryptPassword() {
		return noEncryptPassword;
	}

	public void setNoEncryptPassword(String noEncryptPassword) {
		this.noEncryptPassword = noEncryptPassword;
	}

	public String getParentElsAccount() {
		return parentElsAccount;
	}

	public void setParentElsAccount(String parentElsAccount) {
		this.parentElsAccount = parentElsAccount;
	}

	public String getRegisterCode() {
		return registerCode;
	}

	public void setRegisterCode(String registerCode) {
		this.registerCode = registerCode;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFbk6() {
		return fbk6;
	}

	public void setFbk6(String fbk6) {
		this.fbk6 = fbk6;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Declared among the methods rather than with the fields at the top, which changes nothing at
	 * run time. Defaults and initialisation are the same.
	 */
	private String industryDetail;

	public String getIndustryDetail() {
		return industryDetail;
	}

	public void setIndustryDetail(String industryDetail) {
		this.industryDetail = industryDetail;
	}

	private String fbk2;

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	private String telphone1;

	public String getTelphone1() {
		return telphone1;
	}

	public void setTelphone1(String telphone1) {
		this.telphone1 = telphone1;
	}

	private String telphone2;

	public String getTelphone2() {
		return telphone2;
	}

	public void setTelphone2(String telphone2) {
		this.telphone2 = telphone2;
	}

	private String fbk4;

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	private String fbk39;

	public String getFbk39() {
		return fbk39;
	}

	public void setFbk39(String fbk39) {
		this.fbk39 = fbk39;
	}

	private String fbk40;

	public String getFbk40() {
		return fbk40;
	}

	public void setFbk40(String fbk40) {
		this.fbk40 = fbk40;
	}

	private String fbk41;

	public String getFbk41() {
		return fbk41;
	}

	public void setFbk41(String fbk41) {
		this.fbk41 = fbk41;
	}

	/**
	 * customerNotice is a free string like the others, and nothing here limits its length or
	 * content.
	 */
	private String customerNotice;

	public String getCustomerNotice() {
		return customerNotice;
	}

	public void setCustomerNotice(String customerNotice) {
		this.customerNotice = customerNotice;
	}

	/**
	 * Holds the nested contact object by reference. The getter returns that same instance, so
	 * edits made through it change this enterprise's contact. It is null until set.
	 */
	private ContactInfoVO contactInfoVO;

	public ContactInfoVO getContactInfoVO() {
		return contactInfoVO;
	}

	public void setContactInfoVO(ContactInfoVO contactInfoVO) {
		this.contactInfoVO = contactInfoVO;
	}
}
