/*
 * Holds one supplier assessment record for transfer between layers: identifiers, template data,
 * five Date fields, approval fields, thirty fbk strings and a list of attached ElsAttachmentVO
 * objects. Every accessor stores or returns its field as is, and unlike AccessOrganizationVO the
 * fields carry no @Length rules, so no length validation applies. Two fields start non-null:
 * assessmentState at -1 and fileList as an empty ArrayList. The elsAccount and elsSubAccount
 * accessors override BaseVO, and the class annotations let JAXB and Jackson 1.x bind the object to
 * XML and JSON.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;
import com.selbelor.vo.ElsAttachmentVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The XML root element is named AssessmentFormVO rather than after the class, so XML payloads must
 * use that element name to unmarshal into this type; unknown JSON properties are skipped rather
 * than causing a failure.
 */
@XmlRootElement(name = "AssessmentFormVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentKpiVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    private String elsAccount;
    private String elsSubAccount;
    private String toElsAccount;
    private String assessmentFormNumber;
    private String assessmentFormName;
    /**
     * Starts at -1 rather than null, so a freshly built object reports -1 until a state is set;
     * setAssessmentState can still store null.
     */
    private Integer assessmentState = -1;
    private String templateNumber;
    private String templateName;
    /**
     * The five dates are independent: no accessor relates them, so an ordering such as beginDate
     * before endDate must be enforced by callers.
     */
    private Date beginDate;
    private Date endDate;
    private Date finishDate;
    private Date startDate;
    private Date overDate;
    private String supplierCategory;
    private String supplierRank;
    private String fbk1;
    private String fbk2;
    private String fbk3;
    private String fbk4;
    private String fbk5;
    private String fbk6;
    private String fbk7;
    private String fbk8;
    private String fbk9;
    private String fbk10;
    private String outpara;
    private String vender;
    /**
     * businessDate is a String, unlike the Date fields above, so its format is whatever the caller
     * supplies and no parsing happens here.
     */
    private String businessDate;
    private String supplierFullName;
    private String stretegyCode;
    private String flowCode;
    private String auditStatus;
    private String state;
    /**
     * fbk11 to fbk30 are declared together, but each has its own getter and setter below, so
     * Jackson and JAXB see each one as a separate property.
     */
    private String fbk11, fbk12, fbk13, fbk14, fbk15, fbk16, fbk17, fbk18, fbk19, fbk20, fbk21, fbk22, fbk23, fbk24, fbk25, fbk26, fbk27, fbk28, fbk29, fbk30;

    /**
     * state is a String that is separate from the Integer assessmentState; this class does not
     * keep the two in step.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Serialized under the property name stretegyCode, the same spelling AccessOrganizationVO
     * uses.
     */
    public String getStretegyCode() {
        return stretegyCode;
    }

    public void setStretegyCode(String stretegyCode) {
        this.stretegyCode = stretegyCode;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    /**
     * auditStatus has no length cap here, while AccessOrganizationVO limits its own auditStatus to
     * 2 characters.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Initialised to an empty ArrayList so that a fresh object returns a usable list from
     * getFileList; the field can still become null through setFileList.
     */
    private List<ElsAttachmentVO> fileList = new ArrayList<ElsAttachmentVO>();

    /**
     * Returns the live list, not a copy, so adding an attachment to the result changes this
     * object's fileList.
     */
    public List<ElsAttachmentVO> getFileList() {
        return fileList;
    }

    /**
     * Keeps the caller's list instance, so later changes the caller makes to that list also show
     * up here.
     */
    public void setFileList(List<ElsAttachmentVO> fileList) {
        this.fileList = fileList;
    }

    public String getSupplierFullName() {
        return supplierFullName;
    }

    public void setSupplierFullName(String supplierFullName) {
        this.supplierFullName = supplierFullName;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getVender() {
        return vender;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public String getOutpara() {
        return outpara;
    }

    public void setOutpara(String outpara) {
        this.outpara = outpara;
    }

    /**
     * Overrides BaseVO, so account reads through a BaseVO reference return this class's elsAccount
     * field; the elsSubAccount pair below works the same way.
     */
    @Override
    public String getElsAccount() {
        return elsAccount;
    }

    @Override
    public void setElsAccount(String elsAccount) {
        this.elsAccount = elsAccount;
    }

    @Override
    public String getElsSubAccount() {
        return elsSubAccount;
    }

    @Override
    public void setElsSubAccount(String elsSubAccount) {
        this.elsSubAccount = elsSubAccount;
    }

    public String getAssessmentFormNumber() {
        return assessmentFormNumber;
    }

    public void setAssessmentFormNumber(String assessmentFormNumber) {
        this.assessmentFormNumber = assessmentFormNumber;
    }

    public String getAssessmentFormName() {
        return assessmentFormName;
    }

    public void setAssessmentFormName(String assessmentFormName) {
        this.assessmentFormName = assessmentFormName;
    }

    /**
     * Returns the boxed Integer, so a caller that unboxes it to int gets a NullPointerException if
     * null was set.
     */
    public Integer getAssessmentState() {
        return assessmentState;
    }

    public void setAssessmentState(Integer assessmentState) {
        this.assessmentState = assessmentState;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * These Date getters and setters pass the same Date instance in and out, so mutating a
     * returned Date alters this record.
     */
    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getOverDate() {
        return overDate;
    }

    public void setOverDate(Date overDate) {
        this.overDate = overDate;
    }

    public String getSupplierCategory() {
        return supplierCategory;
    }

    public void setSupplierCategory(String supplierCategory) {
        this.supplierCategory = supplierCategory;
    }

    public String getSupplierRank() {
        return supplierRank;
    }

    public void setSupplierRank(String supplierRank) {
        this.supplierRank = supplierRank;
    }

    /**
     * fbk1 to fbk10 have no length limit or format rule here, so any string, including null or an
     * empty string, is stored as given.
     */
    public String getFbk1() {
        return fbk1;
    }

    public void setFbk1(String fbk1) {
        this.fbk1 = fbk1;
    }

    public String getFbk2() {
        return fbk2;
    }

    public void setFbk2(String fbk2) {
        this.fbk2 = fbk2;
    }

    public String getFbk3() {
        return fbk3;
    }

    public void setFbk3(String fbk3) {
        this.fbk3 = fbk3;
    }

    public String getFbk4() {
        return fbk4;
    }

    public void setFbk4(String fbk4) {
        this.fbk4 = fbk4;
    }

    public String getFbk5() {
        return fbk5;
    }

    public void setFbk5(String fbk5) {
        this.fbk5 = fbk5;
    }

    public String getFbk6() {
        return fbk6;
    }

    public void setFbk6(String fbk6) {
        this.fbk6 = fbk6;
    }

    public String getFbk7() {
        return fbk7;
    }

    public void setFbk7(String fbk7) {
        this.fbk7 = fbk7;
    }

    public String getFbk8() {
        return fbk8;
    }

    public void setFbk8(String fbk8) {
        this.fbk8 = fbk8;
    }

    public String getFbk9() {
        return fbk9;
    }

    public void setFbk9(String fbk9) {
        this.fbk9 = fbk9;
    }

    public String getFbk10() {
        return fbk10;
    }

    public void setFbk10(String fbk10) {
        this.fbk10 = fbk10;
    }


    /**
     * Each of fbk11 to fbk30 maps to its own JSON and XML property named after its accessor; for
     * example, getFbk11 yields the property fbk11.
     */
    public String getFbk11() {
        return fbk11;
    }

    public void setFbk11(String fbk11) {
        this.fbk11 = fbk11;
    }

    public String getFbk12() {
        return fbk12;
    }

    public void setFbk12(String fbk12) {
        this.fbk12 = fbk12;
    }

    public String getFbk13() {
        return fbk13;
    }

    public void setFbk13(String fbk13) {
        this.fbk13 = fbk13;
    }

    public String getFbk14() {
        return fbk14;
    }

    public void setFbk14(String fbk14) {
        this.fbk14 = fbk14;
    }

    public String getFbk15() {
        return fbk15;
    }

    public void setFbk15(String fbk15) {
        this.fbk15 = fbk15;
    }

    public String getFbk16() {
        return fbk16;
    }

    public void setFbk16(String fbk16) {
        this.fbk16 = fbk16;
    }

    public String getFbk17() {
        return fbk17;
    }

    public void setFbk17(String fbk17) {
        this.fbk17 = fbk17;
    }

    public String getFbk18() {
        return fbk18;
    }

    public void setFbk18(String fbk18) {
        this.fbk18 = fbk18;
    }

    public String getFbk19() {
        return fbk19;
    }

    public void setFbk19(String fbk19) {
        this.fbk19 = fbk19;
    }

    public String getFbk20() {
        return fbk20;
    }

    public void setFbk20(String fbk20) {
        this.fbk20 = fbk20;
    }


    public String getFbk21() {
        return fbk21;
    }

    public void setFbk21(String fbk21) {
        this.fbk21 = fbk21;
    }

    public String getFbk22() {
        return fbk22;
    }

    public void setFbk22(String fbk22) {
        this.fbk22 = fbk22;
    }

    public String getFbk23() {
        return fbk23;
    }

    public void setFbk23(String fbk23) {
        this.fbk23 = fbk23;
    }

    public String getFbk24() {
        return fbk24;
    }

    public void setFbk24(String fbk24) {
        this.fbk24 = fbk24;
    }

    public String getFbk25() {
        return fbk25;
    }

    public void setFbk25(String fbk25) {
        this.fbk25 = fbk25;
    }

    public String getFbk26() {
        return fbk26;
    }

    public void setFbk26(String fbk26) {
        this.fbk26 = fbk26;
    }

    public String getFbk27() {
        return fbk27;
    }

    public void setFbk27(String fbk27) {
        this.fbk27 = fbk27;
    }

    public String getFbk28() {
        return fbk28;
    }

    public void setFbk28(String fbk28) {
        this.fbk28 = fbk28;
    }

    public String getFbk29() {
        return fbk29;
    }

    public void setFbk29(String fbk29) {
        this.fbk29 = fbk29;
    }

    public String getFbk30() {
        return fbk30;
    }

    public void setFbk30(String fbk30) {
        this.fbk30 = fbk30;
    }

    /**
     * @return the toElsAccount
     */
    public String getToElsAccount() {
        return toElsAccount;
    }

    /**
     * @param toElsAccount the toElsAccount to set
     */
    public void setToElsAccount(String toElsAccount) {
        this.toElsAccount = toElsAccount;
    }
}
