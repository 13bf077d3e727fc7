/*
 * Reads and writes one sub-account's password state. insert and insertSelective both add a row,
 * and updateByPrimaryKeySelective changes the row named by the VO's key.
 */
package com.selbelor.dao;

import com.selbelor.vo.PasswordPolicyVO;

/**
 * Password state of each sub-account (els_password_policy).
 */
public interface PasswordPolicyMapper {

	public PasswordPolicyVO selectByPrimaryKey(PasswordPolicyVO passwordPolicyVO);

	public int insert(PasswordPolicyVO passwordPolicyVO);

	public int insertSelective(PasswordPolicyVO passwordPolicyVO);

	public int updateByPrimaryKeySelective(PasswordPolicyVO passwordPolicyVO);
}
