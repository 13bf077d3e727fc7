/*
 * Files supplier main data for a purchaser. checkFbk20 lists the suppliers already holding a tax
 * code in a country, which a caller can check before insert to avoid a duplicate filing.
 * updateMainInfo changes a filed row, and selectByPrimaryKey and getSupplierByKey read one.
 */
package com.selbelor.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.selbelor.vo.SupplierMainDataVO;

/**
 * Supplier main data as a purchaser files it (els_supplier_main_data), used by invitation registration.
 */
public interface SupplierMainDataMapper {

	/** the suppliers already holding this tax code (fbk20) in this country */
	public List<String> checkFbk20(@Param("fbk20") String fbk20, @Param("countryCode") String countryCode);

	public int insert(SupplierMainDataVO supplierMainDataVO);

	public int updateMainInfo(SupplierMainDataVO supplierMainDataVO);

	public SupplierMainDataVO selectByPrimaryKey(SupplierMainDataVO supplierMainDataVO);

	public SupplierMainDataVO getSupplierByKey(SupplierMainDataVO supplierMainDataVO);
}
