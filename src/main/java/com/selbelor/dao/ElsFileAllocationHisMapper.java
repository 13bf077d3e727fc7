/*
 * Writes and pages through saved allocation states. findListCount and findList take the same
 * filter, the first for the total and the second for the rows.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsFileAllocationHisVO;

import java.util.List;

/** The saved states of file allocations: table els_file_allocation_his. */
public interface ElsFileAllocationHisMapper {

	int insertSelective(ElsFileAllocationHisVO allocationHisVO);

	int findListCount(ElsFileAllocationHisVO allocationHisVO);

	List<ElsFileAllocationHisVO> findList(ElsFileAllocationHisVO allocationHisVO);
}
