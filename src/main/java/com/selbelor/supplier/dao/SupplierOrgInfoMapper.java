/*
 * MyBatis mapper for supplier organization rows keyed by elsAccount, toElsAccount and itemNumber.
 * It offers keyed CRUD, a condition search, deletion of all rows for an account pair and a
 * save-or-update over a list.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.SupplierOrgInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SupplierOrgInfoMapper {

    int deleteByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int insert(SupplierOrgInfoVO orgInfo);

    SupplierOrgInfoVO selectByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int updateByPrimaryKeySelective(SupplierOrgInfoVO orgInfo);

    List<SupplierOrgInfoVO> findOrgInfoByCondition(SupplierOrgInfoVO orgInfo);

	int deleteOrgByElsAccount(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);

	int saveOrUpdate(List<SupplierOrgInfoVO> orgInfoList);
}
