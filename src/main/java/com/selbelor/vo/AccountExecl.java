package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * A row of the account export (AccountMapper.AccountExecl).
 */
public class AccountExecl extends BaseVO {
	private static final long serialVersionUID = 1L;
}
