package com.selbelor.dao;

import com.selbelor.vo.SupplierBusinessInfoVO;

/**
 * A supplier's business information (els_supplier_business_info).
 */
public interface SupplierBusinessInfoMapper {

	public int insert(SupplierBusinessInfoVO supplierBusinessInfoVO);
}
