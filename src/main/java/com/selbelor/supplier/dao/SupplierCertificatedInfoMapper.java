/*
 * MyBatis mapper for supplier certificate rows keyed by elsAccount, toElsAccount and itemNumber.
 * Besides keyed CRUD, it offers both full and selective variants of insert and update, a condition
 * search, a list-wide save-or-update, bulk deletion per account pair, and two deletions driven by
 * a certificate object.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.SupplierCertificatedInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SupplierCertificatedInfoMapper {

    int deleteByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int insert(SupplierCertificatedInfoVO certificatedInfo);

	int insertSelective(SupplierCertificatedInfoVO tempVO);

    SupplierCertificatedInfoVO selectByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int updateByPrimaryKeySelective(SupplierCertificatedInfoVO certificatedInfo);

    int updateByPrimaryKey(SupplierCertificatedInfoVO certificatedInfo);

	List<SupplierCertificatedInfoVO> findCertificatedByCondition(SupplierCertificatedInfoVO certificated);

	int deleteCertificatedByElsAccount(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);

	int saveOrUpdate(List<SupplierCertificatedInfoVO> certificatedInfoList);

	/**
	 * Unlike the keyed delete, this receives its criteria as a whole object, so the statement
	 * reads whichever of its properties it needs; deleteRegisterAttachments works the same way.
	 */
	int deleteByElsAccountAndFile(SupplierCertificatedInfoVO certificated);

	int deleteRegisterAttachments(SupplierCertificatedInfoVO tempVO);

	
}
