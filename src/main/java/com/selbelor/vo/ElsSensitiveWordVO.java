/*
 * Holds one sensitive word entry: an id, the word text and its creation time, each with a plain
 * getter and setter.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class ElsSensitiveWordVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String wordId;
	private Date createTime;
	private String sensitiveWord;

	public String getWordId() {
		return wordId;
	}

	public void setWordId(String wordId) {
		this.wordId = wordId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Keeps the given Date object itself, so later changes to that object change createTime too.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getSensitiveWord() {
		return sensitiveWord;
	}

	public void setSensitiveWord(String sensitiveWord) {
		this.sensitiveWord = sensitiveWord;
	}
}
