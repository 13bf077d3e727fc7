package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class ElsHistoryRecordVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String businessItemId;
	private String modifier;
	private Date modifyTime;

	public String getBusinessItemId() {
		return businessItemId;
	}

	public void setBusinessItemId(String businessItemId) {
		this.businessItemId = businessItemId;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
}
