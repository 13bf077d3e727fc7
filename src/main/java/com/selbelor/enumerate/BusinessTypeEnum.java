/*
 * Names the business objects the program handles, each with a string key read by getValue and a
 * Chinese label read by getDesc. No lookup from key back to constant is defined here. Keys and
 * labels are not all unique, so code that compares either one may match more than one constant.
 */
package com.selbelor.enumerate;

public enum BusinessTypeEnum {

    REFUND("refund","退货单"),
    ORDER("order","订单"),
    BUS_FORM("busForm","业务表单"),
    MATERIALVOUCHER("materialVoucher","收发货"),
    ENQUIRY("enquiry","询报价"),
    ADDITIONCOST("additionCost","附加费用"),
    BUSRECON("busrecon","业务对账"),
    QUOTATION("quotation","供应商自助报价"),
    C2FO("c2fo","企利通"),
    SAMPLE("sampleOrder","样品单"),
    INVENTORY("inventory","盘点单"),
    MANAGE_ATTRIBUTE("manageAttribute", "管理属性"),
    TECHNICAL_DOCUMENT("technicalDocument", "技术文件"),
    CONTRACT("contract", "合同"),
    CONTRACT_TEMPLATE("contractTemplate", "合同模板"),
    BARGAIN("bargain", "议价单"),
    SALE("sale", "报价单"),
    STANDARD("standard", "准入单"),
    DEBITCOST("debitCost", "扣款费用"),
    DESIGNDOC("designDoc", "设计文档"),
    FILE("file", "文件"),
    DELIVERYNOTE("deliveryNote", "送货单"),
    ECN("ecn", "ECN"),
    SUPPLIERUPDATE("supplierUpdate", "供应商主数据更新"),
    AUDIT("audit", "审批"),
    BIDDING("bidding", "招投标"),
    BIDDINGOPTION("biddingOption", "评标选项"),
    BIDDINGEVALUATION("biddingEvaluation", "评标模板"),
    PREBIDDING("preBidding", "招投标发标前审批"),
    REQUISITION("requisition","采购申请"),
    PERFORMANCE("performance", "绩效评估"),
    /**
     * PERFORMANCE and PERFORMANCEREPLY share the label 绩效评估 but have distinct keys.
     */
    PERFORMANCEREPLY("performanceReply", "绩效评估"),
    EVALUATE("evaluate", "准入评估"),
    PAYREQUISITION("paymentRequisition", "采购付款申请"),
    SUPPLIERMAINDATA("supplierMainData", "供应商主数据"),
    SUPPLIERSURVEYREPORT("supplierSurveyReport", "供应商考察报告"),
    PURDELIVERYAPPOINTMENT("purdeliveryAppointment", "送货预约"),
    BOMINFORM("bomInform", "发料通知"),
    QUALITY("quality", "质量检验"),
    PREEBIDDING("preEbidding", "竞价单审批"),
    EBIDDING("ebidding", "竞价定标"),
    SCF("scf","企融通"),
    SCFESTIMATE("scfEstimate","风险评估审核"),
    SCFCONTRACTAUDIT("scfContractAudit","合同管理审核"),
    SCFPAYMENT("scfPayment","放款管理审核"),
    MAINMATERIAL("mainMaterial", "物料主数据"),
    MATERIALVERSION("materialVersion", "物料版本号"),
    PERMONTHMATERIALSTORAGEPRICE("perMonthMaterialStoragePrice", "上月入库平均价格信息"),
    PURCHASEINFORMATIONRECORDCONDITIONPRICE("purchaseInformationRecordConditionPrice", "采购信息记录条件价格"),
    INQUIRYEXAMINATIONAPPROVAL("inquiryExaminationApproval", "询价审批"),
    SUBMITBIDDINGAPPROVALLJ("submitBiddingApprovalLJ", "提交定标"),
    ENVIRONMENTALCERTIFICATION("environmentalCertification", "环保认证"),
    BUDGETAPPLICATION("budgetApplication", "物料预算申请"),
    NOTICE("notice", "公告"),
    COMPLAIN("complain", "投诉单"),
    /**
     * TEMPORARYSTORAGE and ACTUALSTORAGE reuse the key "complain" of COMPLAIN, so all three return
     * the same getValue. Code that compares keys cannot tell them apart; only the constants
     * themselves differ.
     */
    TEMPORARYSTORAGE("complain", "暂收入库（103）"),
    PRODUCERFILE("producerFile", "生产商准入"),
    MATERIALCERTIFICATION("materialCertification", "物料认证"),
    ACTUALSTORAGE("complain", "实收入库（105）"),
    SURVEYREPORT("surveyReport", "考察报告"),
    INVIOCEBILLING("invoiceBilling", "开票"),
    ABARBEITUN("abarbeitun", "整改通知"),
    SUPPLIERINQUIRY("supplierInquiry", "调查表"),
    /**
     * SUPPLIERINQUIRY and REPORT share the label 调查表, so tell them apart by key or constant, not
     * by getDesc.
     */
    REPORT("report", "调查表"),
    /**
     * This constant and the four after it label attachment categories, split between the
     * purchasing side and the supplier side.
     */
    PURCHASETEMPLATEFILE("purchaseTemplateFile", "采购方附件（模板）"),
    SALESELFEVALUATTIONFILE("saleSelfEvaluationFile", "供应商自评附件"),
    PURCHASEREAPPRAISALFILE("purchaseReappraisalFile", "采购方复评附件"),
    SALERECTIFICATIONFILE("saleRectificationFile", "供应商整改附件"),
    PURCHASEINSIDEFILE("purchaseInsideFile", "采购方内部文件"),
    FACTORYINSPECT("factoryInspect", "验厂管理"),
    REGISTER("register", "供应商注册");
    
    /**
     * Both fields are final and set only by the constructor, so each constant's key and label stay
     * fixed for the life of the program.
     */
    private final String value;
    private final String desc;

    BusinessTypeEnum(String value, String desc) {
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
