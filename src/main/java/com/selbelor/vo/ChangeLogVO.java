/*
 * Plain property bag on BaseVO for a change record. ConfigLogVO and DataLogVO declare no fields of
 * their own, so all three carry exactly these values. Every getter returns its field as stored and
 * every setter overwrites it without checks, so nulls pass through. changeTime is the only typed
 * value; all the others, ids included, are strings.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

import java.util.Date;

/**
 * A change record: which attribute of which business object changed, from what to what, by whom
 * and why. ConfigLogVO and DataLogVO are its two kinds.
 */
public class ChangeLogVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String businessId;
	private String businessObject;
	private String businessObjectAttr;
	private String businessObjectId;
	private String businessType;
	private String changeContent;
	private String changeReason;
	/**
	 * The getter hands out, and the setter keeps, the same mutable Date object, so a caller that
	 * changes the returned Date in place also changes this record's time.
	 */
	private Date changeTime;
	/**
	 * fbk1 to fbk6 are spare string fields with no meaning given here; their use is set only by
	 * the code that fills and reads them.
	 */
	private String fbk1;
	private String fbk2;
	private String fbk3;
	private String fbk4;
	private String fbk5;
	private String fbk6;
	/**
	 * initContent and changeContent are never compared or derived from each other here, so a
	 * record whose two values match is still kept as given.
	 */
	private String initContent;
	private String maker;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessObject() {
		return businessObject;
	}

	public void setBusinessObject(String businessObject) {
		this.businessObject = businessObject;
	}

	public String getBusinessObjectAttr() {
		return businessObjectAttr;
	}

	public void setBusinessObjectAttr(String businessObjectAttr) {
		this.businessObjectAttr = businessObjectAttr;
	}

	public String getBusinessObjectId() {
		return businessObjectId;
	}

	public void setBusinessObjectId(String businessObjectId) {
		this.businessObjectId = businessObjectId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getChangeContent() {
		return changeContent;
	}

	public void setChangeContent(String changeContent) {
		this.changeContent = changeContent;
	}

	public String getChangeReason() {
		return changeReason;
	}

	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}

	public String getFbk6() {
		return fbk6;
	}

	public void setFbk6(String fbk6) {
		this.fbk6 = fbk6;
	}

	public String getInitContent() {
		return initContent;
	}

	public void setInitContent(String initContent) {
		this.initContent = initContent;
	}

	public String getMaker() {
		return maker;
	}

	public void setMaker(String maker) {
		this.maker = maker;
	}
}
