/*
 * Holds an access token together with its expires value and start time.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AuthVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String accessToken;
	/**
	 * expires is an int and startTime a long; their units are not fixed by this class.
	 */
	private int expires;
	private long startTime;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getExpires() {
		return expires;
	}

	public void setExpires(int expires) {
		this.expires = expires;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
