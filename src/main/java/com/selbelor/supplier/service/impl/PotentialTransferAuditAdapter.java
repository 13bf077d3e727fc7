/*
 * Workflow callbacks that move a supplier through an approval process, keep its master data row in
 * step with that process and notify the people involved. startWorkflow stamps the row with the
 * process ids, status, submitter and business id, then messages each new task assignee. auditOpt
 * rewrites the status after each decision. On final approval it marks the supplier's access
 * organizations, pushes a JSON snapshot of the supplier to an ERP endpoint and counts the
 * approval; on rejection it emails and messages the submitter. cancelAudit only records ids and
 * status. Session attributes of the current request identify the actor, and messages go out on a
 * thread pool, so the callbacks don't wait for delivery.
 */
package com.selbelor.supplier.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bstek.uflo.model.task.Task;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountMapper;
import com.selbelor.enumerate.AuditStatusEnum;
import com.selbelor.enumerate.BusinessTypeEnum;
import com.selbelor.service.DALClientService;
import com.selbelor.service.MsgService;
import com.selbelor.supplier.dao.AccessOrganizationMapper;
import com.selbelor.supplier.dao.ElsEnterpriseInfoMapper;
import com.selbelor.supplier.dao.SupplierBankInfoMapper;
import com.selbelor.supplier.dao.SupplierContactsInfoMapper;
import com.selbelor.supplier.dao.SupplierMasterDataMapper;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.ElsEnterpriseInfoVO;
import com.selbelor.supplier.vo.SupplierBankInfoVO;
import com.selbelor.supplier.vo.SupplierContactsInfoVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.uflo.impl.WorkFlowAdapter;
import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.util.HttpClientPost;
import com.selbelor.util.MailUtil;
import com.selbelor.vo.CommonAuditVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

/**
 * Registered under a fixed bean name and driven through the WorkFlowAdapter callbacks; every
 * database access goes through a mapper obtained per elsAccount from DALClientService.
 */
@Service("potentialTransferAuditAdapter")
public class PotentialTransferAuditAdapter extends WorkFlowAdapter {
	private static final Logger logger = LoggerFactory.getLogger(PotentialTransferAuditAdapter.class);

	@Autowired
	private DALClientService dalClientService;
	@Autowired
	private MsgService msgService;
	@Autowired
	private AccountMapper accountMapper;
	/**
	 * Runs message delivery off the calling thread; see sendMessageThread.
	 */
	@Autowired
	private ThreadPoolTaskExecutor taskExecutor;

	/**
	 * Called when an approval is submitted. It reads the supplier row, updates it in place and
	 * messages each assignee of the first tasks. Any failure is logged and rethrown as
	 * BusinessException, so the workflow caller sees one error type.
	 */
	@Override
	public void startWorkflow(CommonAuditVO commonAuditVO, WorkFlowResult result) {

		try {
			JSONObject paramObj = JSONObject.parseObject(commonAuditVO.getParams());
			String elsAccount = paramObj.getString("elsAccount");
			String businessId = commonAuditVO.getBusinessId();

			// The acting user comes from the session of the request held by ContextFilter. The
			// three values are read here, before any work is handed to the thread pool.
			HttpServletRequest request = ContextFilter.context.get();
			String currentSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
			String createUser =  (String) request.getSession().getAttribute("username");
			String fullName =  (String) request.getSession().getAttribute("fullName");

			SupplierMasterDataMapper supplierMasterDataMapper = dalClientService.getMapper(elsAccount,
					SupplierMasterDataMapper.class);
			// The row is keyed by the buyer account and the supplier account (toElsAccount). A
			// missing row falls back to an empty object, so the setters below still have a target.
			SupplierMasterDataVO updateHeadVO = supplierMasterDataMapper.selectByPrimaryKey(elsAccount, paramObj.getString("toElsAccount"));
			if(updateHeadVO==null) {
				updateHeadVO = new SupplierMasterDataVO();
			}
			updateHeadVO.setElsAccount(elsAccount);
			updateHeadVO.setToElsAccount(paramObj.getString("toElsAccount"));
			// The root process id goes into stretegyCode and the current process id into flowCode;
			// auditOpt and cancelAudit overwrite both on every later callback.
			updateHeadVO.setStretegyCode(result.getRootProcessInstanceId() + "");
			updateHeadVO.setFlowCode(result.getProcessInstanceId() + "");
			updateHeadVO.setAuditStatus(result.getAuditStatus() + "");
			updateHeadVO.setLastUpdateDate(new Date());
			// fbk1 keeps the sub-account that submitted the approval.
			updateHeadVO.setFbk1(currentSubAccount);
			// 存入业务ID
			if (StringUtils.isNotBlank(updateHeadVO.getStandardNumber())) {
				// Business ids build up as a comma-separated list, so resubmitting keeps earlier
				// ids. For example, a stored "B1" with a new id "B2" becomes "B1,B2". The check is
				// a substring match, so an id that already appears anywhere in the stored text is
				// not added again.
				if (!updateHeadVO.getStandardNumber().contains(businessId)) {
					if (businessId.equals(updateHeadVO.getStandardNumber())) {
						updateHeadVO.setStandardNumber(businessId);
					}else {
						updateHeadVO.setStandardNumber(updateHeadVO.getStandardNumber()+","+businessId);
					}
				}
			} else {
				updateHeadVO.setStandardNumber(businessId);
			}

			// fbk2 stores the business type from the request. On approval, auditOpt copies it into
			// the fbk35 history, and the ERP push sends it as the vendor's ATT3.
			updateHeadVO.setFbk2(paramObj.getString("fbk2"));
			updateHeadVO.setSupplierType(paramObj.getString("supplierType"));
			updateHeadVO.setFbk9(paramObj.getString("auditOpinion"));
			// The username stored in fbk37 is appended to the fbk36 history by auditOpt when the
			// approval passes.
			updateHeadVO.setFbk37(createUser);// 最终审批人
			// fbk42 "Y" with an empty fbk43 marks the approval as open; on a pass, auditOpt sets
			// fbk42 to "N" and fbk43 to the completion date.
			updateHeadVO.setFbk42("Y");
			updateHeadVO.setFbk43("");
			dalClientService.getMapper(elsAccount, SupplierMasterDataMapper.class)
					.updateByPrimaryKeySelective(updateHeadVO);
			
			// 如果工作流选人选的是多个人时，要发送消息通知
			String url = "supplier1/masterData/supplierMasterDetailAudit.jsp?businessElsAccount=" + elsAccount
					+ "&businessId=" + businessId + "&rootProcessInstanceId=" + result.getRootProcessInstanceId()
					+ "&taskId=" + result.getRootProcessInstanceId() + "" + "&type=message";
			String content = "您有单据需要审批";
			// Assignees are expected as "account_subaccount"; for example "1001_02" messages
			// sub-account "02" of account "1001". Assignees without an underscore get no message,
			// and parts after the second one are ignored.
			List<Task> taskList = result.getTaskList();
			if (null != taskList && taskList.size() > 0) {
				for (Task task : taskList) {
					String assignee = task.getAssignee();
					if (StringUtils.isNotEmpty(assignee) && assignee.split("_").length > 1) {
						String elsAccountUflo = assignee.split("_")[0];
						String elsSubAccountUflo = assignee.split("_")[1];

						sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount,elsAccountUflo, elsSubAccountUflo, url, content, businessId);

					}
				}
			}
		} catch (Exception e) {
			logger.error("startWorkflow callback status failed:", e);
			throw new BusinessException("更新单据状态失败");
		}
	}

	/**
	 * Called after each approval decision. The status update, plus the approval side effects when
	 * the decision is final, happens before any notification. Any exception, including a failed
	 * ERP push, ends up as BusinessException.
	 */
	@Override
	public void auditOpt(CommonAuditVO commonAuditVO, WorkFlowResult result) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			JSONObject paramObj = JSONObject.parseObject(commonAuditVO.getParams());
			String elsAccount = paramObj.getString("elsAccount");
			String toElsAccount = paramObj.getString("toElsAccount");
			// The submitter is read from the request parameters rather than from the session,
			// because the current session belongs to the approver.
			String submitSubAccount = paramObj.getString("fbk1");
			String businessId = commonAuditVO.getBusinessId();
			HttpServletRequest request = ContextFilter.context.get();
			String currentSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
			String createUser =  (String) request.getSession().getAttribute("username");
			String fullName =  (String) request.getSession().getAttribute("fullName");

			// A fresh object is used so that the selective update writes only the fields set here
			// and leaves the rest of the row unchanged.
			SupplierMasterDataVO updateHeadVO = new SupplierMasterDataVO();

			updateHeadVO.setElsAccount(elsAccount);
			updateHeadVO.setToElsAccount(toElsAccount);
			updateHeadVO.setStretegyCode(result.getRootProcessInstanceId() + "");
			updateHeadVO.setFlowCode(result.getProcessInstanceId() + "");
			updateHeadVO.setAuditStatus(result.getAuditStatus() + "");

			// The status-based side effects below run only when the workflow reports the final
			// pass status, not on intermediate approvals.
			if (AuditStatusEnum.AUDIT_PASS.getValue().equals(result.getAuditStatus())) {
				updateHeadVO.setFirstType("potentialSupplier");// 流转到供应商
				updateHeadVO.setFbk3(sdf.format(new Date()));//流转到正式供应商日期
				updateHeadVO.setFbk42("N");
				// The date is written in two places: fbk3 as yyyy-MM-dd, and fbk43 in the
				// DataFormatUtil format.
				updateHeadVO.setFbk43(DataFormatUtil.parseDateString(new Date()));
				//记录置为通过的次数
				SupplierMasterDataVO supplierMasterDataVO = dalClientService.getMapper(elsAccount,
						SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, toElsAccount);
				// The approval counter in fbk4 is stored as text. Blank becomes "1", and a stored
				// "2" becomes "3". The read row supplies the old value, and the result goes only
				// into updateHeadVO.
				if(StringUtils.isBlank(supplierMasterDataVO.getFbk4())){
					updateHeadVO.setFbk4("1");// 记录通过次数
				}else{
					Integer count=Integer.parseInt(supplierMasterDataVO.getFbk4())+1;
					updateHeadVO.setFbk4(count+"");// 记录通过次数
				}

				// Business types collect in fbk35, separated by "/". For example, stored "A" plus
				// a current fbk2 of "B" gives "A/B". Final approvers collect in fbk36, separated
				// by ",", taken from the fbk37 written by startWorkflow.
				if(StringUtils.isNotBlank(supplierMasterDataVO.getFbk35())){
					updateHeadVO.setFbk35(supplierMasterDataVO.getFbk35()+"/"+supplierMasterDataVO.getFbk2());// 存储业务类型
				}else{
					updateHeadVO.setFbk35(supplierMasterDataVO.getFbk2());// 存储业务类型
				}
				if(StringUtils.isNotBlank(supplierMasterDataVO.getFbk36())){
					updateHeadVO.setFbk36(supplierMasterDataVO.getFbk36()+","+supplierMasterDataVO.getFbk37());// 存储终审人
				}else{
					updateHeadVO.setFbk36(supplierMasterDataVO.getFbk37());// 存储终审人
				}
				AccessOrganizationVO accessOrganizationVO = new AccessOrganizationVO();
				accessOrganizationVO.setElsAccount(toElsAccount);
				accessOrganizationVO.setToElsAccount(toElsAccount);
				// Access organizations get fbk1 "Y" before the ERP push, because SupplierInfoToERP
				// reads fbk1 back as each site's PURCHASING_SITE_FLAG.
				accessOrganizationVO.setFbk1("Y");
				accessOrganizationVO.setLastUpdateTime(new Date());
				dalClientService.getMapper(elsAccount, AccessOrganizationMapper.class).updateBatchFbk1(accessOrganizationVO);
				// If the push throws, the master data update below is not reached and the outer
				// catch reports a failure.
				SupplierInfoToERP(elsAccount,toElsAccount,paramObj);

			}

			updateHeadVO.setLastUpdateDate(new Date());
			dalClientService.getMapper(elsAccount, SupplierMasterDataMapper.class).updateByPrimaryKeySelective(updateHeadVO);


			// An auditType of "pass" while the status is still in audit means more approvers
			// follow, so the new assignees are messaged. A "pass" with any other status tells the
			// submitter that the approval went through. Any other auditType is handled as a
			// rejection.
			if ("pass".equals(commonAuditVO.getAuditType())) {
				if (result.getAuditStatus().equals(AuditStatusEnum.IN_AUDIT.getValue())) {
					// 如果工作流选人选的是多个人时，要发送消息通知
					String url = "supplier1/masterData/supplierMasterDetailAudit.jsp?businessElsAccount=" + elsAccount
							+ "&businessId=" + businessId + "&taskId=" + result.getRootProcessInstanceId() + ""
							+ "&type=message";
					String content = "您有单据需要审批";
					List<Task> taskList = result.getTaskList();
					if (null != taskList && taskList.size() > 0) {
						for (Task task : taskList) {
							String assignee = task.getAssignee();
							if (StringUtils.isNotEmpty(assignee) && assignee.split("_").length > 1) {
								String elsAccountUflo = assignee.split("_")[0];
								String elsSubAccountUflo = assignee.split("_")[1];
								sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount, elsAccountUflo, elsSubAccountUflo,
										url, content, businessId);
							}

						}
					}
				} else {
					// 审批通过
					String url = "supplier1/masterData/supplierMasterDetailAudit.jsp?elsAccount=" + elsAccount
							+ "&businessId=" + businessId + "&taskId=" + result.getRootProcessInstanceId() + ""
							+ "&type=message";
					String content = "您提交的单据审批已通过";
					sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount, elsAccount, submitSubAccount, url, content, businessId);
				}

			} else {
				// On rejection, the row is reloaded only to get the supplier name for the email.
				// The message link opens the edit page so the submitter can correct and resubmit.
				SupplierMasterDataVO supplierMasterDataVO = dalClientService.getMapper(elsAccount,
						SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, toElsAccount);

				String url = "supplier1/masterData/supplierMainDataUpdNew.jsp?elsAccount=" + elsAccount
						+ "&toElsAccount=" + toElsAccount + "&firstType=unfamiliarSupplier&type=update";
				String content = "您提交的单据审批被拒绝：" + commonAuditVO.getAuditOpinion();

				sendEmail(result, supplierMasterDataVO.getSupplierName(), toElsAccount, elsAccount, businessId,
						submitSubAccount);
				sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount, elsAccount, submitSubAccount, url, content, businessId);
			}

		} catch (

		Exception e) {
			logger.error("auditOpt callback status failed:", e);
			throw new BusinessException("更新单据状态失败");
		}
	}

	/**
	 * Emails the submitting sub-account that the approval was rejected, naming the task where it
	 * stopped. The fullName parameter receives the supplier name. Every exception is caught and
	 * logged at info level, so a mail problem never fails the audit callback.
	 */
	public void sendEmail(WorkFlowResult result, String fullName, String toElsAccount, String elsAccount,
						  String businessId, String submitSubAccount) {
		try {
			String title = "示例SRM系统，业务ID：" + businessId + "注册转潜在流程审批被拒";
			String content = "采购员，您好！<br/><br/>供应商ELS号：" + toElsAccount + " " + fullName + "<br/>注册转潜在审批流程，业务ID："
					+ businessId + "<br/>此单流程在" + result.getTaskName()
					+ "环节被拒，请尽快登录SRM系统，点【审批意见】按钮查看具体原因，并按要求修改后重新提交审批。";
			SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, submitSubAccount);
			// 发邮件
			if (StringUtils.isNotBlank(subAccountVO.getEmail())) {
				String email = subAccountVO.getEmail();
				MailUtil.sendMail(email, content, title);
			}
		} catch (Exception e) {
			logger.info("SupplierChangeAuditAdapter sendEmail：" + e);
		}
	}

	/**
	 * Builds and posts the ERP sync payload: an esbInfo header with a millisecond timestamp, and a
	 * requestInfo holding the vendor, one site per access organization, one bank entry per bank
	 * record, placeholder payment and tax blocks, and business-owner contacts. The target URL
	 * comes from the erp.supplier.sync.url property. Any failure is logged and rethrown as
	 * RuntimeException.
	 */
	private void SupplierInfoToERP(String elsAccount, String toElsAccount, JSONObject paramObj) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		try {
			JSONObject inputSupplierParams = new JSONObject();

			JSONObject esbInfoJson = new JSONObject();
			esbInfoJson.put("instId", "3333333");
			esbInfoJson.put("requestTime", sdf.format(new Date()));
			esbInfoJson.put("attr1", null);
			esbInfoJson.put("attr2", null);
			esbInfoJson.put("attr3", null);
			inputSupplierParams.put("esbInfo", esbInfoJson);

			SupplierMasterDataVO supplierMasterDataVO = dalClientService.getMapper(elsAccount,
					SupplierMasterDataMapper.class).selectByPrimaryKey(elsAccount, toElsAccount);
			// Enterprise data is looked up by the supplier account alone and supplies the
			// registration number, short name and address.
			ElsEnterpriseInfoVO enterpriseInfoVO = dalClientService.getMapper(elsAccount,	ElsEnterpriseInfoMapper.class).selectByPrimaryKey(toElsAccount);

			JSONObject requestInfoJson = new JSONObject();
			JSONObject vendorJson = new JSONObject();
			vendorJson.put("VENDOR_ESLACCOUNT", toElsAccount);
			vendorJson.put("VENDOR_CODE", supplierMasterDataVO.getVender());
			vendorJson.put("VENDOR_NAME", supplierMasterDataVO.getSupplierName());
			vendorJson.put("VENDOR_LIMIT_FLAG", "YES");
			vendorJson.put("ATT3", supplierMasterDataVO.getFbk2());
			vendorJson.put("ATT1", enterpriseInfoVO.getBusinessRegisterNo());
			vendorJson.put("ATT2", enterpriseInfoVO.getFbk7());
			vendorJson.put("ATT4", null);
			vendorJson.put("ATT5", null);
			requestInfoJson.put("vendor", vendorJson);

			JSONArray siteJsonArr = new JSONArray();
			AccessOrganizationVO accessOrganizationVO = new AccessOrganizationVO();
			accessOrganizationVO.setElsAccount(toElsAccount);
			accessOrganizationVO.setToElsAccount(toElsAccount);
			List<AccessOrganizationVO> accessOrganizationVOList = dalClientService.getMapper(elsAccount, AccessOrganizationMapper.class).findOrganizationByCondition(accessOrganizationVO);
			// An empty organization list gives an empty site array.
			for (AccessOrganizationVO organizationVO : accessOrganizationVOList) {
				JSONObject siteJson = new JSONObject();
				siteJson.put("VENDOR_ESLACCOUNT", toElsAccount);
				siteJson.put("VENDOR_TO_ESLACCOUNT", toElsAccount);
				siteJson.put("VENDOR_SITE_CODE", enterpriseInfoVO.getShortName());
				siteJson.put("ADDRESS_LINE", enterpriseInfoVO.getAddress());
				siteJson.put("ORG_CODE", organizationVO.getAccessOrg());
				siteJson.put("PURCHASING_SITE_FLAG",organizationVO.getFbk1());
				siteJson.put("PAY_SITE_FLAG", "");

				// payConditionCode is expected as "id_name"; for example "A1_Monthly" gives
				// TERMS_ID "A1" and TERMS_NAME "Monthly". It is read inside the loop, so the
				// parameter is needed only when at least one organization exists.
				String[] payConditionCodeArr = paramObj.getString("payConditionCode").split("_");
				siteJson.put("TERMS_ID", payConditionCodeArr[0]);
				siteJson.put("TERMS_NAME", payConditionCodeArr[1]);
				siteJson.put("ATT1", null);
				siteJson.put("ATT2", null);
				siteJson.put("ATT3", null);
				siteJson.put("ATT4", null);
				siteJson.put("ATT5", null);

				siteJsonArr.add(siteJson);

			}
			requestInfoJson.put("site", siteJsonArr);

			SupplierBankInfoVO supplierBankInfoVO = new SupplierBankInfoVO();
			supplierBankInfoVO.setElsAccount(toElsAccount);
			supplierBankInfoVO.setToElsAccount(toElsAccount);
			List<SupplierBankInfoVO> supplierBankInfoVOList = dalClientService.getMapper(elsAccount, SupplierBankInfoMapper.class).findBankInfoByCondition(supplierBankInfoVO);
			JSONArray bankJsonArr=new JSONArray();
			// Bank name and currency come from fbk3 and fbk4 of each bank record, and the bank
			// code is sent as ATT1.
			for (SupplierBankInfoVO bankInfoVO : supplierBankInfoVOList) {
				JSONObject bankJson = new JSONObject();
				bankJson.put("VENDOR_ESLACCOUNT", toElsAccount);
				bankJson.put("VENDOR_TO_ESLACCOUNT", toElsAccount);
				bankJson.put("VENDOR_BANK_ID", "");
				bankJson.put("BANK_NAME", bankInfoVO.getFbk3());
				bankJson.put("BANK_BRANCH_NAME", bankInfoVO.getBankBranchName());
				bankJson.put("BANK_ACCOUNT_NUMBER", bankInfoVO.getBankAccount());
				bankJson.put("CURRENCY_CODE", bankInfoVO.getFbk4());

				bankJson.put("ATT1", bankInfoVO.getBankCode());
				bankJson.put("ATT2", null);
				bankJson.put("ATT3", null);
				bankJson.put("ATT4", null);
				bankJson.put("ATT5", null);

				bankJsonArr.add(bankJson);

			}
			requestInfoJson.put("bank", bankJsonArr);

			JSONObject paymentJson = new JSONObject();
			paymentJson.put("VENDOR_ESLACCOUNT", toElsAccount);
			paymentJson.put("PAYMENT_METHOD_NAME", "");
			paymentJson.put("PAYMENT_METHOD_CODE", "");
			paymentJson.put("ATT1", null);
			paymentJson.put("ATT2", null);
			paymentJson.put("ATT3", null);
			paymentJson.put("ATT4", null);
			paymentJson.put("ATT5", null);
			requestInfoJson.put("payment", paymentJson);

			JSONObject taxJson = new JSONObject();
			taxJson.put("VENDOR_ESLACCOUNT", "");
			taxJson.put("VAT_REGISTRATION_NUM", "");
			taxJson.put("VAT_CODE", "");
			taxJson.put("ATT1", null);
			taxJson.put("ATT2", null);
			taxJson.put("ATT3", null);
			taxJson.put("ATT4", null);
			taxJson.put("ATT5", null);
			requestInfoJson.put("tax", taxJson);

			SupplierContactsInfoVO supplierContactsInfoVO = new SupplierContactsInfoVO();
			supplierContactsInfoVO.setElsAccount(toElsAccount);
			supplierContactsInfoVO.setToElsAccount(toElsAccount);
			List<SupplierContactsInfoVO> supplierContactsInfoVOList = dalClientService.getMapper(elsAccount, SupplierContactsInfoMapper.class).findContactsByCondition(supplierContactsInfoVO);

			JSONArray contactJsonArr=new JSONArray();
			for (SupplierContactsInfoVO contactsInfoVO : supplierContactsInfoVOList) {
				// Only contacts whose function name is the business-owner label are sent.
				// LAST_NAME and ATT1 carry the person's name.
				if("业务负责人".equals(contactsInfoVO.getFunctionName())){
					JSONObject contactJson = new JSONObject();
					contactJson.put("VENDOR_ESLACCOUNT", toElsAccount);
					contactJson.put("LAST_NAME", contactsInfoVO.getName());
					contactJson.put("PHONE", contactsInfoVO.getTelphone());
					contactJson.put("EMAIL_ADDRESS", contactsInfoVO.getEmail());
					contactJson.put("ATT1", contactsInfoVO.getName());
					contactJson.put("ATT2", contactsInfoVO.getPosition());
					contactJson.put("ATT3", null);
					contactJson.put("ATT4", null);
					contactJson.put("ATT5", null);
					contactJsonArr.add(contactJson);
				}

			}
			requestInfoJson.put("contact", contactJsonArr);
			inputSupplierParams.put("requestInfo", requestInfoJson);
			String jsonString = inputSupplierParams.toJSONString();
			HttpClientPost.postByCredential(SysProperties.INSTANCE.getSysProperties().getProperty("erp.supplier.sync.url"), "特殊潜在供应商自动推送erp", jsonString);
		}catch (Exception e){
			logger.error("供应商写入ERP失败！",e);
			throw new RuntimeException("供应商写入ERP失败！");
		}
	}

	/**
	 * Records the cancelled process ids and status with a selective update. Other columns,
	 * including the fbk42 open flag, are left unchanged.
	 */
	@Override
	public void cancelAudit(CommonAuditVO commonAuditVO, WorkFlowResult result) {
		try {
			String elsAccount = commonAuditVO.getElsAccount();
			String toElsAccount = commonAuditVO.getToElsAccount();
			commonAuditVO.getBusinessId();

			SupplierMasterDataVO updateHeadVO = new SupplierMasterDataVO();

			updateHeadVO.setElsAccount(elsAccount);
			updateHeadVO.setToElsAccount(toElsAccount);
			updateHeadVO.setStretegyCode(result.getRootProcessInstanceId() + "");
			updateHeadVO.setFlowCode(result.getProcessInstanceId() + "");
			updateHeadVO.setAuditStatus(result.getAuditStatus() + "");
			updateHeadVO.setLastUpdateDate(new Date());
			dalClientService.getMapper(elsAccount, SupplierMasterDataMapper.class).updateByPrimaryKeySelective(updateHeadVO);
		} catch (Exception e) {
			logger.error("cancelAudit callback status failed:", e);
			throw new BusinessException("更新单据状态失败");
		}
	}

	/**
	 * Builds an audit message carrying the link, content and business id. When no target
	 * sub-account is given, it fans out to every sub-account that findSubAccountByNumber returns
	 * for toElsAccount; otherwise it sends one message.
	 */
	private void sendMessageAudit(String fromName, String subAccountName, String elsAccount, String elsSubAccount,
			String toElsAccount, String toSubElsAccount, String url, String content, String id) {
		String module = BusinessTypeEnum.AUDIT.getValue();
		String type = "supplierAudit";
		
		// 从配置文件获取当前项目地址
		Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
		String project_url = sysProperties.getProperty("project_url");

		// This object is sent only in the single-recipient branch; the fan-out branch builds its
		// own objects.
		final MsgVO msgVO = new MsgVO();
		msgVO.setElsAccount(elsAccount);// 消息发送账号=登录账户
		msgVO.setElsSubAccount(elsSubAccount);// 子账号登录账号
		msgVO.setFbk4(subAccountName);
		msgVO.setFromName(fromName);// 消息显示名字 = 子账号用户名
		msgVO.setModule(module);// 枚举值
		msgVO.setMsgType(type);// 业务系统分类
		msgVO.setMsgContent(content);// 内容
		msgVO.setFbk3(content);// 业务内容
		msgVO.setMsgUrl(url);
		msgVO.setBusinessID(id);
		msgVO.setFbk1(BusinessTypeEnum.SUPPLIERUPDATE.getValue());
		msgVO.setFbk2(project_url);
		msgVO.setBusinessType(BusinessTypeEnum.SUPPLIERUPDATE.getValue());

		if (!StringUtils.isNotBlank(toSubElsAccount)) {
			// 将整个账户都推送消息
			SubAccountVO searchVO = new SubAccountVO();
			searchVO.setElsAccount(toElsAccount);
			List<SubAccountVO> lstData = accountMapper.findSubAccountByNumber(searchVO);
			for (SubAccountVO subAccountVO : lstData) {
				// Each recipient gets its own object because sending is asynchronous; reusing one
				// object would let later recipients overwrite fields before earlier tasks run.
				final MsgVO msgVO2 = new MsgVO();
				msgVO2.setElsAccount(elsAccount);// 消息发送账号=登录账户
				msgVO2.setElsSubAccount(elsSubAccount);// 子账号登录账号
				msgVO2.setFbk4(subAccountName);
				msgVO2.setFromName(fromName);// 消息显示名字 = 子账号用户名
				msgVO2.setModule(module);// 枚举值
				msgVO2.setMsgType(type);// 业务系统分类
				msgVO2.setMsgContent(content);// 内容
				msgVO2.setFbk3(content);// 业务内容
				msgVO2.setMsgUrl(url);
				msgVO2.setBusinessID(id);
				msgVO2.setBusinessType(BusinessTypeEnum.SUPPLIERUPDATE.getValue());
				msgVO2.setFbk1(BusinessTypeEnum.SUPPLIERUPDATE.getValue());
				msgVO2.setFbk2(project_url);
				msgVO2.setMsgId(null);
				msgVO2.setToElsAccount(subAccountVO.getElsAccount());
				msgVO2.setToElsSubAccount(subAccountVO.getElsSubAccount());
				sendMessageThread(msgVO2);
			}
		} else {
			msgVO.setMsgId(null);
			msgVO.setToElsAccount(toElsAccount);
			msgVO.setToElsSubAccount(toSubElsAccount);
			sendMessageThread(msgVO);
		}
	}

	/**
	 * Queues the send on the thread pool and returns at once. Delivery errors are logged and
	 * printed inside the task, so they never reach the workflow callback or roll back its update.
	 */
	private void sendMessageThread(final MsgVO msgVO) {
		taskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					msgService.sendMsg(msgVO);
				} catch (Exception e) {
					logger.info("信息通知", e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Left empty; the status columns are written by startWorkflow, auditOpt and cancelAudit
	 * instead.
	 */
	@Override
	protected void updateStatus(CommonAuditVO commonAuditVO, WorkFlowResult result) {
		
	}
}
