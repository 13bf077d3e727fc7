/*
 * Plain accessors over BaseVO with a code, a name and one list field.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.List;

/**
 * A form of the form column statistics with the columns a delete or batch update names.
 */
public class ElsFromStaVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fromCode;
	private String fromName;
	/**
	 * Has no default, so it is null until set and needs a null check before iterating. Each entry
	 * carries its own fromCode, and nothing here forces it to match this object's fromCode.
	 */
	private List<ElsFromColumnStaVO> columns;

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public List<ElsFromColumnStaVO> getColumns() {
		return columns;
	}

	public void setColumns(List<ElsFromColumnStaVO> columns) {
		this.columns = columns;
	}
}
