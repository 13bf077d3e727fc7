package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsFileCenterHisVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fileNumber;

	public String getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(String fileNumber) {
		this.fileNumber = fileNumber;
	}
}
