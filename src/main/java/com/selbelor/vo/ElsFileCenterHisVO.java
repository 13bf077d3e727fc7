package com.selbelor.vo;

/** A version of a file of the file centre (table els_file_center_his: one row per version). */
public class ElsFileCenterHisVO extends ElsFileCenterVO {
	private static final long serialVersionUID = 1L;
}
