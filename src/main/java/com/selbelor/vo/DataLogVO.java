/*
 * Adds nothing to ChangeLogVO; the separate type alone marks its kind.
 */
package com.selbelor.vo;

/** 数据变更记录 (data change record) */
public class DataLogVO extends ChangeLogVO {
	private static final long serialVersionUID = 1L;
}
