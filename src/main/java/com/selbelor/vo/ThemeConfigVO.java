/*
 * Holds one theme setting: the theme content and background as strings plus the themeType number,
 * with no logic; the Integer may be null.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ThemeConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String backgroudType;
	/** 0: the company's theme (sub-account 1001), 1: a personal one */
	private Integer themeType;
	/**
	 * Stored as a string that nothing here parses.
	 */
	private String themeContent;
	private String backgroundUrl;

	public String getThemeContent() { return themeContent; }
	public void setThemeContent(String themeContent) { this.themeContent = themeContent; }
	public String getBackgroundUrl() { return backgroundUrl; }
	public void setBackgroundUrl(String backgroundUrl) { this.backgroundUrl = backgroundUrl; }

	public String getBackgroudType() {
		return backgroudType;
	}

	public void setBackgroudType(String backgroudType) {
		this.backgroudType = backgroudType;
	}

	public Integer getThemeType() {
		return themeType;
	}

	public void setThemeType(Integer themeType) {
		this.themeType = themeType;
	}
}
