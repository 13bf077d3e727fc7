/*
 * Declares no fields of its own, so it exposes only what BaseVO provides.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * Contact information of an enterprise for purchase enquiries (ContactInfoMapper).
 */
public class ContactInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;
}
