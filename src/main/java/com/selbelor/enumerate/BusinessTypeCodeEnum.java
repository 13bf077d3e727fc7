/*
 * Pairs business document kinds with string type codes and Chinese names. Codes are not unique:
 * SALE_DEBITCOST and DEBITCOST both carry "62", so a lookup by code cannot assume one constant per
 * code.
 */
package com.selbelor.enumerate;

public enum BusinessTypeCodeEnum {

	ENQUIRY("41", "询报价"),
	SALE_ADDITIONCOST("60", "销售附加费用单"),
	PURCHASE_ADDITIONCOST("61", "采购附加费用单"),
	SALE_BUSRECON("51", "销售业务对账单"),
	PURCHASE_BUSRECON("50", "销售业务对账单"),
	SAMPLE("26", "样品单"),
	SALE_DEBITCOST("62", "销售扣款费用单"),
	PURCHASE_DEBITCOST("63", "采购扣款费用单"),
	DEBITCOST("62", "扣款费用"),
	SALE_PAYMENTAPPLY("65", "销售付款申请单"),
	PURCHASE_PAYMENTAPPLY("66", "采购付款申请单"),
	PURCHASE_PAYMENTVOUCHER("67", "采购付款凭证"),
	DELIVERYNOTE("28", "送货单");
	
    private final String value;
    private final String desc;

    BusinessTypeCodeEnum(String value, String desc) {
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
