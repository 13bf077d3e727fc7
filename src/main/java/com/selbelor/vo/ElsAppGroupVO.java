/*
 * Holds an app group's code, key, name and audit status, with two attached lists: ElsAppRelationVO
 * rows linking group codes to app codes, and RoleAppVO entries. Identity comes from groupCode
 * alone through equals and hashCode, so sets and maps merge groups that share a code even when
 * their other fields differ.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.ArrayList;
import java.util.List;

public class ElsAppGroupVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String groupCode;
	private String groupKey;
	private String groupName;
	/**
	 * Both lists start empty, not null, so callers can add to them directly; a setter can still
	 * replace either with null.
	 */
	private List<ElsAppRelationVO> lstElsAppRelation = new ArrayList<ElsAppRelationVO>();
	private String auditStatus;
	private List<RoleAppVO> lstApp = new ArrayList<RoleAppVO>();

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ElsAppRelationVO> getLstElsAppRelation() {
		return lstElsAppRelation;
	}

	public void setLstElsAppRelation(List<ElsAppRelationVO> lstElsAppRelation) {
		this.lstElsAppRelation = lstElsAppRelation;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public List<RoleAppVO> getLstApp() {
		return lstApp;
	}

	public void setLstApp(List<RoleAppVO> lstApp) {
		this.lstApp = lstApp;
	}

	/** Groups are the same group when their group codes are equal. */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Subclass instances pass the instanceof test. A group whose groupCode is null equals only
		// itself, which the identity check above catches.
		if (!(other instanceof ElsAppGroupVO) || groupCode == null) {
			return false;
		}
		return groupCode.equals(((ElsAppGroupVO) other).getGroupCode());
	}

	@Override
	public int hashCode() {
		// Null codes hash to 0, which agrees with equals. Changing groupCode while the group sits
		// in a HashSet or HashMap leaves it filed under its old hash.
		return groupCode == null ? 0 : groupCode.hashCode();
	}
}
