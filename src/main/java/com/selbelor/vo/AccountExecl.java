/*
 * Holds one flat row of the account export. Every value, dates included, is already text, so
 * whoever fills the row does all formatting and the writer only copies strings into cells. The
 * class has no logic beyond its accessors.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * A row of the account export (AccountMapper.AccountExecl): the properties in the order of the sheet's columns (AccountServiceImpl.AccountExport names no fields, so ExportExcel writes these in declared order).
 */
public class AccountExecl extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Because columns follow declaration order, a new field placed here shifts every later column
	 * one place right. A new field at the end adds a last column.
	 */
	private String companyCode;
	private String subAccountCode;
	/**
	 * isAdmin and accountStatus are whatever text should appear in the sheet, not codes converted
	 * on writing.
	 */
	private String isAdmin;
	private String station;
	private String roleName;
	private String name;
	private String userId;
	private String employeeNumber;
	private String department;
	private String email;
	private String telphone1;
	private String telphone2;
	private String fax;
	private String nickname;
	private String accountStatus;
	/**
	 * accountValidityDate and lastUpdateTime are strings, unlike the Date held by AccountVO, so
	 * they must be formatted before they are set.
	 */
	private String accountValidityDate;
	private String lastUpdateTime;

	public String getCompanyCode() { return companyCode; }
	public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
	public String getSubAccountCode() { return subAccountCode; }
	public void setSubAccountCode(String subAccountCode) { this.subAccountCode = subAccountCode; }
	public String getIsAdmin() { return isAdmin; }
	public void setIsAdmin(String isAdmin) { this.isAdmin = isAdmin; }
	public String getStation() { return station; }
	public void setStation(String station) { this.station = station; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getEmployeeNumber() { return employeeNumber; }
	public void setEmployeeNumber(String employeeNumber) { this.employeeNumber = employeeNumber; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getTelphone1() { return telphone1; }
	public void setTelphone1(String telphone1) { this.telphone1 = telphone1; }
	public String getTelphone2() { return telphone2; }
	public void setTelphone2(String telphone2) { this.telphone2 = telphone2; }
	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getAccountStatus() { return accountStatus; }
	public void setAccountStatus(String accountStatus) { this.accountStatus = accountStatus; }
	public String getAccountValidityDate() { return accountValidityDate; }
	public void setAccountValidityDate(String accountValidityDate) { this.accountValidityDate = accountValidityDate; }
	public String getLastUpdateTime() { return lastUpdateTime; }
	public void setLastUpdateTime(String lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
}
