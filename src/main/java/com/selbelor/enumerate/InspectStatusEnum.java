/*
 * Lists the stages of a rectification case as string codes "0" to "7" with Chinese labels. The
 * static getDesc maps a raw code to its label.
 */
package com.selbelor.enumerate;

/**
* 整改结果状态 0:新建 1：发送前审批 2：待供应商自评 3：待采购方复评 4：待供应商整改 5：待采购方审批 6：结案 7：审批中
* 
* 
*/
public enum InspectStatusEnum {

	CREATE("0", "新建"),
	BEFORE_SEND("1", "发送前审批"),
	SELF_EVALUATION("2", "待供应商自评"),
	REAPPRAISAL("3", "待采购方复评"),
	RECTIFICATION("4", "待供应商整改"),
	PURCHASE_AUDIT("5", "待采购方审批"),
	CLOSE_CASE("6", "结案"),
	IN_AUDIT("7","审批中");

    private final String value;
    private final String desc;

    InspectStatusEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
    
    /**
     * Matching is exact string equality, so only a String argument can succeed. "5" returns
     * 待采购方审批, but the Integer 5 or " 5" returns "", and null also returns "".
     */
    public static String getDesc(Object obj){
        if(obj instanceof String){
        	String value = ((String) obj);
        	for (InspectStatusEnum em : InspectStatusEnum.values()) {
                if (value.equals(em.getValue())) {
                    return em.getDesc();
                }
            }
        	return "";
        }else {
            return "";
        }
    }
}
