/*
 * Holds one allocation row with plain accessors on BaseVO. materialList and partnerList nest
 * further objects of this same class, each with its own objectType and keys, and elsFileList holds
 * ElsFileCenterVO files. The three lists start empty and are returned live, so adding to a
 * returned list changes this object.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A file allocation (table els_file_allocation): a header row per sharing (publicWay, dates) and a row
 * per file and material or partner (objectType, objectKeyWord1 = material number or partner elsAccount).
 * elsFileList, materialList and partnerList carry the request of saveFileAllocation (empty when not sent).
 */
public class ElsFileAllocationVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String fileNumber;
	/**
	 * versionNumber is a String, so any ordering done on it as text compares character by
	 * character and puts "10" before "9".
	 */
	private String versionNumber;
	/**
	 * This filePath is a separate field from ElsFileCenterVO's filePath, and nothing here keeps
	 * the two equal.
	 */
	private String filePath;
	private String objectType;
	private String objectKeyWord1;
	private String objectKeyWord2;
	private String publicWay;
	/**
	 * Both dates pass by reference through their accessors, and nothing checks that effectiveDate
	 * falls before expiryDate.
	 */
	private Date effectiveDate;
	private Date expiryDate;
	/**
	 * Starts empty rather than null, so callers can add without a check; passing null to a setter
	 * removes that guarantee.
	 */
	private List<ElsFileCenterVO> elsFileList = new ArrayList<ElsFileCenterVO>();
	/**
	 * Each nested element is itself an ElsFileAllocationVO and so carries its own three empty
	 * lists.
	 */
	private List<ElsFileAllocationVO> materialList = new ArrayList<ElsFileAllocationVO>();
	private List<ElsFileAllocationVO> partnerList = new ArrayList<ElsFileAllocationVO>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(String fileNumber) {
		this.fileNumber = fileNumber;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectKeyWord1() {
		return objectKeyWord1;
	}

	public void setObjectKeyWord1(String objectKeyWord1) {
		this.objectKeyWord1 = objectKeyWord1;
	}

	public String getObjectKeyWord2() {
		return objectKeyWord2;
	}

	public void setObjectKeyWord2(String objectKeyWord2) {
		this.objectKeyWord2 = objectKeyWord2;
	}

	public String getPublicWay() {
		return publicWay;
	}

	public void setPublicWay(String publicWay) {
		this.publicWay = publicWay;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public List<ElsFileCenterVO> getElsFileList() {
		return elsFileList;
	}

	public void setElsFileList(List<ElsFileCenterVO> elsFileList) {
		this.elsFileList = elsFileList;
	}

	public List<ElsFileAllocationVO> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(List<ElsFileAllocationVO> materialList) {
		this.materialList = materialList;
	}

	public List<ElsFileAllocationVO> getPartnerList() {
		return partnerList;
	}

	public void setPartnerList(List<ElsFileAllocationVO> partnerList) {
		this.partnerList = partnerList;
	}
}
