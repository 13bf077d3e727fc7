/*
 * Adds no fields or behaviour to ChangeLogVO; only its type differs.
 */
package com.selbelor.vo;

/** 配置变更记录 (configuration change record) */
public class ConfigLogVO extends ChangeLogVO {
	private static final long serialVersionUID = 1L;
}
