/*
 * Stand-in: the 1688 SDK's result of the supplier query (com.alibaba.openapi.sdk.cbusdk.param), with
 * the members AlibabaWebServiceImpl.registerSupplier reads: supplier -> companyInfo -> icrInfo (the
 * registered company: name, address, business scope) and supplier -> contactInfo (contact person,
 * address, phones, e-mail). Plain beans, so the result reads from the gateway's JSON answer.
 */
package com.alibaba.openapi.sdk.cbusdk.param;

/**
 * Each getter returns whatever its setter stored, or null until it is set, so a caller walking
 * from supplier to companyInfo to icrInfo, or from supplier to contactInfo, gets null at the first
 * level left unset.
 */
public class AlibabaCaiGouGetSupplierResult {

	private Supplier supplier;

	public Supplier getSupplier() { return supplier; }
	public void setSupplier(Supplier supplier) { this.supplier = supplier; }

	public static class Supplier {
		private CompanyInfo companyInfo;
		private ContactInfo contactInfo;

		public CompanyInfo getCompanyInfo() { return companyInfo; }
		public void setCompanyInfo(CompanyInfo companyInfo) { this.companyInfo = companyInfo; }
		public ContactInfo getContactInfo() { return contactInfo; }
		public void setContactInfo(ContactInfo contactInfo) { this.contactInfo = contactInfo; }
	}

	public static class CompanyInfo {
		private IcrInfo icrInfo;

		public IcrInfo getIcrInfo() { return icrInfo; }
		public void setIcrInfo(IcrInfo icrInfo) { this.icrInfo = icrInfo; }
	}

	public static class IcrInfo {
		private String name;
		private String companyAddress;
		private String businessScope;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getCompanyAddress() { return companyAddress; }
		public void setCompanyAddress(String companyAddress) { this.companyAddress = companyAddress; }
		public String getBusinessScope() { return businessScope; }
		public void setBusinessScope(String businessScope) { this.businessScope = businessScope; }
	}

	public static class ContactInfo {
		private String contactAddress;
		private String mobile;
		private String email;
		private String contact;
		private String name;
		private String phone;

		public String getContactAddress() { return contactAddress; }
		public void setContactAddress(String contactAddress) { this.contactAddress = contactAddress; }
		public String getMobile() { return mobile; }
		public void setMobile(String mobile) { this.mobile = mobile; }
		public String getEmail() { return email; }
		public void setEmail(String email) { this.email = email; }
		public String getContact() { return contact; }
		public void setContact(String contact) { this.contact = contact; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getPhone() { return phone; }
		public void setPhone(String phone) { this.phone = phone; }
	}
}
