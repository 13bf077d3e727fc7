/*
 * Reads an interface configuration and records each run of it.
 */
package com.selbelor.dao;

import com.selbelor.vo.BusinessRunValueVO;
import com.selbelor.vo.InterfaceConfigVO;

/** Interface configurations (els_interface_config) and the record of their runs (els_business_run_value). */
public interface InterfaceConfigMapper {

	/** the configuration of elsAccount + interfaceCode, or null */
	public InterfaceConfigVO findInterfaceConfig(InterfaceConfigVO interfaceConfigVO);

	/**
	 * Writes one run record and answers the inserted row count.
	 */
	public int insertBusinessRunValue(BusinessRunValueVO businessRunValueVO);
}
