package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * The configuration of an outside interface (InterfaceParamVO.interfaceConfigVO).
 */
public class InterfaceConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;
}
