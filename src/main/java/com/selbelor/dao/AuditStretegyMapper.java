/*
 * One lookup by elsAccount and auditKey that returns every level as a list, empty when none is
 * set.
 */
package com.selbelor.dao;

import com.selbelor.vo.AuditStretegyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The approval levels of a business object kind per account (table els_audit_stretegy).
 */
public interface AuditStretegyMapper {

	public List<AuditStretegyVO> list(@Param("elsAccount") String elsAccount, @Param("auditKey") String auditKey);
}
