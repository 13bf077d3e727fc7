/*
 * Holds data only, with one-line accessors and no checks. Besides a few named Strings, it nests
 * two objects, an EnterpriseVO and an ElsRegisterCodeVO, which are stored and returned as the same
 * references, and it has a run of fbk String fields.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * A supplier's main data as the purchaser (elsAccount) files it for the supplier (toElsAccount): table els_supplier_main_data; invitation registration (AccountServiceImpl.register(SupplierMainDataVO)) fills it with the enterprise and the register code used.
 */
public class SupplierMainDataVO extends BaseVO {
	/**
	 * If this object goes through Java serialization, the nested objects must be serializable too,
	 * or writing it fails with NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * toElsAccount is kept as a String code, separate from the nested EnterpriseVO.
	 */
	private String toElsAccount;
	private String countryCode;
	/**
	 * purchaseFrozen is a String, not a boolean; any text given is stored unchanged.
	 */
	private String purchaseFrozen;
	/**
	 * Both nested objects read null until set, so a chained call on either getter must check for
	 * null first or it throws NullPointerException.
	 */
	private EnterpriseVO enterpriseVO;
	private ElsRegisterCodeVO elsRegisterCodeVO;
	/**
	 * The fbk fields are numbered with gaps, running from fbk1 through fbk17, fbk19 and so on up
	 * to fbk50. Each is an independent String that reads null until set, and its accessors follow
	 * the same numbering.
	 */
	private String fbk1;
	private String fbk17;
	private String fbk19;
	private String fbk20;
	private String fbk25;
	private String fbk28;
	private String fbk29;
	private String fbk31;
	private String fbk39;
	private String fbk42;
	private String fbk46;
	private String fbk47;
	private String fbk48;
	private String fbk49;
	private String fbk50;

	public String getToElsAccount() { return toElsAccount; }
	public void setToElsAccount(String toElsAccount) { this.toElsAccount = toElsAccount; }
	public String getCountryCode() { return countryCode; }
	public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
	public String getPurchaseFrozen() { return purchaseFrozen; }
	public void setPurchaseFrozen(String purchaseFrozen) { this.purchaseFrozen = purchaseFrozen; }
	public EnterpriseVO getEnterpriseVO() { return enterpriseVO; }
	public void setEnterpriseVO(EnterpriseVO enterpriseVO) { this.enterpriseVO = enterpriseVO; }
	public ElsRegisterCodeVO getElsRegisterCodeVO() { return elsRegisterCodeVO; }
	public void setElsRegisterCodeVO(ElsRegisterCodeVO elsRegisterCodeVO) { this.elsRegisterCodeVO = elsRegisterCodeVO; }
	public String getFbk1() { return fbk1; }
	public void setFbk1(String fbk1) { this.fbk1 = fbk1; }
	public String getFbk17() { return fbk17; }
	public void setFbk17(String fbk17) { this.fbk17 = fbk17; }
	public String getFbk19() { return fbk19; }
	public void setFbk19(String fbk19) { this.fbk19 = fbk19; }
	public String getFbk20() { return fbk20; }
	public void setFbk20(String fbk20) { this.fbk20 = fbk20; }
	public String getFbk25() { return fbk25; }
	public void setFbk25(String fbk25) { this.fbk25 = fbk25; }
	public String getFbk28() { return fbk28; }
	public void setFbk28(String fbk28) { this.fbk28 = fbk28; }
	public String getFbk29() { return fbk29; }
	public void setFbk29(String fbk29) { this.fbk29 = fbk29; }
	public String getFbk31() { return fbk31; }
	public void setFbk31(String fbk31) { this.fbk31 = fbk31; }
	public String getFbk39() { return fbk39; }
	public void setFbk39(String fbk39) { this.fbk39 = fbk39; }
	public String getFbk42() { return fbk42; }
	public void setFbk42(String fbk42) { this.fbk42 = fbk42; }
	public String getFbk46() { return fbk46; }
	public void setFbk46(String fbk46) { this.fbk46 = fbk46; }
	public String getFbk47() { return fbk47; }
	public void setFbk47(String fbk47) { this.fbk47 = fbk47; }
	public String getFbk48() { return fbk48; }
	public void setFbk48(String fbk48) { this.fbk48 = fbk48; }
	public String getFbk49() { return fbk49; }
	public void setFbk49(String fbk49) { this.fbk49 = fbk49; }
	public String getFbk50() { return fbk50; }
	public void setFbk50(String fbk50) { this.fbk50 = fbk50; }
}
