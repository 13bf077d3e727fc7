/*
 * Reads one record by its three keys and writes it with replace; read returns null when no record
 * exists yet.
 */
package com.selbelor.dao;

import com.selbelor.vo.AuditRecordVO;

import org.apache.ibatis.annotations.Param;

/**
 * Where the approval of one business object stands (table els_audit_record).
 */
public interface AuditRecordMapper {

	public AuditRecordVO read(@Param("elsAccount") String elsAccount, @Param("auditKey") String auditKey,
			@Param("businessId") String businessId);

	public int replace(AuditRecordVO record);
}
