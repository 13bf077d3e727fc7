/*
 * Declares nothing beyond a serial version id, so all its state is inherited.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class FriendsListManagesVO extends BaseVO {
	private static final long serialVersionUID = 1L;


}
