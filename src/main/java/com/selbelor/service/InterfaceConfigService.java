package com.selbelor.service;

import com.selbelor.vo.InterfaceParamVO;
import com.selbelor.vo.InterfaceResultVO;

/**
 * Calls to outside interfaces configured per account and interface code.
 */
public interface InterfaceConfigService {

	/** whether an interface is configured for the account and interface code of the parameter */
	public boolean interfaceExists(InterfaceParamVO interfaceParamVO);

	/** calls the configured interface with the parameter's paramObj; result 1 = success, msg the answer */
	public InterfaceResultVO callInterface(InterfaceParamVO interfaceParamVO);
}
