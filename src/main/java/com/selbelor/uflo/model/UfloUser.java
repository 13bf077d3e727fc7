/*
 * Maps the uflo_user view through MyBatis-Plus to name users the way uflo does. The id joins
 * account and sub-account, so it equals a task's assignee or owner and the provider's login user.
 */
package com.selbelor.uflo.model;

import com.baomidou.mybatisplus.annotations.TableName;

/**
 * A user as uflo names it: id is "elsAccount_elsSubAccount" (a task's assignee/owner), name the
 * sub-account's name. Read from the view uflo_user over els_subaccount_info.
 */
@TableName("uflo_user")
public class UfloUser implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Composite key, for example account "100" with sub-account "2" gives "100_2".
	 */
	private String id;
	private String name;
	/**
	 * The two parts of id kept separately, so queries can filter by account without splitting id.
	 */
	private String elsAccount;
	private String elsSubAccount;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getElsAccount() { return elsAccount; }
	public void setElsAccount(String elsAccount) { this.elsAccount = elsAccount; }
	public String getElsSubAccount() { return elsSubAccount; }
	public void setElsSubAccount(String elsSubAccount) { this.elsSubAccount = elsSubAccount; }
}
