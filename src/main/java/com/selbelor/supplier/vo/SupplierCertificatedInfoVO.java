/*
 * Carries one supplier certificate or attached file as String properties with plain getters and
 * setters; instances sit in SupplierMasterDataVO's supplierCertificatedInfoVOList. Every value,
 * the file reference included, is stored as given with no checks, so an unset field reads back as
 * null.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

/** A certificate or attachment of a supplier, filed by the purchaser: fbk1 the source (register for files uploaded at registration), fbk2 the date, fbk3 有效/无效 (els_supplier_certificated_info). */
public class SupplierCertificatedInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String toElsAccount;
	private String itemNumber;
	private String certificateName;
	private String certificateNumber;
	/**
	 * fileName and filePath are independent; setting the path does not derive or update the name.
	 */
	private String fileName;
	private String filePath;
	private String fbk1;
	/**
	 * fbk2 is kept as text, so its date format is whatever the writer used; nothing here parses or
	 * compares it.
	 */
	private String fbk2;
	/**
	 * fbk3 is a free String; no setter limits it to the two words named in the class comment.
	 */
	private String fbk3;

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}
}
