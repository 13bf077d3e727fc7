/*
 * MyBatis mapper for supplier address rows keyed by elsAccount, toElsAccount and an item number.
 * It offers keyed CRUD, a condition search, a list-wide save-or-update and removal of all
 * addresses for one account pair.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.SupplierAddressInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SupplierAddressInfoMapper {

    /**
     * The third key is bound under the name itemNmber, so the mapped statement must use that
     * spelling; selectByPrimaryKey binds it the same way.
     */
    int deleteByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNmber")String itemNmber);

    int insert(SupplierAddressInfoVO addressInfo);

    SupplierAddressInfoVO selectByPrimaryKey(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount, @Param("itemNmber")String itemNmber);

    int updateByPrimaryKeySelective(SupplierAddressInfoVO addressInfo);

	List<SupplierAddressInfoVO> findAddressByCondition(SupplierAddressInfoVO masterData);
    
    /**
     * The whole item list goes to one statement call, and the int result is the row count MyBatis
     * reports for it.
     */
    int saveOrUpdate(List<SupplierAddressInfoVO> itemList);

	int deleteAddressByElsAccount(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);
}
