/*
 * Maps numeric approval codes to Chinese texts. Non-negative codes are approval states, and
 * negative codes are outcomes of failed or stopped approval actions. The static getDesc turns a
 * raw code into its text.
 */
package com.selbelor.enumerate;

/**
* 审批结果状态 0:已通过 1:未审批 2:审批中 3:审批拒绝
* 
* 
*/
public enum AuditStatusEnum {

	AUDIT_PASS(0, "审批通过"),
	UN_AUDIT(1, "未审批"),
	IN_AUDIT(2, "审批中"),
	AUDIT_NOPASS(3, "审批拒绝"),
	
	AUDIT_ERROR(-1, "错误"),
	AUDIT_LAST_ERROR(-2, "只有上一级处理人才能撤销审批"),
	AUDIT_NOT_ERROR(-3, "无法撤销审批，下级审批人已经审核审批"),
	AUDIT_CANCEL_ERROR(-4, "无法撤销审批，检查这条审批单是否处于分支节点"),
	AUDIT_CANCEL2_ERROR(-5, "无法撤销审批，请检查单据是否还在审批中"),
	AUDIT_TERMINATE(-6, "终止流程");

    private final Integer value;
    private final String desc;

    AuditStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
    
    /**
     * Only an Integer argument is matched, so null, a Long or the String "2" all return "". For
     * example, 3 yields 审批拒绝 and 7 yields "".
     */
    public static String getDesc(Object obj){
        if(obj instanceof Integer){
        	int value = ((Integer) obj).intValue();
        	for (AuditStatusEnum em : AuditStatusEnum.values()) {
                if (value == em.getValue()) {
                    return em.getDesc();
                }
            }
        	return "";
        }else {
            return "";
        }
    }
}
