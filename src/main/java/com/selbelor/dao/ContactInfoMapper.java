/*
 * Reads and deletes enterprise contact rows, each call taking its key or filter from the fields
 * set on a ContactInfoVO.
 */
package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.ContactInfoVO;

/**
 * Contact information of enterprises for purchase enquiries (els_contact_info).
 */
public interface ContactInfoMapper {

	public ContactInfoVO selectByPrimaryKey(ContactInfoVO contactInfoVO);

	public List<ContactInfoVO> selectByPrimaryList(ContactInfoVO contactInfoVO);

	public int deleteByPrimaryKey(ContactInfoVO contactInfoVO);
}
