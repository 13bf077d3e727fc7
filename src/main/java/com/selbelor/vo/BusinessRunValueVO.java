package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * The run values of an interface call (InterfaceParamVO.businessRunValueVO).
 */
public class BusinessRunValueVO extends BaseVO {
	private static final long serialVersionUID = 1L;
}
