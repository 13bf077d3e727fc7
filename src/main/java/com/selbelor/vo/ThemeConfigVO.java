package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ThemeConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String backgroudType;
	private int themeType;

	public String getBackgroudType() {
		return backgroudType;
	}

	public void setBackgroudType(String backgroudType) {
		this.backgroudType = backgroudType;
	}

	public int getThemeType() {
		return themeType;
	}

	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}
}
