/*
 * Holds one item of a rule as plain String and Integer fields, mapped to XML under the root
 * element RuleItemVO and bound from JSON with unknown properties ignored. Each getter returns the
 * stored value and each setter replaces it without any check, so any mix of fields, nulls
 * included, can be held.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement(name="RuleItemVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RuleItemVO extends BaseVO{
	
	private static final long serialVersionUID = 1L;

	
	/**
	 * propertyType and propertyName are set independently of propertyCode, and nothing here keeps
	 * the three consistent.
	 */
	private String propertyType;
	
	private String propertyName;
	
	/**
	 * Both ids are boxed Integers, so they read as null until set, not as zero.
	 */
	private Integer ruleItemId;
	
	private Integer ruleId;

	/**
	 * The connector, bracket, logic and value strings are kept exactly as given, and this class
	 * neither validates nor parses them.
	 */
	private String connector;
	
	private String leftBracket;
	
	private String propertyCode;
	
	private String logic;
	
	private String propertyValue;
	
	private String rightBracket;
	
	/**
	 * sortOrder is boxed as well, so unboxing it while it is still null throws a
	 * NullPointerException.
	 */
	private Integer sortOrder;

	public Integer getRuleItemId() {
		return ruleItemId;
	}

	public void setRuleItemId(Integer ruleItemId) {
		this.ruleItemId = ruleItemId;
	}

	public Integer getRuleId() {
		return ruleId;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}

	public String getConnector() {
		return connector;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}

	public String getLeftBracket() {
		return leftBracket;
	}

	public void setLeftBracket(String leftBracket) {
		this.leftBracket = leftBracket;
	}

	public String getPropertyCode() {
		return propertyCode;
	}

	public void setPropertyCode(String propertyCode) {
		this.propertyCode = propertyCode;
	}

	public String getLogic() {
		return logic;
	}

	public void setLogic(String logic) {
		this.logic = logic;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public String getRightBracket() {
		return rightBracket;
	}

	public void setRightBracket(String rightBracket) {
		this.rightBracket = rightBracket;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

}
