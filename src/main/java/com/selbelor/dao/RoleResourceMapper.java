/*
 * Reads the platform's role resources as a template with getInitTemplate and writes a list of role
 * resources in one batchInsert call.
 */
package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.RoleResourceVO;

/** Resources of the roles of an account (els_role_resource). */
public interface RoleResourceMapper {

	/** the role resources of the platform account (100000), the template a new account gets */
	public List<RoleResourceVO> getInitTemplate();

	/**
	 * Answers nothing, so the caller cannot see how many rows went in.
	 */
	public void batchInsert(List<RoleResourceVO> roleResourceVOList);
}
