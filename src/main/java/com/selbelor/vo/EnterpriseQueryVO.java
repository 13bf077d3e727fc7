/*
 * Carries a query text and a verify code as two plain strings. The bean neither inspects nor
 * alters either value.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class EnterpriseQueryVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String querySql;
	private String verifyCode;

	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
