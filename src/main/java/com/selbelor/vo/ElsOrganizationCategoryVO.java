/*
 * A mutable carrier for one organization category row: an id, a description, the id of its upper
 * category, a sort position and five spare text columns. Each is exposed through a plain getter
 * and setter with no checks.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * An organization category of an account (table els_organization_category); parentOrgCategoryId is its upper category.
 */
public class ElsOrganizationCategoryVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String orgCategoryId;
	private String orgCategoryDesc;
	/**
	 * Holds only the upper category's id, not an object, so walking up the hierarchy means looking
	 * up each parent id again. A null value gets no special handling here.
	 */
	private String parentOrgCategoryId;
	/**
	 * Boxed, so an unset sort position is null rather than 0.
	 */
	private Integer orderNo;
	private String fbk1;
	private String fbk2;
	private String fbk3;
	private String fbk4;
	private String fbk5;

	public String getOrgCategoryId() {
		return orgCategoryId;
	}

	public void setOrgCategoryId(String orgCategoryId) {
		this.orgCategoryId = orgCategoryId;
	}

	public String getOrgCategoryDesc() {
		return orgCategoryDesc;
	}

	public void setOrgCategoryDesc(String orgCategoryDesc) {
		this.orgCategoryDesc = orgCategoryDesc;
	}

	public String getParentOrgCategoryId() {
		return parentOrgCategoryId;
	}

	public void setParentOrgCategoryId(String parentOrgCategoryId) {
		this.parentOrgCategoryId = parentOrgCategoryId;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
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

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}
}
