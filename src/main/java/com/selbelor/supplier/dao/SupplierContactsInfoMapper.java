/*
 * MyBatis mapper for supplier contact rows keyed by elsAccount, toElsAccount and itemNumber. It
 * offers keyed CRUD, a condition search, bulk deletion for an account pair and a save-or-update
 * that takes the whole contact list.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.SupplierContactsInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SupplierContactsInfoMapper {

    int deleteByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int insert(SupplierContactsInfoVO contactsInfo);

    SupplierContactsInfoVO selectByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int updateByPrimaryKeySelective(SupplierContactsInfoVO contactsInfo);

	List<SupplierContactsInfoVO> findContactsByCondition(SupplierContactsInfoVO contactsInfo);

	int deleteContactsByElsAccount(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);

	/**
	 * The full list is passed in one call, so a single statement execution covers every contact.
	 */
	int saveOrUpdate(List<SupplierContactsInfoVO> contacts);
}
