/*
 * Describes one message from a sending account and sub-account to a receiving one: its content,
 * title, link, type, handling state and times, owning module, business type and id, send counter,
 * ten spare fbk strings, a send-time range kept as strings, and an attached mail object. Two
 * helpers split the comma-separated msgId and module values into lists, so a single value can
 * carry several ids or modules. The annotations give JAXB the root element name MsgVO and make
 * Jackson skip unknown JSON properties when reading.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 消息VO
 */
@XmlRootElement(name = "MsgVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so it starts at 0 and can never be null, unlike the boxed handleFlag below.
	 */
	private int sendCount;// 发送次数
	private String module;// 消息所属模块
	private String msgId;// 消息id
	private String elsAccount;// 发送方
	/**
	 * The sender's sub-account, paired with elsAccount in the same way toElsSubAccount is paired
	 * with toElsAccount.
	 */
	private String elsSubAccount;
	private String toElsAccount;// 接收方
	private String toElsSubAccount;// 接收方子账号
	private String msgContent;// 消息内容
	private String msgUrl;// 点击跳转路径
	private String msgType;// 消息类型
	private String msgTitle;// 消息标题
	private Integer handleFlag;// 消息处理状态
	private Date sendTime;// 消息发送时间
	private Date handleTime;// 消息处理时间
	private String fromName;// 消息发起方名称

	private String businessType;// 业务类型

	private String businessID;// 业务id

	/**
	 * Ten spare untyped string slots. No logic in this class reads or writes them apart from their
	 * accessors.
	 */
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

	/**
	 * Kept as strings, unlike the Date field sendTime. Nothing in this class converts between the
	 * two forms.
	 */
	private String sendTimeStart;
	private String sendTimeEnd;

	/**
	 * A nested mail object stored as given. No method here reads from it.
	 */
	private MailSendVO mailSendVO;

	

	public MailSendVO getMailSendVO() {
		return mailSendVO;
	}

	public void setMailSendVO(MailSendVO mailSendVO) {
		this.mailSendVO = mailSendVO;
	}

	/**
	 * Splits msgId on commas. A null, empty or whitespace-only msgId gives a new, changeable empty
	 * ArrayList.
	 */
	public List<String> getIdList() {
		if (StringUtils.isBlank(msgId)) {
			return new ArrayList<String>();
		}
		// Arrays.asList returns a fixed-size list backed by the split array, so calling add or
		// remove on it throws UnsupportedOperationException. The pieces are not trimmed: "a, b"
		// gives "a" and " b". String.split drops trailing empty pieces, so "a,b," gives two items,
		// but ",a" keeps a leading "".
		return Arrays.asList(msgId.split(","));
	}

	/**
	 * A no-argument constructor, which JAXB and Jackson need so they can create the object before
	 * filling its fields.
	 */
	public MsgVO() {
		super();
	}

	/**
	 * @return the businessType
	 */
	public String getBusinessType() {
		return businessType;
	}

	/**
	 * @param businessType
	 *            the businessType to set
	 */
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	/**
	 * @return the businessID
	 */
	public String getBusinessID() {
		return businessID;
	}

	/**
	 * @param businessID
	 *            the businessID to set
	 */
	public void setBusinessID(String businessID) {
		this.businessID = businessID;
	}

	public String getSendTimeStart() {
		return sendTimeStart;
	}

	public void setSendTimeStart(String sendTimeStart) {
		this.sendTimeStart = sendTimeStart;
	}

	public String getSendTimeEnd() {
		return sendTimeEnd;
	}

	public void setSendTimeEnd(String sendTimeEnd) {
		this.sendTimeEnd = sendTimeEnd;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getElsAccount() {
		return elsAccount;
	}

	/**
	 * Overrides the BaseVO setter. The value goes into this class's private field, which
	 * getElsAccount returns.
	 */
	@Override
	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getElsSubAccount() {
		return elsSubAccount;
	}

	public void setElsSubAccount(String elsSubAccount) {
		this.elsSubAccount = elsSubAccount;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getToElsSubAccount() {
		return toElsSubAccount;
	}

	public void setToElsSubAccount(String toElsSubAccount) {
		this.toElsSubAccount = toElsSubAccount;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public Integer getHandleFlag() {
		return handleFlag;
	}

	public void setHandleFlag(Integer handleFlag) {
		this.handleFlag = handleFlag;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public Date getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(Date handleTime) {
		this.handleTime = handleTime;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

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

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * Works like getIdList with the test turned around. A non-blank module gives a fixed-size list
	 * split on commas, without trimming, and a blank one gives a new empty ArrayList.
	 */
	public List<String> getModuleList() {
		if (StringUtils.isNotBlank(module)) {
			return Arrays.asList(module.split(","));
		}
		return new ArrayList<String>();
	}

	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}
}
