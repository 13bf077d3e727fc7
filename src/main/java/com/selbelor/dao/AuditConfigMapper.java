/*
 * Lookups, a paged listing with its count, a batch insert, and a keyed update and delete.
 * getAuditConfig returns a List even for one key pair, and that list is empty when nothing is
 * configured.
 */
package com.selbelor.dao;

import com.selbelor.vo.AuditConfigVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/** els_audit_config: the process and adapter of each (elsAccount, businessType). */
public interface AuditConfigMapper {

	List<AuditConfigVO> getAuditConfig(@Param("elsAccount") String elsAccount, @Param("businessType") String businessType);

	List<AuditConfigVO> findPageList(AuditConfigVO configVO);

	int findPageListCount(AuditConfigVO configVO);

	int insertBatch(List<AuditConfigVO> list);

	int updateByPrimaryKeySelective(AuditConfigVO configVO);

	int deleteByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("businessType") String businessType);
}
