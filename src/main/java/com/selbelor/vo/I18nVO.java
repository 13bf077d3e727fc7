/*
 * Holds one translated resource: a key, a language, a resource type, the text value and fbk1. All
 * fields are Strings that read null until set, and none is checked.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class I18nVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String key;
	private String language;
	private String resourceType;
	/**
	 * The value is kept exactly as given; no trimming or fallback to another language happens
	 * here.
	 */
	private String value;
	private String fbk1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}
}
