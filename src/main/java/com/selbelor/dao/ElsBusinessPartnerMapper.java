/*
 * MyBatis mapper for ElsBusinessPartnerVO rows, addressed by four named values. Single and list
 * inserts, full or selective updates, a delete and a point lookup all return affected-row counts
 * or one row. findList returns the rows for a VO filter.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsBusinessPartnerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ElsBusinessPartnerMapper{

    int deleteByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("toElsAccount") String toElsAccount, @Param("businessType") String businessType, @Param("businessNumber") String businessNumber);

    int insert(ElsBusinessPartnerVO record);
    
    /**
     * 批量插入
     * @param list
     * @return
     */
    int insertBatch(List<ElsBusinessPartnerVO> list);

    int insertSelective(ElsBusinessPartnerVO record);

    /**
     * Returns null when no row matches these four values.
     */
    ElsBusinessPartnerVO selectByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("toElsAccount") String toElsAccount, @Param("businessType") String businessType, @Param("businessNumber") String businessNumber);

    int updateByPrimaryKeySelective(ElsBusinessPartnerVO record);

    int updateFbk9ByPrimaryKey(ElsBusinessPartnerVO record);

    int updateByPrimaryKey(ElsBusinessPartnerVO record);

	List<ElsBusinessPartnerVO> findList(ElsBusinessPartnerVO elsBusinessPartner);
}
