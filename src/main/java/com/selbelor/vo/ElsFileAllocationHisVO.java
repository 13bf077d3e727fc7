/*
 * Inherits every field and accessor of ElsFileAllocationVO and adds none.
 */
package com.selbelor.vo;

/** A saved state of a file allocation (table els_file_allocation_his). */
public class ElsFileAllocationHisVO extends ElsFileAllocationVO {
	private static final long serialVersionUID = 1L;
}
