/*
 * Adds one factory inspection sheet header and answers the inserted row count.
 */
package com.selbelor.dao;

import com.selbelor.vo.FactoryInspectHeadVO;

/** els_factory_inspect_head: the factory inspection sheets of a purchaser. */
public interface FactoryInspectHeadMapper {

	int insert(FactoryInspectHeadVO vo);
}
