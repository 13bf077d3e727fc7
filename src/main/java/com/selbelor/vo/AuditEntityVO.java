/*
 * Holds the names of the tables involved, the business id and type, who made the change, and the
 * entity and VO as text.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/** A copy of an entity as it was when a change of it was sent to audit. */
public class AuditEntityVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String auditTable;
	private String businessId;
	private String businessType;
	private String operationUser;
	/**
	 * entity and VO are both text; what format they hold is not fixed here.
	 */
	private String entity;
	private String tableName;
	/**
	 * Under the JavaBeans naming rules, getVO and setVO expose a property named "VO", because a
	 * name starting with two capitals is not lower-cased.
	 */
	private String VO;

	public String getAuditTable() { return auditTable; }
	public void setAuditTable(String auditTable) { this.auditTable = auditTable; }
	public String getBusinessId() { return businessId; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public String getBusinessType() { return businessType; }
	public void setBusinessType(String businessType) { this.businessType = businessType; }
	public String getOperationUser() { return operationUser; }
	public void setOperationUser(String operationUser) { this.operationUser = operationUser; }
	public String getEntity() { return entity; }
	public void setEntity(String entity) { this.entity = entity; }
	public String getTableName() { return tableName; }
	public void setTableName(String tableName) { this.tableName = tableName; }
	public String getVO() { return VO; }
	public void setVO(String vO) { VO = vO; }
}
