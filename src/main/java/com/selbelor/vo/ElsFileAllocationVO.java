package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class ElsFileAllocationVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private Date effectiveDate;
	private String elsFileList;
	private Date expiryDate;
	private String fileNumber;
	private String id;
	private String materialList;
	private String objectKeyWord1;
	private String partnerList;
	private String publicWay;
	private String versionNumber;

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getElsFileList() {
		return elsFileList;
	}

	public void setElsFileList(String elsFileList) {
		this.elsFileList = elsFileList;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(String fileNumber) {
		this.fileNumber = fileNumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMaterialList() {
		return materialList;
	}

	public void setMaterialList(String materialList) {
		this.materialList = materialList;
	}

	public String getObjectKeyWord1() {
		return objectKeyWord1;
	}

	public void setObjectKeyWord1(String objectKeyWord1) {
		this.objectKeyWord1 = objectKeyWord1;
	}

	public String getPartnerList() {
		return partnerList;
	}

	public void setPartnerList(String partnerList) {
		this.partnerList = partnerList;
	}

	public String getPublicWay() {
		return publicWay;
	}

	public void setPublicWay(String publicWay) {
		this.publicWay = publicWay;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
}
