/*
 * Describes one stored file by number, version, name, type, path, description and two status
 * strings, as plain accessors on BaseVO; ElsFileCenterHisVO reuses the same shape.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/** A file of the file centre (table els_file_center: the current version of each file number). */
public class ElsFileCenterVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fileNumber;
	/**
	 * A String, so comparing versions as text puts "10" before "9"; versions must be converted to
	 * numbers to order them numerically.
	 */
	private String versionNumber;
	private String fileName;
	private String fileType;
	private String filePath;
	private String fileDesc;
	/**
	 * uploadStatus and deleteFlag are free strings, not booleans or enums, and nothing here
	 * restricts their values, so any text, null included, can be set.
	 */
	private String uploadStatus;
	private String deleteFlag;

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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileDesc() {
		return fileDesc;
	}

	public void setFileDesc(String fileDesc) {
		this.fileDesc = fileDesc;
	}

	public String getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
