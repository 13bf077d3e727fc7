/*
 * Adds to the BaseMapper operations for ElsFromColumnStaVO a list update that runs in one call and
 * returns no row count.
 */
package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ElsFromColumnStaVO;

import java.util.List;

public interface ElsFromColumnStaMapper extends BaseMapper<ElsFromColumnStaVO>{

	public void batchUpdateFromColumn(List<ElsFromColumnStaVO> list);
}
