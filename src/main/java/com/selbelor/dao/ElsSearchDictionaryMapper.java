/*
 * MyBatis mapper for ElsSearchDictionaryVO rows addressed by a Long id or by VO properties. It has
 * single and batch inserts, full and selective updates, deletes by id, by VO or by four named
 * values, and many VO-filtered list queries. Several list queries have count twins taking the same
 * VO: findList with findListCount, findValueList with findValueListCount, and
 * findValueListOrderByLastDate with findValueListCountOrderLastDate. Int results are the affected
 * or counted rows MyBatis reports.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsSearchDictionaryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ElsSearchDictionaryMapper {

	int deleteByPrimaryKey(Long id);


	int deleteByCustom(ElsSearchDictionaryVO elsSearchDictionaryVO);

	int insert(ElsSearchDictionaryVO elsSearchDictionaryVO);

	int insertSelective(ElsSearchDictionaryVO record);


	ElsSearchDictionaryVO selectByPrimaryKey(Long id);


	int updateByPrimaryKeySelective(ElsSearchDictionaryVO record);
	
	int updateByPrimaryKey(ElsSearchDictionaryVO record);


	List<ElsSearchDictionaryVO> findList(ElsSearchDictionaryVO elsSearchDictionaryVO);

	int findListCount(ElsSearchDictionaryVO elsSearchDictionaryVO);


	List<ElsSearchDictionaryVO> findValueList(ElsSearchDictionaryVO elsSearchDictionaryVO);


	List<ElsSearchDictionaryVO> findValueListByFriend(ElsSearchDictionaryVO elsSearchDictionaryVO);

	List<ElsSearchDictionaryVO> selectByCode(ElsSearchDictionaryVO vo);

	/**
	 * Returns a single VO, so MyBatis throws if the statement yields more than one row;
	 * selectByCodeForFieldValueText2 takes the same argument type but returns a list.
	 * selectByCodeForFieldValue has the same single-row limit.
	 */
	ElsSearchDictionaryVO selectByCodeForFieldValueText(ElsSearchDictionaryVO dictionaryVO);
	
	List<ElsSearchDictionaryVO> selectByCodeForFieldValueText2(ElsSearchDictionaryVO dictionaryVO);
	
	int findValueListCount(ElsSearchDictionaryVO vo);


	List<ElsSearchDictionaryVO> fieldvalueList(ElsSearchDictionaryVO docstandardVO);


	List<ElsSearchDictionaryVO> fieldValueText(ElsSearchDictionaryVO queryVO);

	void updateByPrimaryKeyConfigType(ElsSearchDictionaryVO elsSearchDictionaryVO);

	List<ElsSearchDictionaryVO> findListData(ElsSearchDictionaryVO dictionary);

	ElsSearchDictionaryVO selectByCodeForFieldValue(ElsSearchDictionaryVO dictionaryVO);
	
    List<ElsSearchDictionaryVO> listFields(ElsSearchDictionaryVO dictionary);

    List<ElsSearchDictionaryVO> findValueListOrderByLastDate(ElsSearchDictionaryVO queryVO);

	int findValueListCountOrderLastDate(ElsSearchDictionaryVO queryVO);
	
	/**
	 * Inserts the whole list in one call and returns the affected-row count.
	 */
	int insertBatch(List<ElsSearchDictionaryVO> list);

	int deleteByCustom(@Param("elsAccount")String elsAccount, @Param("tableName")String tableName,
					   @Param("fieldName")String fieldName, @Param("fieldValue")String fieldValue);

	List<ElsSearchDictionaryVO> findByFieldValue(ElsSearchDictionaryVO dictionaryVO);

}
