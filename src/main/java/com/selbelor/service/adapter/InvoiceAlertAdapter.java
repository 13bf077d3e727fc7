/*
 * Turns the rows of one alert run into one message and one e-mail per receiver. task reads the
 * alert's target string to decide which receivers take part, then walks the rows, and add groups
 * every invoice id under an account#sub-account key while keeping the first URL seen for that key.
 * fill resolves the account placeholders of that URL per row, and the business-id placeholders are
 * filled only once all ids of a receiver are known. Finally each group is sent and the run time is
 * stored on the alert.
 */
package com.selbelor.service.adapter;

import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.AlertAssignMapper;
import com.selbelor.dao.AlertConfigMapper;
import com.selbelor.service.MsgService;
import com.selbelor.util.MailUtil;
import com.selbelor.vo.AlertAssignVO;
import com.selbelor.vo.AlertConfigVO;
import com.selbelor.vo.AlertResultVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.SubAccountVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Hits of a "quickInvoice" alert: the invoices to be made. Each receiver (the alert's targets as
 * in AlertServiceImpl: self = purchase side, target = sale side, assign = assigned sub-accounts)
 * gets one message and one e-mail listing its invoices; then the alert's run time is recorded.
 */
@Service("invoiceAlertAdapter")
public class InvoiceAlertAdapter implements IAlertAdapter {

	/**
	 * Key and default text in one string, passed as the sender name of every message.
	 */
	private static final String MSG_ALERT_MSG = "i18n_Early_warning_message:预警消息";

	@Autowired
	private MsgService msgService;
	@Autowired
	private AccountMapper accountMapper;
	@Autowired
	private AlertAssignMapper alertAssignMapper;
	@Autowired
	private AlertConfigMapper alertConfigMapper;

	@Override
	public void task(AlertConfigVO alertConfigVO, List<AlertResultVO> lstResult, Date runTime) {
		// defaultString turns a missing target into an empty string, so each indexOf test below is
		// false instead of throwing.
		String target = StringUtils.defaultString(alertConfigVO.getAlertTarget());
		// Assigned sub-accounts are loaded once per run, not per row; without an assign target the
		// empty list makes the inner loop do nothing.
		List<AlertAssignVO> lstAssign = target.indexOf("assign") >= 0 ? alertAssignMapper.getAssign(alertConfigVO.getAlertId())
				: new ArrayList<AlertAssignVO>();
		// receiver "elsAccount#elsSubAccount" -> url template and the invoices of the receiver
		Map<String, String> urls = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps the order in which receivers first appear, so messages go out in row
		// order.
		Map<String, List<String>> invoices = new LinkedHashMap<String, List<String>>();
		for (AlertResultVO result : lstResult) {
			if (target.indexOf("self") >= 0 && StringUtils.isNotBlank(result.getPurchaseElsSubAccount())) {
				// The column may hold several comma-separated sub-accounts; each becomes a
				// receiver of its own.
				for (String sub : result.getPurchaseElsSubAccount().split(",")) {
					add(urls, invoices, alertConfigVO.getElsAccount(), sub, fill(alertConfigVO.getAlertUrl1(), result), result.getPurchaseBusinessId());
				}
			}
			if (target.indexOf("target") >= 0 && StringUtils.isNotBlank(result.getSaleElsSubAccount())) {
				for (String sub : result.getSaleElsSubAccount().split(",")) {
					add(urls, invoices, result.getSaleElsAccount(), sub, fill(alertConfigVO.getAlertUrl2(), result), result.getSaleBusinessId());
				}
			}
			// Assigned sub-accounts always belong to the alerting account and receive each row's
			// purchase id, whatever sub-accounts the row itself names.
			for (AlertAssignVO assign : lstAssign) {
				add(urls, invoices, alertConfigVO.getElsAccount(), assign.getElsSubAccount(), fill(alertConfigVO.getAlertUrl1(), result), result.getPurchaseBusinessId());
			}
		}
		for (Map.Entry<String, List<String>> entry : invoices.entrySet()) {
			// add joined account and sub-account with #, so the limit of 2 always yields two parts
			// and keeps any further # in the second.
			String[] receiver = entry.getKey().split("#", 2);
			// Example: a receiver that collected A1 and B2 gets the business id "A1,B2".
			String ids = StringUtils.join(entry.getValue(), ",");
			MsgVO msgVO = new MsgVO();
			msgVO.setElsAccount(alertConfigVO.getElsAccount());
			msgVO.setElsSubAccount("1001");
			msgVO.setFromName(MSG_ALERT_MSG);
			msgVO.setBusinessType(alertConfigVO.getBusinessType());
			msgVO.setBusinessID(ids);
			msgVO.setModule("alert");
			msgVO.setMsgType("alert");
			// Any of the three id placeholders is replaced by the same joined list, because one
			// message now covers several rows.
			msgVO.setMsgContent(StringUtils.defaultString(alertConfigVO.getAlertContent()).replaceAll("\\{(businessId|purchaseBusinessId|saleBusinessId)\\}", ids));
			String url = urls.get(entry.getKey());
			// The URL kept for this receiver came from its first row; only its id placeholders
			// remain, since fill already resolved the account ones.
			msgVO.setMsgUrl(url == null ? null : url.replaceAll("\\{(purchaseBusinessId|saleBusinessId)\\}", ids));
			msgVO.setToElsAccount(receiver[0]);
			msgVO.setToElsSubAccount(receiver[1]);
			msgService.sendMsg(msgVO);
			// The e-mail goes only to sub-accounts found with a non-blank address; the message
			// above is sent either way.
			SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(receiver[0], receiver[1]);
			if (subAccountVO != null && StringUtils.isNotBlank(subAccountVO.getEmail())) {
				MailUtil.sendMail(subAccountVO.getEmail(), msgVO.getMsgContent() + ",<a href='https://www.els-portal.example/ELSLogin/login/login.html'>登陆系统查看</a>", "示例平台预警服务");
			}
		}
		// Stored after every receiver has been handled, so an exception while sending leaves the
		// previous run time.
		alertConfigVO.setLastRunTime(runTime);
		alertConfigMapper.update(alertConfigVO);
	}

	private void add(Map<String, String> urls, Map<String, List<String>> invoices, String elsAccount, String elsSubAccount, String url, String invoice) {
		// Only the part before the first underscore is kept, so "1002_x" and "1002" of account A
		// fall into the same key "A#1002".
		String key = elsAccount + "#" + elsSubAccount.split("_")[0];
		if (!invoices.containsKey(key)) {
			invoices.put(key, new ArrayList<String>());
			urls.put(key, url);
		}
		// Null ids are skipped and duplicates dropped, so a receiver reached through two targets
		// still lists each invoice once.
		if (invoice != null && !invoices.get(key).contains(invoice)) {
			invoices.get(key).add(invoice);
		}
	}

	/** The url with the accounts of the hit; the business ids are filled in per receiver. */
	private String fill(String url, AlertResultVO result) {
		// A blank template gives null, which task carries through as a message without URL.
		if (StringUtils.isBlank(url)) {
			return null;
		}
		return url.replace("{purchaseElsAccount}", StringUtils.defaultString(result.getPurchaseElsAccount()))
				.replace("{saleElsAccount}", StringUtils.defaultString(result.getSaleElsAccount()));
	}
}
