/*
 * MyBatis mapper for purchaser-change records that adds a supplier-name update to what BaseMapper
 * declares.
 */
package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.PurchaserChangeVO;

public interface PurchaserChangeMapper extends BaseMapper<PurchaserChangeVO> {

	void updateSupplierName(PurchaserChangeVO purchaserChangeVO);

}
