/*
 * Stores, changes, deletes and lists file-to-object allocations. insert writes the new id back
 * into its argument, so the caller reads it from the VO after the call. findListCount and
 * findFlieList share one filter for paging. getFileAllocationData narrows partner rows to those in
 * force today.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsFileAllocationVO;

import java.util.List;

/** Files shared with materials and partners: table els_file_allocation. */
public interface ElsFileAllocationMapper {

	/** Sets the id of the new row on the value object. */
	int insert(ElsFileAllocationVO allocationVO);

	int insertBatch(List<ElsFileAllocationVO> list);

	int deleteByPrimaryKey(Long id);

	int updateByPrimaryKeySelective(ElsFileAllocationVO allocationVO);

	int findListCount(ElsFileAllocationVO allocationVO);

	List<ElsFileAllocationVO> findFlieList(ElsFileAllocationVO allocationVO);

	/** The partner rows in force today (effective and not expired) that match the filter. */
	List<ElsFileAllocationVO> getFileAllocationData(ElsFileAllocationVO allocationVO);
}
