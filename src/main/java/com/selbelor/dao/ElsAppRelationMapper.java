/*
 * Adds readList to the BaseMapper operations typed to ElsAppRelationVO; it returns a list for a VO
 * argument.
 */
package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ElsAppRelationVO;

import java.util.List;

public interface ElsAppRelationMapper extends BaseMapper<ElsAppRelationVO>{

	List<ElsAppRelationVO> readList(ElsAppRelationVO vo);
}
