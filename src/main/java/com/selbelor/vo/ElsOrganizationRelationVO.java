/*
 * A mutable bean for one parent-child link between organizations: the child's category, id and
 * description, the parent's category and id, an assigned marker and five spare text columns. Each
 * sits behind a plain getter and setter.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * Organization orgId (of orgCategoryId) under parentOrgId (of parentOrgCategoryId) (table els_organization_relation); fbk4 carries a person's purchase organization. assigned (Y/N) marks the candidates of an assignment.
 */
public class ElsOrganizationRelationVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String orgCategoryId;
	private String orgId;
	private String orgDesc;
	private String parentOrgCategoryId;
	/**
	 * parentOrgCategoryId and parentOrgId together name the parent, just as orgCategoryId and
	 * orgId together name the child.
	 */
	private String parentOrgId;
	/**
	 * Kept as a String, so Y, N, null or any other text is accepted. The bean never checks the
	 * value or gives it a default.
	 */
	private String assigned;
	private String fbk1;
	private String fbk2;
	private String fbk3;
	/**
	 * fbk4 has no type or handling of its own. It is an untyped String like the other spare
	 * columns fbk1 to fbk5.
	 */
	private String fbk4;
	private String fbk5;

	public String getOrgCategoryId() {
		return orgCategoryId;
	}

	public void setOrgCategoryId(String orgCategoryId) {
		this.orgCategoryId = orgCategoryId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgDesc() {
		return orgDesc;
	}

	public void setOrgDesc(String orgDesc) {
		this.orgDesc = orgDesc;
	}

	public String getParentOrgCategoryId() {
		return parentOrgCategoryId;
	}

	public void setParentOrgCategoryId(String parentOrgCategoryId) {
		this.parentOrgCategoryId = parentOrgCategoryId;
	}

	public String getParentOrgId() {
		return parentOrgId;
	}

	public void setParentOrgId(String parentOrgId) {
		this.parentOrgId = parentOrgId;
	}

	public String getAssigned() {
		return assigned;
	}

	public void setAssigned(String assigned) {
		this.assigned = assigned;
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
