/*
 * Gathers one supplier's full record in a single object: header fields, the nested enterprise
 * record and lists of child rows, plus audit fields. The child rows are certificate, bank,
 * contact, address, organisation, qualification and access-organisation rows. Every getter and
 * setter stores and returns the given reference as is, with no defaulting, so an unset list or
 * object reads back as null. The header's toElsAccount and the child rows' toElsAccount are
 * separate fields, and nothing here keeps them in step.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

import java.util.List;

/**
 * No constructor is declared, so instances start with every field null and are filled through the
 * setters.
 */
public class SupplierMasterDataVO extends BaseVO {
	/**
	 * A fixed serial version keeps the stream id unchanged as fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The list setters keep the caller's list itself rather than a copy, and the getters hand out
	 * that same list, so a change made through either side shows on the other.
	 */
	private List<AccessOrganizationVO> accessOrganizationList;
	private String accountExecutive;
	/**
	 * The nested record's fbk7 is a separate field from this class's fbk7; setting one never fills
	 * the other.
	 */
	private ElsEnterpriseInfoVO elsEnterpriseInfoVO;
	/**
	 * The fbkN fields are independent Strings with gaps in their numbering; none is derived from
	 * another, and any of them may be null.
	 */
	private String fbk2;
	private String fbk35;
	private String fbk36;
	private String fbk37;
	private String fbk4;
	private String standardNumber;
	private List<SupplierCertificatedInfoVO> supplierCertificatedInfoVOList;
	/**
	 * supplierName and vender are stored separately; changing one never updates the other, nor
	 * supplierDesc further down.
	 */
	private String supplierName;
	private String vender;
	private String fbk1;
	private String fbk10;
	private String fbk11;
	private String fbk12;
	private String fbk13;
	private String fbk15;
	private String fbk3;
	private String fbk42;
	private String fbk43;
	private String fbk6;
	private String fbk7;
	private String fbk8;
	private String fbk9;
	/**
	 * firstType and supplierType accept any text; no enum or check limits their values here.
	 */
	private String firstType;
	private String supplierType;
	/**
	 * This toElsAccount belongs to the header; it is not pushed into the child lists when set.
	 */
	private String toElsAccount;

	public List<AccessOrganizationVO> getAccessOrganizationList() {
		return accessOrganizationList;
	}

	public void setAccessOrganizationList(List<AccessOrganizationVO> accessOrganizationList) {
		this.accessOrganizationList = accessOrganizationList;
	}

	public String getAccountExecutive() {
		return accountExecutive;
	}

	public void setAccountExecutive(String accountExecutive) {
		this.accountExecutive = accountExecutive;
	}

	public ElsEnterpriseInfoVO getElsEnterpriseInfoVO() {
		return elsEnterpriseInfoVO;
	}

	public void setElsEnterpriseInfoVO(ElsEnterpriseInfoVO elsEnterpriseInfoVO) {
		this.elsEnterpriseInfoVO = elsEnterpriseInfoVO;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk35() {
		return fbk35;
	}

	public void setFbk35(String fbk35) {
		this.fbk35 = fbk35;
	}

	public String getFbk36() {
		return fbk36;
	}

	public void setFbk36(String fbk36) {
		this.fbk36 = fbk36;
	}

	public String getFbk37() {
		return fbk37;
	}

	public void setFbk37(String fbk37) {
		this.fbk37 = fbk37;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public String getStandardNumber() {
		return standardNumber;
	}

	public void setStandardNumber(String standardNumber) {
		this.standardNumber = standardNumber;
	}

	public List<SupplierCertificatedInfoVO> getSupplierCertificatedInfoVOList() {
		return supplierCertificatedInfoVOList;
	}

	public void setSupplierCertificatedInfoVOList(List<SupplierCertificatedInfoVO> supplierCertificatedInfoVOList) {
		this.supplierCertificatedInfoVOList = supplierCertificatedInfoVOList;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getVender() {
		return vender;
	}

	public void setVender(String vender) {
		this.vender = vender;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk10() {
		return fbk10;
	}

	public void setFbk10(String fbk10) {
		this.fbk10 = fbk10;
	}

	public String getFbk11() {
		return fbk11;
	}

	public void setFbk11(String fbk11) {
		this.fbk11 = fbk11;
	}

	public String getFbk12() {
		return fbk12;
	}

	public void setFbk12(String fbk12) {
		this.fbk12 = fbk12;
	}

	public String getFbk13() {
		return fbk13;
	}

	public void setFbk13(String fbk13) {
		this.fbk13 = fbk13;
	}

	public String getFbk15() {
		return fbk15;
	}

	public void setFbk15(String fbk15) {
		this.fbk15 = fbk15;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getFbk42() {
		return fbk42;
	}

	public void setFbk42(String fbk42) {
		this.fbk42 = fbk42;
	}

	public String getFbk43() {
		return fbk43;
	}

	public void setFbk43(String fbk43) {
		this.fbk43 = fbk43;
	}

	public String getFbk6() {
		return fbk6;
	}

	public void setFbk6(String fbk6) {
		this.fbk6 = fbk6;
	}

	public String getFbk7() {
		return fbk7;
	}

	public void setFbk7(String fbk7) {
		this.fbk7 = fbk7;
	}

	public String getFbk8() {
		return fbk8;
	}

	public void setFbk8(String fbk8) {
		this.fbk8 = fbk8;
	}

	public String getFbk9() {
		return fbk9;
	}

	public void setFbk9(String fbk9) {
		this.fbk9 = fbk9;
	}

	public String getFirstType() {
		return firstType;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	public String getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(String supplierType) {
		this.supplierType = supplierType;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	/**
	 * supplierDesc is an ordinary property like the header fields, null until set, even though it
	 * is declared after the accessors.
	 */
	private String supplierDesc;

	public String getSupplierDesc() {
		return supplierDesc;
	}

	public void setSupplierDesc(String supplierDesc) {
		this.supplierDesc = supplierDesc;
	}

	// the audit of the supplier (workflow): status (AuditStatusEnum's value), root instance and instance
	private String auditStatus;
	/**
	 * stretegyCode and flowCode are kept as Strings; nothing here parses them into numbers.
	 */
	private String stretegyCode;
	private String flowCode;

	/**
	 * The compact one-line accessors behave exactly like the longer ones above: plain get and set
	 * without checks.
	 */
	public String getAuditStatus() { return auditStatus; }
	public void setAuditStatus(String auditStatus) { this.auditStatus = auditStatus; }
	public String getStretegyCode() { return stretegyCode; }
	public void setStretegyCode(String stretegyCode) { this.stretegyCode = stretegyCode; }
	public String getFlowCode() { return flowCode; }
	public void setFlowCode(String flowCode) { this.flowCode = flowCode; }

	// the child lists of a supplier (detail, create, updateSupplierMainData), and what an audit start carries in its params
	private List<SupplierBankInfoVO> supplierBankInfoVOList;
	private List<SupplierContactsInfoVO> supplierContactsInfoVOList;
	private List<SupplierAddressInfoVO> supplierAddressInfoVOList;
	private List<SupplierOrgInfoVO> supplierOrgInfoVOList;
	private List<SupplierQualificationsInfoVO> supplierQualificationsInfoVOList;
	/**
	 * businessId is not filled from toElsAccount or any other field; a caller that needs it must
	 * set it explicitly.
	 */
	private String businessId;
	private String auditOpinion;
	/**
	 * payConditionCode is a free String; this class does not look up or validate the code.
	 */
	private String payConditionCode;

	/**
	 * These getters return the stored list or null, so a caller that iterates without a null check
	 * fails when a list was never set.
	 */
	public List<SupplierBankInfoVO> getSupplierBankInfoVOList() { return supplierBankInfoVOList; }
	public void setSupplierBankInfoVOList(List<SupplierBankInfoVO> supplierBankInfoVOList) { this.supplierBankInfoVOList = supplierBankInfoVOList; }
	public List<SupplierContactsInfoVO> getSupplierContactsInfoVOList() { return supplierContactsInfoVOList; }
	public void setSupplierContactsInfoVOList(List<SupplierContactsInfoVO> supplierContactsInfoVOList) { this.supplierContactsInfoVOList = supplierContactsInfoVOList; }
	public List<SupplierAddressInfoVO> getSupplierAddressInfoVOList() { return supplierAddressInfoVOList; }
	public void setSupplierAddressInfoVOList(List<SupplierAddressInfoVO> supplierAddressInfoVOList) { this.supplierAddressInfoVOList = supplierAddressInfoVOList; }
	public List<SupplierOrgInfoVO> getSupplierOrgInfoVOList() { return supplierOrgInfoVOList; }
	public void setSupplierOrgInfoVOList(List<SupplierOrgInfoVO> supplierOrgInfoVOList) { this.supplierOrgInfoVOList = supplierOrgInfoVOList; }
	public List<SupplierQualificationsInfoVO> getSupplierQualificationsInfoVOList() { return supplierQualificationsInfoVOList; }
	public void setSupplierQualificationsInfoVOList(List<SupplierQualificationsInfoVO> supplierQualificationsInfoVOList) { this.supplierQualificationsInfoVOList = supplierQualificationsInfoVOList; }
	public String getBusinessId() { return businessId; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public String getAuditOpinion() { return auditOpinion; }
	public void setAuditOpinion(String auditOpinion) { this.auditOpinion = auditOpinion; }
	public String getPayConditionCode() { return payConditionCode; }
	public void setPayConditionCode(String payConditionCode) { this.payConditionCode = payConditionCode; }
}
