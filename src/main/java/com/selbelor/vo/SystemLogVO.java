/*
 * Carries one system-log entry between the service layer and the log table:
 * BaseServiceImpl.insertSyslog writes it and CommonMapper.queryLog reads it back, filtering on the
 * elsAccount the class inherits from BaseVO. It holds plain data with no logic, every field may be
 * null until set, and nothing here checks one field against another.
 */
package com.selbelor.vo;

import java.util.Date;

import com.selbelor.common.BaseVO;

/** A row of the system log: logins, clicks and calls of outside systems. */
public class SystemLogVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it is null on an entry that has not yet been written.
	 */
	private Long id;
	private String module;
	private String operation;
	private String description;
	private String requestURL;
	/**
	 * The caller's address as a string; the location fields below are stored as given and are
	 * never looked up here.
	 */
	private String clientIP;
	private String clientOs;
	private String clientType;
	private String browser;
	private String language;
	private String country;
	private String region;
	private String city;
	/**
	 * Three independent Date fields: nothing here fills logtime, keeps startTime before endTime or
	 * computes a duration. java.util.Date is mutable, and the getters hand out the stored object
	 * itself.
	 */
	private Date logtime;
	private Date startTime;
	private Date endTime;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getModule() { return module; }
	public void setModule(String module) { this.module = module; }
	public String getOperation() { return operation; }
	public void setOperation(String operation) { this.operation = operation; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getRequestURL() { return requestURL; }
	public void setRequestURL(String requestURL) { this.requestURL = requestURL; }
	public String getClientIP() { return clientIP; }
	public void setClientIP(String clientIP) { this.clientIP = clientIP; }
	public String getClientOs() { return clientOs; }
	public void setClientOs(String clientOs) { this.clientOs = clientOs; }
	public String getClientType() { return clientType; }
	public void setClientType(String clientType) { this.clientType = clientType; }
	public String getBrowser() { return browser; }
	public void setBrowser(String browser) { this.browser = browser; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getRegion() { return region; }
	public void setRegion(String region) { this.region = region; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public Date getLogtime() { return logtime; }
	public void setLogtime(Date logtime) { this.logtime = logtime; }
	public Date getStartTime() { return startTime; }
	public void setStartTime(Date startTime) { this.startTime = startTime; }
	public Date getEndTime() { return endTime; }
	public void setEndTime(Date endTime) { this.endTime = endTime; }
}
