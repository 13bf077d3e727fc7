/*
 * Pairs a notice number with its content text; ElsNoticeNPSVO has fields of the same names
 * alongside a title and a status.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsNoticeContentVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String noticeNumber;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getNoticeNumber() {
		return noticeNumber;
	}

	public void setNoticeNumber(String noticeNumber) {
		this.noticeNumber = noticeNumber;
	}
}
