/*
 * Reads the password rules of one enterprise by elsAccount and writes them back with replace, one
 * row per account.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsPasswordSecurityVO;

/**
 * Password rules of an enterprise (els_password_security).
 */
public interface ElsPasswordSecurityMapper {

	public ElsPasswordSecurityVO read(String elsAccount);

	public int replace(ElsPasswordSecurityVO elsPasswordSecurityVO);
}
