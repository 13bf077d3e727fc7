/*
 * MyBatis mapper for ElsHistoryRecordVO rows addressed by an Integer id, with insert, update and
 * delete calls that return affected-row counts.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsHistoryRecordVO;

import java.util.List;

public interface ElsHistoryRecordMapper{

    int deleteByPrimaryKey(Integer id);

    int insert(ElsHistoryRecordVO record);

    int insertSelective(ElsHistoryRecordVO record);

    ElsHistoryRecordVO selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ElsHistoryRecordVO record);

    int updateByPrimaryKey(ElsHistoryRecordVO record);

	/**
	 * findList and findListCount take the same VO, so one filter object can feed both.
	 */
	List<ElsHistoryRecordVO> findList(ElsHistoryRecordVO vo);

	int findListCount(ElsHistoryRecordVO vo);

	/**
	 * Returns a single record, so more than one matching row makes MyBatis throw.
	 */
	ElsHistoryRecordVO getRecord(ElsHistoryRecordVO vo);
}
