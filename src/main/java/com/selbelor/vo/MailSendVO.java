/*
 * Declares nothing but its serialization version; every property comes from BaseVO.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * The mail part a message may carry (MsgVO.mailSendVO).
 */
public class MailSendVO extends BaseVO {
	private static final long serialVersionUID = 1L;
}
