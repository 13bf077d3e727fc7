/*
 * Reads the extended data row of one enterprise, keyed by its elsAccount alone.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsEnterpriseExtendVO;

/**
 * Extended enterprise data (els_enterprise_extend).
 */
public interface ElsEnterpriseExtendMapper {

	public ElsEnterpriseExtendVO findEnterpriseExtendByPrimaryKey(String elsAccount);
}
