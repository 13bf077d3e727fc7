/*
 * A mutable record of one register code: the code text and a count, its status, who created it and
 * for which company, who receives it, and which account registered with it and when. It also holds
 * a permission object, a description and four spare columns. The accessors only read and write
 * fields, and no status or transition rules are enforced here.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.sql.Timestamp;

public class ElsRegisterCodeVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so a code with no status set reads null rather than any status number.
	 */
	private Integer codeStatus;
	private String companyName;
	private String createEls;
	private String createNick;
	private String fbk1;
	private String fbk2;
	private String fbk3;
	private String fbk4;
	/**
	 * The boxed Long id is null until something sets it, and the bean never generates one.
	 */
	private Long id;
	private String receiveEls;
	private String receiveElsSubAccount;
	private String regDesc;
	private String registerCode;
	/**
	 * Primitive int, so registerCodeNumber reads 0 when never set and cannot hold an absent count.
	 */
	private int registerCodeNumber;
	/**
	 * createTime and registerTime use java.sql.Timestamp. Their setters keep the caller's
	 * instance, so later changes to that instance show through here.
	 */
	private Timestamp createTime;
	private String permissionObject;
	/**
	 * registerElsAccount and registerTime are separate fields with no coupling, so setting one
	 * does not fill the other.
	 */
	private String registerElsAccount;
	private Timestamp registerTime;

	public Integer getCodeStatus() {
		return codeStatus;
	}

	public void setCodeStatus(Integer codeStatus) {
		this.codeStatus = codeStatus;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCreateEls() {
		return createEls;
	}

	public void setCreateEls(String createEls) {
		this.createEls = createEls;
	}

	public String getCreateNick() {
		return createNick;
	}

	public void setCreateNick(String createNick) {
		this.createNick = createNick;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReceiveEls() {
		return receiveEls;
	}

	public void setReceiveEls(String receiveEls) {
		this.receiveEls = receiveEls;
	}

	public String getReceiveElsSubAccount() {
		return receiveElsSubAccount;
	}

	public void setReceiveElsSubAccount(String receiveElsSubAccount) {
		this.receiveElsSubAccount = receiveElsSubAccount;
	}

	public String getRegDesc() {
		return regDesc;
	}

	public void setRegDesc(String regDesc) {
		this.regDesc = regDesc;
	}

	public String getRegisterCode() {
		return registerCode;
	}

	public void setRegisterCode(String registerCode) {
		this.registerCode = registerCode;
	}

	public int getRegisterCodeNumber() {
		return registerCodeNumber;
	}

	public void setRegisterCodeNumber(int registerCodeNumber) {
		this.registerCodeNumber = registerCodeNumber;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public String getPermissionObject() {
		return permissionObject;
	}

	public void setPermissionObject(String permissionObject) {
		this.permissionObject = permissionObject;
	}

	public String getRegisterElsAccount() {
		return registerElsAccount;
	}

	public void setRegisterElsAccount(String registerElsAccount) {
		this.registerElsAccount = registerElsAccount;
	}

	public Timestamp getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(Timestamp registerTime) {
		this.registerTime = registerTime;
	}
}
