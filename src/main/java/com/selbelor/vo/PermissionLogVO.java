package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class PermissionLogVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String optOrigin;
	private String permissionStatus;

	public String getOptOrigin() {
		return optOrigin;
	}

	public void setOptOrigin(String optOrigin) {
		this.optOrigin = optOrigin;
	}

	public String getPermissionStatus() {
		return permissionStatus;
	}

	public void setPermissionStatus(String permissionStatus) {
		this.permissionStatus = permissionStatus;
	}
}
