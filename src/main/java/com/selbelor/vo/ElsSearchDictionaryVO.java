/*
 * A mutable bean for one search dictionary entry: the table and field it belongs to, the field's
 * text and type, an authority group, a value with its display text, a country and six spare
 * columns. It can also hold a list of further instances of its own type, so one object may carry a
 * batch of values.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.List;

/**
 * A value of a search field (table els_search_dictionary): field fieldName of table tableName of an account takes fieldValue shown as fieldValueText; dictionaryVOs carries the values of one field in a request.
 */
public class ElsSearchDictionaryVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it is null until set.
	 */
	private Long id;
	private String tableName;
	private String fieldName;
	private String fieldText;
	private String fieldType;
	private String authorityGroup;
	private String fieldValue;
	private String fieldValueText;
	private String country;
	private String fbk1;
	private String fbk2;
	private String fbk3;
	private String fbk4;
	private String fbk5;
	private String fbk20;
	/**
	 * The list may nest further levels, since each element can carry its own dictionaryVOs.
	 * Nothing here limits the depth or stops an element from containing the outer object.
	 */
	private List<ElsSearchDictionaryVO> dictionaryVOs;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldText() {
		return fieldText;
	}

	public void setFieldText(String fieldText) {
		this.fieldText = fieldText;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getAuthorityGroup() {
		return authorityGroup;
	}

	public void setAuthorityGroup(String authorityGroup) {
		this.authorityGroup = authorityGroup;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getFieldValueText() {
		return fieldValueText;
	}

	public void setFieldValueText(String fieldValueText) {
		this.fieldValueText = fieldValueText;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public String getFbk20() {
		return fbk20;
	}

	public void setFbk20(String fbk20) {
		this.fbk20 = fbk20;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it or removing from it changes this
	 * object's contents. It is null until set.
	 */
	public List<ElsSearchDictionaryVO> getDictionaryVOs() {
		return dictionaryVOs;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it stay visible
	 * here.
	 */
	public void setDictionaryVOs(List<ElsSearchDictionaryVO> dictionaryVOs) {
		this.dictionaryVOs = dictionaryVOs;
	}
}
