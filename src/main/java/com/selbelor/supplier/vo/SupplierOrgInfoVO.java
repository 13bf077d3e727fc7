package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

public class SupplierOrgInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;


}
