/*
 * Describes a data rule for an object code as plain properties on BaseVO: an id, a type, a target,
 * an SQL text and a list of RuleItemVO entries. No method builds ruleSql from ruleItemList or
 * checks one against the other.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

import java.util.List;

public class DataRuleVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String objectCode;
	private Integer ruleId;
	/**
	 * Has no default value, so the list stays null until it is set; callers must check it before
	 * iterating.
	 */
	private List<RuleItemVO> ruleItemList;
	private String ruleSql;
	private String ruleTarget;
	/**
	 * ruleType is a primitive int that reads 0 when never set, while ruleId is boxed and reads
	 * null.
	 */
	private int ruleType;

	public String getObjectCode() {
		return objectCode;
	}

	public void setObjectCode(String objectCode) {
		this.objectCode = objectCode;
	}

	public Integer getRuleId() {
		return ruleId;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	public List<RuleItemVO> getRuleItemList() {
		return ruleItemList;
	}

	public void setRuleItemList(List<RuleItemVO> ruleItemList) {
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
