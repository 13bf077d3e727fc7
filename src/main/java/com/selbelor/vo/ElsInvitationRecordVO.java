/*
 * Adds only a registerCode string to BaseVO, with a one-line getter and setter that store and
 * return it unchanged.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * An invitation sent by a purchaser's sub-account (elsAccount/elsSubAccount) with a register code (table els_invitation_record).
 */
public class ElsInvitationRecordVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String registerCode;

	public String getRegisterCode() { return registerCode; }
	public void setRegisterCode(String registerCode) { this.registerCode = registerCode; }
}
