/*
 * Carries a process definition's columns together with the values a caller fills in to start that
 * process. businessId, subject and params sit beside the definition's fields, so one object serves
 * both the definition list and a start request. It only holds values: there is no validation, and
 * any field left unset stays null.
 */
package com.selbelor.uflo.model;

import com.selbelor.common.BaseVO;

/**
 * A process definition (uflo_process) and the request to start it by name.
 */
public class UfloProcess extends BaseVO {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String processName;
	private String key;
	/**
	 * Wrapper type, so a definition read without its version, or a start request that names no
	 * version, leaves it null rather than 0.
	 */
	private Integer version;
	private String categoryId;
	private String category;
	private String startProcessUrl;
	private String description;
	/**
	 * businessId, subject and params are not definition columns; they belong to the start request
	 * and stay null on objects read from uflo_process.
	 */
	private String businessId;
	private String subject;
	/**
	 * Held as one string; nothing in this class parses it or checks its format.
	 */
	private String params;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getProcessName() { return processName; }
	public void setProcessName(String processName) { this.processName = processName; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public Integer getVersion() { return version; }
	public void setVersion(Integer version) { this.version = version; }
	public String getCategoryId() { return categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getStartProcessUrl() { return startProcessUrl; }
	public void setStartProcessUrl(String startProcessUrl) { this.startProcessUrl = startProcessUrl; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getBusinessId() { return businessId; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getParams() { return params; }
	public void setParams(String params) { this.params = params; }
}
