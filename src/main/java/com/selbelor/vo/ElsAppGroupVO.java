package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.List;

public class ElsAppGroupVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String groupCode;
	private String groupKey;
	private String groupName;
	private List<ElsAppRelationVO> lstElsAppRelation;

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
}
