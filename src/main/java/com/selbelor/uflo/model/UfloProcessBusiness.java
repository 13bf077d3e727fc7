/*
 * Maps one row of uflo_process_business through MyBatis-Plus. The row ties a deployed process, by
 * name and id, to the account and sub-account that own it and to the callback settings used when
 * its tasks are passed or rejected in batch. The class holds data only; reading, writing and
 * resolving interfaceService to a bean happen in the code that uses it.
 */
package com.selbelor.uflo.model;

import java.util.Date;

import com.baomidou.mybatisplus.annotations.TableId;
import com.baomidou.mybatisplus.annotations.TableName;
import com.baomidou.mybatisplus.enums.IdType;

/**
 * A deployed process of an account (written after each deployment by EnhanceDeployCommand), with the
 * callback bean its batch pass/reject calls (interfaceService, an IWorkFlowCallbackService) and its
 * group (interfaceGroup). Table uflo_process_business.
 */
@TableName("uflo_process_business")
public class UfloProcessBusiness implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * IdType.INPUT means MyBatis-Plus generates no key, so the caller must set id before an
	 * insert.
	 */
	@TableId(type = IdType.INPUT)
	private String id;
	private String elsAccount;
	private String elsSubAccount;
	private String processName;
	/**
	 * processId and processName together identify the deployed definition; a lookup by either one
	 * depends on the caller keeping both in step.
	 */
	private Long processId;
	private String interfaceGroup;
	/**
	 * Only a name is stored here; turning it into the IWorkFlowCallbackService bean is left to the
	 * caller.
	 */
	private String interfaceService;
	/**
	 * Filled by whoever writes the row; no default is set here.
	 */
	private Date createDate;
	private String createUser;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getElsAccount() { return elsAccount; }
	public void setElsAccount(String elsAccount) { this.elsAccount = elsAccount; }
	public String getElsSubAccount() { return elsSubAccount; }
	public void setElsSubAccount(String elsSubAccount) { this.elsSubAccount = elsSubAccount; }
	public String getProcessName() { return processName; }
	public void setProcessName(String processName) { this.processName = processName; }
	public Long getProcessId() { return processId; }
	public void setProcessId(Long processId) { this.processId = processId; }
	public String getInterfaceGroup() { return interfaceGroup; }
	public void setInterfaceGroup(String interfaceGroup) { this.interfaceGroup = interfaceGroup; }
	public String getInterfaceService() { return interfaceService; }
	public void setInterfaceService(String interfaceService) { this.interfaceService = interfaceService; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
	public String getCreateUser() { return createUser; }
	public void setCreateUser(String createUser) { this.createUser = createUser; }
}
