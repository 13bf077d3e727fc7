/*
 * Looks up one invitation record by the register code it was sent with.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsInvitationRecordVO;

/**
 * Invitations sent with a register code (els_invitation_record).
 */
public interface ElsInvitationRecordMapper {

	public ElsInvitationRecordVO selectByRegisterCode(String registerCode);
}
