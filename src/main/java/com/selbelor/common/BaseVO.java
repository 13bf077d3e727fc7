/*
 * Serializable bean shared by requests and answers; Jackson skips unknown JSON properties when
 * reading one, and subclasses add their own fields. Besides plain accessors, it derives a row
 * offset from its page fields and can write itself out as JSON.
 */
package com.selbelor.common;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Base of the value objects: the answer code and message of a call, the account keys,
 * the audit columns and the paging of list queries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String statusCode;
	private String message;
	private String urlStr;
	private String elsAccount;
	private String elsSubAccount;
	private String createUser;
	private Date createDate;
	private String lastUpdateUser;
	private Date lastUpdateDate;
	private String extendFields;
	/**
	 * Paging is on only when both currentPage and pageSize are set; see getStartIndex.
	 */
	private Integer currentPage;
	private Integer pageSize;

	public BaseVO() {
	}

	/**
	 * Shortcut for answers that carry only a code and a message, as BusinessExceptionMapper builds
	 * them.
	 */
	public BaseVO(String statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	public String getStatusCode() { return statusCode; }
	public void setStatusCode(String statusCode) { this.statusCode = statusCode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getUrlStr() { return urlStr; }
	public void setUrlStr(String urlStr) { this.urlStr = urlStr; }
	public String getElsAccount() { return elsAccount; }
	public void setElsAccount(String elsAccount) { this.elsAccount = elsAccount; }
	public String getElsSubAccount() { return elsSubAccount; }
	public void setElsSubAccount(String elsSubAccount) { this.elsSubAccount = elsSubAccount; }
	public String getCreateUser() { return createUser; }
	public void setCreateUser(String createUser) { this.createUser = createUser; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
	public String getLastUpdateUser() { return lastUpdateUser; }
	public void setLastUpdateUser(String lastUpdateUser) { this.lastUpdateUser = lastUpdateUser; }
	public Date getLastUpdateDate() { return lastUpdateDate; }
	public void setLastUpdateDate(Date lastUpdateDate) { this.lastUpdateDate = lastUpdateDate; }
	public String getExtendFields() { return extendFields; }
	public void setExtendFields(String extendFields) { this.extendFields = extendFields; }
	public Integer getCurrentPage() { return currentPage; }
	public void setCurrentPage(Integer currentPage) { this.currentPage = currentPage; }
	public Integer getPageSize() { return pageSize; }
	public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }

	/** First row of the page for the mapper's limit clause; null when the query is not paged. */
	public Integer getStartIndex() {
		if (currentPage == null || pageSize == null) {
			return null;
		}
		// Pages count from 1, and values below 1 act as page 1. For example, currentPage 3 with
		// pageSize 20 gives (3-1)*20 = 40, and currentPage 0 gives 0.
		return (Math.max(currentPage, 1) - 1) * pageSize;
	}

	public String toJson() {
		try {
			// Serializes the runtime class with a fresh ObjectMapper on each call. getStartIndex
			// is picked up as a startIndex property; reading that JSON back ignores it, because it
			// has no setter and unknown properties are skipped.
			return new ObjectMapper().writeValueAsString(this);
		} catch (Exception e) {
			// Wraps Jackson's checked exceptions so that callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
