package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class UserAppVO extends BaseVO {
	private static final long serialVersionUID = 1L;


}
