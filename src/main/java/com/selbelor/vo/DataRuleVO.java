package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class DataRuleVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String objectCode;
	private String ruleId;
	private String ruleItemList;
	private String ruleSql;
	private String ruleTarget;
	private int ruleType;

	public String getObjectCode() {
		return objectCode;
	}

	public void setObjectCode(String objectCode) {
		this.objectCode = objectCode;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleItemList() {
		return ruleItemList;
	}

	public void setRuleItemList(String ruleItemList) {
		this.ruleItemList = ruleItemList;
	}

	public String getRuleSql() {
		return ruleSql;
	}

	public void setRuleSql(String ruleSql) {
		this.ruleSql = ruleSql;
	}

	public String getRuleTarget() {
		return ruleTarget;
	}

	public void setRuleTarget(String ruleTarget) {
		this.ruleTarget = ruleTarget;
	}

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}
}
