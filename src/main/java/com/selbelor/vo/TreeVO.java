/*
 * Builds a tree of display nodes: each node has text, id, type and module code, two check flags
 * and its child nodes in a list of the same type, so trees of any depth are made by nesting. No
 * code here walks the tree; the caller assembles it.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.ArrayList;
import java.util.List;

public class TreeVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive booleans, so a new node starts unchecked and with checking disabled, never null.
	 */
	private boolean checked;
	private boolean enableCheck;
	private String state;
	private String text;
	private String type;
	private String id;
	private String moduleCode;
	/**
	 * Starts as an empty list, so a new node is a leaf and children can be added through
	 * getChildren() without a null check. setChildren replaces the list, and passing null brings
	 * the null check back.
	 */
	private List<TreeVO> children = new ArrayList<TreeVO>();

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnableCheck() {
		return enableCheck;
	}

	public void setEnableCheck(boolean enableCheck) {
		this.enableCheck = enableCheck;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public List<TreeVO> getChildren() {
		return children;
	}

	public void setChildren(List<TreeVO> children) {
		this.children = children;
	}
}
