/*
 * Lists SMS templates by identifier and Chinese name. The first four constants use their own names
 * as identifiers. The rest carry identifiers prefixed SMS_, so for those getValue and name()
 * differ.
 */
package com.selbelor.enumerate;

public enum SmsTemplateEnum {

	ELS_LOGIN_SMS_TEMPLATE("ELS_LOGIN_SMS_TEMPLATE", "登录模板"),
	ELS_ORDER_SMS_TEMPLATE("ELS_ORDER_SMS_TEMPLATE", "采购订单版本"),
	ELS_MATERIALVOUCHER_SMS_TEMPLATE("ELS_MATERIALVOUCHER_SMS_TEMPLATE", "收发货版本"),
	ELS_ENQUIRY_SMS_TEMPLATE("ELS_ENQUIRY_SMS_TEMPLATE", "采购询价单模板"),
	
	VALIDATE_CODE("SMS_106015021", "验证码"),
	ADMIN_VALIDATE_CODE("SMS_135792811", "admin权限验证码"),
	WARNING_FOR_PRICE_STATUS("SMS_129763399", "价格警告"),
	PAYMENT_ADVICE("SMS_132395150", "标识付款通知"),
	REPAY_REMIND("SMS_141581801", "还款提醒通知"),
	TIMER_CREDIT("SMS_153880668", "小B贷款通知");

	private final String value;
	private final String desc;

	SmsTemplateEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
