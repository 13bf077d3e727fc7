/*
 * Appends password changes and pages through them. getPasswordRecordCount and
 * getPasswordRecordList take the same filter, for the total and the rows.
 */
package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.PasswordRecordVO;

/**
 * Password changes (els_password_record).
 */
public interface PasswordRecordMapper {

	public int insertSelective(PasswordRecordVO passwordRecordVO);

	public int getPasswordRecordCount(PasswordRecordVO passwordRecordVO);

	public List<PasswordRecordVO> getPasswordRecordList(PasswordRecordVO passwordRecordVO);
}
