/*
 * MyBatis mapper for supplier bank rows under the three-part key of elsAccount, toElsAccount and
 * itemNumber. It provides keyed CRUD, a batch save-or-update taking a list, a condition search and
 * bulk removal per account pair.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.SupplierBankInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SupplierBankInfoMapper {

    int deleteByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int insert(SupplierBankInfoVO bankInfo);

    SupplierBankInfoVO selectByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNumber")String itemNumber);

    int updateByPrimaryKeySelective(SupplierBankInfoVO bankInfo);

	int saveOrUpdate(List<SupplierBankInfoVO> bankInfoList);

	int deleteBankByElsAccount(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);

	List<SupplierBankInfoVO> findBankInfoByCondition(SupplierBankInfoVO bankInfo);
}
