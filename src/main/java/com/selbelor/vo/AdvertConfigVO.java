/*
 * Holds an app's advert settings: the content configuration, when the advert was last shown, the
 * interval between showings and whether the setting is in use. It is a plain bean.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.math.BigDecimal;
import java.util.Date;

public class AdvertConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String advertContentConfig;
	/**
	 * Named appID, so the bean property is appID, not appId.
	 */
	private String appID;
	private Date lastShowTime;
	/**
	 * BigDecimal, which allows fractional intervals; the unit is not fixed here.
	 */
	private BigDecimal showInterval;
	/**
	 * A text flag, compared as a string.
	 */
	private String isUse;

	public String getAdvertContentConfig() {
		return advertContentConfig;
	}

	public void setAdvertContentConfig(String advertContentConfig) {
		this.advertContentConfig = advertContentConfig;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public Date getLastShowTime() {
		return lastShowTime;
	}

	public void setLastShowTime(Date lastShowTime) {
		this.lastShowTime = lastShowTime;
	}

	public BigDecimal getShowInterval() {
		return showInterval;
	}

	public void setShowInterval(BigDecimal showInterval) {
		this.showInterval = showInterval;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
