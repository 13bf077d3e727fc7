/*
 * Holds the data for one change request so it can be carried between layers and bound from
 * requests: an account pair, document and status codes, the change content, audit fields, thirty
 * fbk slots, an access type, a list of change type strings and a list of attachments. Every string
 * field has a Hibernate Validator @Length maximum, and that maximum is checked only when a Bean
 * Validation pass runs. No minimum is set, so null and empty strings pass. Spring binds three of
 * the dates through one fixed pattern, while createDate and lastUpdateDate have no pattern. Three
 * static maps turn single-digit string codes into display labels, five int constants name the
 * numbers 1 to 5, and every accessor only reads or writes its field, with no check or copy.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.hibernate.validator.constraints.Length;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Bound from both XML (root element PurchaserChangeVO) and JSON. Unknown JSON properties are
 * ignored, so extra incoming fields do not make deserialization fail.
 */
@XmlRootElement(name="PurchaserChangeVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PurchaserChangeVO  extends BaseVO{
	/**
	 * Kept fixed at 1. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This field's getter and setter override BaseVO's, so code that holds the object as a BaseVO
	 * reads and writes this field. Its cap of 20 is the same as the caps on createUser and
	 * lastUpdateUser.
	 */
	@Length(max = 20,message="长度不能超过20")
	private String elsAccount;
	
	/**
	 * The cap is 45 here, wider than the 20 allowed for elsAccount.
	 */
	@Length(max = 45,message="ELS 号码 对方号使用0，作为公共ID长度不能超过45")
	private String toElsAccount;
	
	@Length(max = 50,message="单据编号长度不能超过50")
	private String documentNumber;
	
	@Length(max = 50,message="变更发起方长度不能超过50")
	private String changeInitiator;
	
	/**
	 * The two-character cap fits the single-character keys of documentStatusMap below.
	 */
	@Length(max = 2,message="单据状态长度不能超过2")
	private String documentStatus;
	
	/**
	 * The time parts of the pattern are separated by hyphens, not colons. A bound string must
	 * match this exact layout or binding fails. sendTime and logtime use the same pattern.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH-mm-ss")
	private Date changeTime;
	
	/**
	 * The length is counted with String.length(), so each Chinese character counts as one. A name
	 * of 50 such characters is accepted.
	 */
	@Length(max = 50,message="供应商名称长度不能超过50")
	private String supplierName;
	
	@Length(max = 50,message="变更类型长度不能超过50")
	private String changeType;
	
	/**
	 * preChangeContent, postChangeContent and reasonChangeContent each allow up to 1000 characters
	 * and are checked separately. A 1001-character value in one of them fails only that field.
	 */
	@Length(max = 1000,message="变更前内容长度不能超过1000")
	private String preChangeContent;
	
	@Length(max = 1000,message="变更前内容长度不能超过1000")
	private String postChangeContent;
	
	@Length(max = 1000,message="变更前内容长度不能超过1000")
	private String reasonChangeContent;
	
	/**
	 * Uses the same hyphenated pattern as changeTime, so a time written with colons does not match
	 * it and binding fails.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH-mm-ss")
	private Date sendTime;
	
	@DateTimeFormat(pattern = "yyyy-MM-dd HH-mm-ss")
	private Date logtime;
	
	/**
	 * Capped at 30, while flowCode below allows 400.
	 */
	@Length(max = 30,message="审批策略长度不能超过30")
	private String stretegyCode;
	
	@Length(max = 400,message="审批过程长度不能超过400")
	private String flowCode;
	
	/**
	 * Labels for this code come from auditStatusType, whose keys are "1", "2", "4" and "5". Any
	 * other value has no label there.
	 */
	@Length(max = 2,message="0-审批通过，1-未审批，2-审批中，3-审批拒绝长度不能超过2")
	private String auditStatus;
	
	/**
	 * Capped at 2000, second only to extendFields among these fields.
	 */
	@Length(max = 2000,message="备注长度不能超过2000")
	private String remark;
	
	@Length(max = 20,message="创建人长度不能超过20")
	private String createUser;
	
	private Date createDate;
	
	@Length(max = 20,message="最后修改人长度不能超过20")
	private String lastUpdateUser;
	
	/**
	 * Like createDate, it has no pattern and no validation annotation.
	 */
	private Date  lastUpdateDate;
	
	/**
	 * This cap is far larger than any other field's, so extendFields is the only place for long
	 * free-form data.
	 */
	@Length(max = 65535,message="扩展字段长度不能超过65535")
	private String extendFields;

	/**
	 * The fbk caps are not uniform. fbk7–11, fbk13–15 and fbk29 allow 45 characters, and the rest
	 * allow 50.
	 */
	@Length(max = 50,message="长度不能超过50")
	private String fbk1;

	@Length(max = 50,message="长度不能超过50")
	private String fbk2;

	@Length(max = 50,message="长度不能超过50")
	private String fbk3;

	@Length(max = 50,message="长度不能超过50")
	private String fbk4;

	@Length(max = 50,message="长度不能超过50")
	private String fbk5;

	@Length(max = 50,message="长度不能超过50")
	private String fbk6;

	@Length(max = 45,message="长度不能超过45")
	private String fbk7;

	@Length(max = 45,message="长度不能超过45")
	private String fbk8;

	@Length(max = 45,message="长度不能超过45")
	private String fbk9;

	@Length(max = 45,message="长度不能超过45")
	private String fbk10;
	
	@Length(max = 45,message="长度不能超过45")
	private String fbk11;

	@Length(max = 50,message="长度不能超过50")
	private String fbk12;

	@Length(max = 45,message="长度不能超过45")
	private String fbk13;

	@Length(max = 45,message="长度不能超过45")
	private String fbk14;

	@Length(max = 45,message="长度不能超过45")
	private String fbk15;

	@Length(max = 50,message="长度不能超过50")
	private String fbk16;

	@Length(max = 50,message="长度不能超过50")
	private String fbk17;

	@Length(max = 50,message="长度不能超过50")
	private String fbk18;

	@Length(max = 50,message="长度不能超过50")
	private String fbk19;

	@Length(max = 50,message="长度不能超过50")
	private String fbk20;

	@Length(max = 50,message="长度不能超过50")
	private String fbk21;

	@Length(max = 50,message="长度不能超过50")
	private String fbk22;

	@Length(max = 50,message="长度不能超过50")
	private String fbk23;

	@Length(max = 50,message="长度不能超过50")
	private String fbk24;

	@Length(max = 50,message="长度不能超过50")
	private String fbk25;

	@Length(max = 50,message="长度不能超过50")
	private String fbk26;

	@Length(max = 50,message="长度不能超过50")
	private String fbk27;

	@Length(max = 50,message="长度不能超过50")
	private String fbk28;

	@Length(max = 45,message="长度不能超过45")
	private String fbk29;

	@Length(max = 50,message="长度不能超过50")
	private String fbk30;
	
	/**
	 * Capped at 50, the same as most of the fbk slots.
	 */
	@Length(max = 50,message="准入类型长度不能超过50")
	private String accessType;
	
	/**
	 * Starts as an empty list, so callers can add to it without a null check. setChangeTypeList
	 * can still replace it with null.
	 */
	private List<String> changeTypeList = new ArrayList<String>();
	
	/**
	 * Starts empty for the same reason as changeTypeList.
	 */
	private List<ElsAttachmentVO> elsAttachmentList = new ArrayList<ElsAttachmentVO>();
	
	/**
	 * Returns the live list, so adding to the result changes this object's attachments. If the
	 * setter was given null, this returns null.
	 */
	public List<ElsAttachmentVO> getElsAttachmentList() {
		return elsAttachmentList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setElsAttachmentList(List<ElsAttachmentVO> elsAttachmentList) {
		this.elsAttachmentList = elsAttachmentList;
	}
	
	/**
	 * A public, mutable map shared by every instance and filled once when the class loads. A
	 * lookup with a key outside "1"–"8" returns null.
	 */
	public static Map<String,String> changeTypeMap = new HashMap<String,String>();
	static{
		// The keys are strings, so a lookup with the Integer 1 or with DEFAULT_ONE finds nothing.
		// String.valueOf(1) gives "1", which does find the first label.
		changeTypeMap.put("1", "供应商名称变更");
		changeTypeMap.put("2", "银行信息变更");
		changeTypeMap.put("3", "地址变更");
		changeTypeMap.put("4", "联系人变更");
		changeTypeMap.put("5", "付款条件变更");
		changeTypeMap.put("6", "税率变更");
		changeTypeMap.put("7", "附件变更");
		changeTypeMap.put("8", "其他信息变更");
	}
	
	
	/**
	 * Keys "1"–"4". A status outside them maps to null.
	 */
	public static Map<String,String> documentStatusMap = new HashMap<String,String>();
	static{
		// documentStatus may be two characters, but every key here is one character, so a status
		// of "10" gets null.
		documentStatusMap.put("1", "新建");
		documentStatusMap.put("2", "待采购方审批");
		documentStatusMap.put("3", "待采购方确认");
		documentStatusMap.put("4", "已归档");
	}
	
	/**
	 * Keys skip "3". Looking up "3", or any code outside 1, 2, 4 and 5, returns null.
	 */
	public static Map<String,String> auditStatusType = new HashMap<String,String>();
	 static {
		 	auditStatusType.put("1", "未审核");
		 	auditStatusType.put("2", "审核中");
		 	auditStatusType.put("4", "审核通过");
		 	auditStatusType.put("5", "审核拒绝");
	 }
	
	/**
	 * These are compile-time constants, so their values are inlined into the code that uses them,
	 * and that code must be recompiled if a value changes. They are ints, not the String keys the
	 * maps expect.
	 */
	public static final int DEFAULT_ONE = 1;
	
	public static final int DEFAULT_TWO = 2;
	
	public static final int DEFAULT_THREE = 3;
	
	public static final int DEFAULT_FOUR = 4;
	
	public static final int DEFAULT_FIVE = 5;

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
	 * Returns the live list. It is empty unless someone fills it, and it is null only if
	 * setChangeTypeList was given null.
	 */
	public List<String> getChangeTypeList() {
		return changeTypeList;
	}

	/**
	 * Keeps the caller's reference, so afterwards the caller and this object share one list.
	 */
	public void setChangeTypeList(List<String> changeTypeList) {
		this.changeTypeList = changeTypeList;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public String getChangeInitiator() {
		return changeInitiator;
	}

	public void setChangeInitiator(String changeInitiator) {
		this.changeInitiator = changeInitiator;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public Date getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getPreChangeContent() {
		return preChangeContent;
	}

	public void setPreChangeContent(String preChangeContent) {
		this.preChangeContent = preChangeContent;
	}

	public String getPostChangeContent() {
		return postChangeContent;
	}

	public void setPostChangeContent(String postChangeContent) {
		this.postChangeContent = postChangeContent;
	}

	public String getReasonChangeContent() {
		return reasonChangeContent;
	}

	public void setReasonChangeContent(String reasonChangeContent) {
		this.reasonChangeContent = reasonChangeContent;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public Date getLogtime() {
		return logtime;
	}

	public void setLogtime(Date logtime) {
		this.logtime = logtime;
	}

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

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String getCreateUser() {
		return createUser;
	}

	@Override
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public String getLastUpdateUser() {
		return lastUpdateUser;
	}

	@Override
	public void setLastUpdateUser(String lastUpdateUser) {
		this.lastUpdateUser = lastUpdateUser;
	}

	@Override
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	@Override
	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	@Override
	public String getExtendFields() {
		return extendFields;
	}

	@Override
	public void setExtendFields(String extendFields) {
		this.extendFields = extendFields;
	}

	/**
	 * The fbk accessors only read and write. A cap such as 45 for fbk7 is enforced during
	 * validation, not here.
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

	public String getAccessType() {
		return accessType;
	}

	/**
	 * Stores the value without a check, and null clears it.
	 */
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}
}
