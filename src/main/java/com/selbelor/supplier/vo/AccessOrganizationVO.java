/*
 * Carries one access-organization template record between layers as a plain bean: each property is
 * a private field exposed through a getter and setter that store and return the value unchanged,
 * with no checks or conversion in the accessors. Length limits are declared with Hibernate
 * Validator @Length on the fields and take effect only when a Bean Validation validator inspects
 * the object. Several accessors override BaseVO methods, so code working through a BaseVO
 * reference reaches the values held here. The class-level annotations let JAXB and Jackson 1.x
 * bind the object to XML and JSON.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.hibernate.validator.constraints.Length;

/**
 * JAXB reads and writes this object under the root element AccessOrganizationVO, and Jackson skips
 * JSON properties that have no matching setter instead of failing, so extra fields sent by a
 * client are dropped without an error.
 */
@XmlRootElement(name = "AccessOrganizationVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessOrganizationVO extends BaseVO {
    //序列化ID
    private static final long serialVersionUID = 1L;
    @Length(max = 10, message = "长度不能超过10")
    private String elsAccount;

    @Length(max = 10, message = "长度不能超过10")
    private String toElsAccount;
    /**
     * 准入组织
     */
    @Length(max = 10, message = "准入组织长度不能超过10")
    private String accessOrg;
    /**
     * 准入组织描述
     */
    @Length(max = 255, message = "准入组织描述长度不能超过255")
    private String accessOrgDesc;
    /**
     * 模板编码
     */
    @Length(max = 20, message = "模板编码长度不能超过20")
    private String templateCode;
    /**
     * 模板名称
     */
    @Length(max = 255, message = "模板名称长度不能超过255")
    private String templateName;
    /**
     * 准入品类
     */
    @Length(max = 10, message = "准入品类长度不能超过10")
    private String accessCategory;
    /**
     * 准入品类描述
     */
    @Length(max = 255, message = "准入品类名称长度不能超过255")
    private String accessCategoryDesc;
    /**
     * 版本号
     */
    @Length(max = 10, message = "版本号长度不能超过10")
    private String versionCode;
    /**
     * 模板内容
     */
    @Length(max = 2147483647, message = "模板内容长度不能超过2147483647")
    private String templateContent;
    /**
     * 转换后表单内容
     */
    @Length(max = 65535, message = "转换后表单内容长度不能超过65535")
    private String parseHtml;
    /**
     * 表单增强JS
     */
    @Length(max = 65535, message = "表单增强JS长度不能超过65535")
    private String enhanceJs;
    /**
     * 采购方字段
     */
    @Length(max = 65535, message = "采购方字段长度不能超过65535")
    private String purchaseFields;
    /**
     * 供应商方字段
     */
    @Length(max = 65535, message = "供应商方字段长度不能超过65535")
    private String saleFields;
    /**
     * 逻辑字段映射
     */
    @Length(max = 65535, message = "逻辑字段映射长度不能超过65535")
    private String logicFields;
    /**
     * 审批状态
     */
    @Length(max = 2, message = "审批状态长度不能超过2")
    private String auditStatus;
    /**
     * 审批流
     */
    @Length(max = 10, message = "审批流长度不能超过10")
    private String flowCode;
    /**
     * 审批策略
     */
    @Length(max = 20, message = "审批策略长度不能超过20")
    private String stretegyCode;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 创建人
     */
    @Length(max = 255, message = "创建人长度不能超过255")
    private String createUser;
    /**
     * 最新更新时间
     */
    private Date lastUpdateTime;
    /**
     * 最新更新人
     */
    @Length(max = 255, message = "更新人长度不能超过255")
    private String lastUpdateUser;
    /**
     * 备用字段1
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk1;
    /**
     * 备用字段2
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk2;
    /**
     * 备用字段3
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk3;
    /**
     * 备用字段4
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk4;
    /**
     * 备用字段5
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk5;
    /**
     * 备用字段6
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk6;
    /**
     * 备用字段7
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk7;
    /**
     * 备用字段8
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk8;
    /**
     * 备用字段9
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk9;
    /**
     * 备用字段10
     */
    @Length(max = 255, message = "长度不能超过255")
    private String fbk10;
    private String templateFieldValue;
    /**
     * @return the templateFieldValue
     */
    public String getTemplateFieldValue() {
        return templateFieldValue;
    }

    /**
     * @param templateFieldValue the templateFieldValue to set
     */
    public void setTemplateFieldValue(String templateFieldValue) {
        this.templateFieldValue = templateFieldValue;
    }

    /**
     * The accessors below override BaseVO methods, so BaseVO code that calls getExtendFields or
     * setExtendFields goes through this field.
     */
    private String extendFields;

    @Override
    public String getExtendFields() {
        return extendFields;
    }

    @Override
    public void setExtendFields(String extendFields) {
        this.extendFields = extendFields;
    }

    /**
     * Overrides the BaseVO accessor, so an account read through a BaseVO reference returns this
     * class's elsAccount field.
     */
    @Override
    public String getElsAccount() {
        return elsAccount;
    }

    @Override
    public void setElsAccount(String elsAccount) {
        this.elsAccount = elsAccount;
    }

    public String getToElsAccount() {
        return toElsAccount;
    }

    public void setToElsAccount(String toElsAccount) {
        this.toElsAccount = toElsAccount;
    }

    /**
     * accessOrg and accessCategory are capped at 10 characters and their descriptions at 255,
     * while templateCode allows 20.
     */
    public String getAccessOrg() {
        return accessOrg;
    }

    public void setAccessOrg(String accessOrg) {
        this.accessOrg = accessOrg;
    }

    public String getAccessOrgDesc() {
        return accessOrgDesc;
    }

    public void setAccessOrgDesc(String accessOrgDesc) {
        this.accessOrgDesc = accessOrgDesc;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getAccessCategory() {
        return accessCategory;
    }

    public void setAccessCategory(String accessCategory) {
        this.accessCategory = accessCategory;
    }

    public String getAccessCategoryDesc() {
        return accessCategoryDesc;
    }

    public void setAccessCategoryDesc(String accessCategoryDesc) {
        this.accessCategoryDesc = accessCategoryDesc;
    }

    /**
     * Held as text, so comparing two version codes with String methods orders them character by
     * character; for example "10" sorts before "9".
     */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    /**
     * parseHtml, enhanceJs, purchaseFields, saleFields and logicFields share a 65535-character
     * cap, so a 65536-character value fails validation while a 65535-character one passes.
     */
    public String getParseHtml() {
        return parseHtml;
    }

    public void setParseHtml(String parseHtml) {
        this.parseHtml = parseHtml;
    }

    public String getEnhanceJs() {
        return enhanceJs;
    }

    public void setEnhanceJs(String enhanceJs) {
        this.enhanceJs = enhanceJs;
    }

    public String getPurchaseFields() {
        return purchaseFields;
    }

    public void setPurchaseFields(String purchaseFields) {
        this.purchaseFields = purchaseFields;
    }

    public String getSaleFields() {
        return saleFields;
    }

    public void setSaleFields(String saleFields) {
        this.saleFields = saleFields;
    }

    public String getLogicFields() {
        return logicFields;
    }

    public void setLogicFields(String logicFields) {
        this.logicFields = logicFields;
    }

    /**
     * auditStatus is capped at 2 characters, so "10" passes and "100" fails validation; the
     * accessors themselves accept any length.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    /**
     * Jackson and JAXB derive the property name from these accessors, so serialized data uses the
     * spelling stretegyCode.
     */
    public String getStretegyCode() {
        return stretegyCode;
    }

    public void setStretegyCode(String stretegyCode) {
        this.stretegyCode = stretegyCode;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this
     * record's createTime; the setter keeps the caller's instance in the same way.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * The createUser and lastUpdateUser accessors override BaseVO, so audit-user values written
     * through BaseVO land in these fields; both are capped at 255 characters.
     */
    @Override
    public String getCreateUser() {
        return createUser;
    }

    @Override
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * Shares its Date instance with callers in the same way as createTime: the object is returned,
     * not copied.
     */
    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    @Override
    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    /**
     * fbk1 to fbk10 are free-form strings, each capped at 255 characters; the accessors impose no
     * meaning or format on them.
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
}
