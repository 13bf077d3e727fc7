/*
 * Handles the workflow callbacks for approving a supplier's master data. When a flow starts, is
 * decided or is cancelled, the workflow layer calls startWorkflow, auditOpt or cancelAudit with
 * the request parameters as a JSON string and a WorkFlowResult. Each callback writes the flow ids
 * and audit status back onto the supplier master row keyed by elsAccount and toElsAccount.
 * startWorkflow also rebuilds the certification and access-organization child rows. auditOpt may
 * create a factory inspection head and may rewrite certifications, and on a final pass it pushes
 * the supplier to an external sync endpoint through SupplierInfoToERP. startWorkflow and auditOpt
 * read the submitter from the HTTP session, and all notifications go out asynchronously through
 * sendMessageThread.
 */
package com.selbelor.supplier.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bstek.uflo.model.task.Task;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.FactoryInspectHeadMapper;
import com.selbelor.dao.SubAccountRoleMapper;
import com.selbelor.enumerate.AuditStatusEnum;
import com.selbelor.enumerate.BusinessTypeEnum;
import com.selbelor.service.CodeService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.MsgService;
import com.selbelor.supplier.dao.AccessOrganizationMapper;
import com.selbelor.supplier.dao.ElsEnterpriseInfoMapper;
import com.selbelor.supplier.dao.SupplierBankInfoMapper;
import com.selbelor.supplier.dao.SupplierCertificatedInfoMapper;
import com.selbelor.supplier.dao.SupplierContactsInfoMapper;
import com.selbelor.supplier.dao.SupplierMasterDataMapper;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.ElsEnterpriseInfoVO;
import com.selbelor.supplier.vo.SupplierBankInfoVO;
import com.selbelor.supplier.vo.SupplierCertificatedInfoVO;
import com.selbelor.supplier.vo.SupplierContactsInfoVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.uflo.impl.WorkFlowAdapter;
import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.util.HttpClientPost;
import com.selbelor.util.MailUtil;
import com.selbelor.vo.CommonAuditVO;
import com.selbelor.vo.FactoryInspectHeadVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Registered under an explicit bean name, so the workflow configuration can look this adapter up
 * by the string "supplierMasterAuditAdapter".
 */
@Service("supplierMasterAuditAdapter")
public class SupplierMasterAuditAdapter extends WorkFlowAdapter {

	/** logger */
	private static final Logger logger = LoggerFactory.getLogger(SupplierMasterAuditAdapter.class);

	/**
	 * Supplies every table mapper routed by elsAccount, so supplier data is read and written in
	 * the store chosen for that account.
	 */
	@Autowired
	private DALClientService dalClientService;

	@Autowired
	private MsgService msgService;

	/**
	 * Used directly, without per-account routing, for role codes and sub-account lookups.
	 */
	@Autowired
	private AccountMapper accountMapper;

	/**
	 * Generates the inspection number for the factory inspection head created in auditOpt.
	 */
	@Autowired
	private CodeService codeService;

	/**
	 * Runs message sends off the callback thread, so a slow or failing message service cannot
	 * delay or fail the approval step.
	 */
	@Autowired
	private ThreadPoolTaskExecutor taskExecutor;

	/**
	 * Called when a new approval flow is started. It stamps the master row with the new flow ids
	 * and the submitter, replaces the child data the form sent, and notifies every first-step
	 * assignee.
	 */
	@Override
	public void startWorkflow(CommonAuditVO commonAuditVO, WorkFlowResult result) {
		try {
			// The params are parsed twice: once as a generic JSONObject to read single keys, and
			// once bound to SupplierMasterDataVO so the nested enterprise, certification and
			// organization lists come along.
			JSONObject paramObj = JSONObject.parseObject(commonAuditVO.getParams());
			SupplierMasterDataVO updateHeadVO = JSONObject.parseObject(commonAuditVO.getParams(),
					SupplierMasterDataVO.class);
			String elsAccount = paramObj.getString("elsAccount");
			String toElsAccount = paramObj.getString("toElsAccount");
			String businessId = commonAuditVO.getBusinessId();
			// The request comes from a per-thread holder, so this must run on the thread of the
			// HTTP request. Without a request, the session access throws, and the catch block
			// turns that into BusinessException.
			HttpServletRequest request = ContextFilter.context.get();

			// 获取当前申请人的els子账户
			String currentSubAccount = (String)request.getSession().getAttribute("elsSubAccount");
			// 当前提交人帐号
			String createUser = (String)request.getSession().getAttribute("username");
			// 当前提交人姓名
			String fullName = (String)request.getSession().getAttribute("fullName");
			
			// 更新父表信息
			updateHeadVO.setElsAccount(elsAccount);
			updateHeadVO.setToElsAccount(toElsAccount);
			// The flow ids are kept as strings. The root process instance id goes into
			// stretegyCode and the instance id into flowCode. String concatenation turns a null
			// into the text "null".
			updateHeadVO.setStretegyCode(result.getRootProcessInstanceId() + "");
			updateHeadVO.setFlowCode(result.getProcessInstanceId() + "");
			updateHeadVO.setAuditStatus(result.getAuditStatus() + "");
			updateHeadVO.setLastUpdateDate(new Date());
			// 业务ID
			updateHeadVO.setFbk11(businessId);
			// 发送人ID
			updateHeadVO.setFbk1(currentSubAccount);
			// Clears fbk43, which auditOpt fills with the pass date, so a resubmitted supplier
			// does not keep an earlier approval time.
			updateHeadVO.setFbk43("");
			// Stored as "subAccount_username", for example "1002_userA". auditOpt later copies
			// this value into the inspection head's createUser.
			updateHeadVO.setAccountExecutive(currentSubAccount + "_" + createUser);
			// fbk10 holds the opinion the submitter entered when starting the flow.
			updateHeadVO.setFbk10(paramObj.getString("auditOpinion"));
			// These four fields hold the decisions that auditOpt copies in from each approval
			// round. fbk8 and fbk12 also decide the final ERP sync. Resetting them here means a
			// new flow starts without the previous round's choices.
			updateHeadVO.setFbk6("");
			updateHeadVO.setFbk7("");
			updateHeadVO.setFbk8("");
			updateHeadVO.setFbk12("");
			SupplierMasterDataMapper supplierMasterDataMapper = dalClientService.getMapper(elsAccount,
					SupplierMasterDataMapper.class);
			supplierMasterDataMapper.updateByPrimaryKeySelective(updateHeadVO);
			// 更新子表信息
			ElsEnterpriseInfoVO elsEnterpriseInfoVO = updateHeadVO.getElsEnterpriseInfoVO();
			ElsEnterpriseInfoMapper elsEnterpriseInfoMapper = dalClientService.getMapper(elsAccount,
					ElsEnterpriseInfoMapper.class);
			elsEnterpriseInfoMapper.updateByPrimaryKeySelective(elsEnterpriseInfoVO);

			// Certifications are replaced, not merged. All rows for the account pair are deleted
			// first, so an absent or empty list leaves the supplier with no certification rows.
			List<SupplierCertificatedInfoVO> supplierCertificatedInfoVOList = updateHeadVO.getSupplierCertificatedInfoVOList();
			SupplierCertificatedInfoMapper supplierCertificatedInfoMapper = dalClientService.getMapper(elsAccount,
					SupplierCertificatedInfoMapper.class);
			//删除之前已经存在的数据
            supplierCertificatedInfoMapper.deleteCertificatedByElsAccount(elsAccount, toElsAccount);
            
            if (supplierCertificatedInfoVOList != null && supplierCertificatedInfoVOList.size() > 0) {
            	// Counts only the rows that are kept, so item numbers run 1..n without gaps.
            	int itemNumber = 1;
            	List<SupplierCertificatedInfoVO> certificatedInfoList = new ArrayList<SupplierCertificatedInfoVO>();
            	for(SupplierCertificatedInfoVO certificatedInfo:supplierCertificatedInfoVOList){
            		// Rows that carry a different elsAccount are skipped, and rows with an empty
            		// elsAccount are adopted. With elsAccount "A" and incoming rows "A", "B" and
            		// "", the rows "A" and "" are kept and numbered "1" and "2".
            		if(StringUtils.isNotEmpty(certificatedInfo.getElsAccount()) && !elsAccount.equals(certificatedInfo.getElsAccount())){
            			continue;
            		}
            		certificatedInfo.setItemNumber(String.valueOf(itemNumber));
            		certificatedInfo.setElsAccount(elsAccount);
            		certificatedInfo.setToElsAccount(toElsAccount);
            		if(StringUtils.isBlank(certificatedInfo.getFbk2())){
            			// A blank fbk2 defaults to today's date, formatted by DataFormatUtil.
            			certificatedInfo.setFbk2(DataFormatUtil.parseDateString(new Date()));
            		}
            		// The second test can never fail once fbk3 is blank, so in effect only a blank
            		// fbk3 becomes "有效". Any value already present, "无效" included, is kept.
            		if(StringUtils.isBlank(certificatedInfo.getFbk3()) && !"无效".equals(certificatedInfo.getFbk3())){
            			certificatedInfo.setFbk3("有效");
            		}
            		certificatedInfoList.add(certificatedInfo);
    				itemNumber++;
            	}
            	// saveOrUpdate is skipped when filtering removed every row, so it is never called
            	// with an empty list.
            	if(certificatedInfoList.size() > 0){
            		supplierCertificatedInfoMapper.saveOrUpdate(certificatedInfoList);
            	}
			}
			// 修改(创建)接入采购组织信息
			List<AccessOrganizationVO> accessOrganizationVOList = updateHeadVO.getAccessOrganizationList();
			// Access-organization rows are keyed by the supplier account in both key columns. The
			// delete uses toElsAccount twice, and auditOpt's updateBatchFbk1 and
			// SupplierInfoToERP's lookup use the same pair.
			AccessOrganizationMapper accessOrganizationMapper = dalClientService.getMapper(elsAccount,
					AccessOrganizationMapper.class);
			
			//删除之前已经存在的数据
            accessOrganizationMapper.deleteOrganizationByElsAccount(toElsAccount, toElsAccount);
            if (accessOrganizationVOList != null && accessOrganizationVOList.size() > 0) {
            	for (AccessOrganizationVO accessOrganizationVO : accessOrganizationVOList) {
            		accessOrganizationVO.setElsAccount(toElsAccount);
            		accessOrganizationVO.setToElsAccount(toElsAccount);
            		// A blank fbk1 defaults to "N". On final approval auditOpt flips every row of
            		// the supplier to "Y", and SupplierInfoToERP sends this flag as
            		// PURCHASING_SITE_FLAG.
            		if(StringUtils.isBlank(accessOrganizationVO.getFbk1())){
            			accessOrganizationVO.setFbk1("N");
            		}
            	}
            	accessOrganizationMapper.saveOrUpdate(accessOrganizationVOList);
            }
			// 发送消息通知
			String url = "supplier1/masterData/supplierMasterDetailAudit1.jsp?businessElsAccount="
					+ elsAccount  + "&businessId=" + businessId + "&rootProcessInstanceId="
					+ result.getRootProcessInstanceId() + "&taskId=" + result.getRootProcessInstanceId() + "&type=message";
			// The link built above passes the root process instance id both as
			// rootProcessInstanceId and as taskId.
			String content = "您有单据需要审批";
			List<Task> taskList = result.getTaskList();
			if (taskList != null && taskList.size() > 0) {
				for (Task task : taskList) {
					String assignee = task.getAssignee();
					// Assignees are expected in the form "account_subAccount", for example
					// "800123_1002", which becomes account "800123" and sub-account "1002".
					// Assignees without an underscore get no message.
					if (StringUtils.isNotEmpty(assignee) && assignee.split("_").length > 1) {
						String elsAccountUflo = assignee.split("_")[0];
						String elsSubAccountUflo = assignee.split("_")[1];
						sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount,
								elsAccountUflo, elsSubAccountUflo, url, content, businessId);
					}
				}
			}
		} catch (Exception ex) {
			// Any failure, from parsing, session access, mappers or the message preparation, is
			// logged with its stack trace and rethrown as a BusinessException carrying a fixed
			// message.
			logger.error("startWorkflow callback status failed:", ex);
			throw new BusinessException("更新单据状态失败");
		}
	}

	/**
	 * Called on every approve or reject decision. It records the new status, applies role-specific
	 * side effects, syncs the supplier on final pass, and then notifies according to the decision.
	 */
	@Override
	public void auditOpt(CommonAuditVO commonAuditVO, WorkFlowResult result) {
		try {
			JSONObject paramObj = JSONObject.parseObject(commonAuditVO.getParams());
			String elsAccount = paramObj.getString("elsAccount");
			String toElsAccount = paramObj.getString("toElsAccount");
			String toElsDesc = paramObj.getString("toElsDesc");
			String address = paramObj.getString("address");
			String supplierContact = paramObj.getString("supplierContact");
			String supplierTel = paramObj.getString("supplierTel");
			String supplierType = paramObj.getString("supplierType");
			// The submitter's sub-account is read from the "fbk1" parameter, the same value
			// startWorkflow stored in fbk1. It is the recipient of result messages and of the
			// rejection email.
			String submitSubAccount = paramObj.getString("fbk1");
			String businessId = commonAuditVO.getBusinessId();
			HttpServletRequest request = ContextFilter.context.get();
			// 获取当前申请人的els子账户
			String currentSubAccount = (String)request.getSession().getAttribute("elsSubAccount");
			// 当前提交人帐号
			String createUser = (String)request.getSession().getAttribute("username");
			// 当前提交人姓名
			String fullName = (String)request.getSession().getAttribute("fullName");
			
			// A fresh VO is used, so only the fields set in this method are written to the master
			// row.
			SupplierMasterDataVO updateHeadVO = new SupplierMasterDataVO();

			// 更新父表信息
			updateHeadVO.setElsAccount(elsAccount);
			updateHeadVO.setToElsAccount(toElsAccount);
			updateHeadVO.setStretegyCode(result.getRootProcessInstanceId() + "");
			updateHeadVO.setFlowCode(result.getProcessInstanceId() + "");
			updateHeadVO.setAuditStatus(result.getAuditStatus() + "");
			updateHeadVO.setLastUpdateDate(new Date());
			// The approver's choices in fbk6, fbk7, fbk8 and fbk12 are saved every round. fbk8 and
			// fbk12 drive the inspection and sync branches below.
			updateHeadVO.setFbk6(paramObj.getString("fbk6"));
			updateHeadVO.setFbk7(paramObj.getString("fbk7"));
			updateHeadVO.setFbk8(paramObj.getString("fbk8"));
			updateHeadVO.setFbk12(paramObj.getString("fbk12"));
			
			// The role code is tested with contains, so any role string that includes
			// "identifyOfficer" or "SQE" as a substring qualifies.
			String userRole = accountMapper.getUserRoleCode(elsAccount, currentSubAccount);
			//fbk8为YY且当前用户为认证员时，创建验厂检验单头记录
			if("YY".equals(paramObj.getString("fbk8")) && StringUtils.isNotBlank(userRole) && userRole.contains("identifyOfficer")){
				// An inspection head is created only when fbk8 is "YY" and the acting user's role
				// contains "identifyOfficer". It starts with reviewType "0" and inspectStatus "0",
				// as the inline notes state.
				FactoryInspectHeadVO factoryInspectHeadVO = new FactoryInspectHeadVO();
				factoryInspectHeadVO.setElsAccount(elsAccount);
				factoryInspectHeadVO.setElsDesc(fullName);
				factoryInspectHeadVO.setToElsAccount(toElsAccount);
				factoryInspectHeadVO.setToElsDesc(toElsDesc);	
				
				//获取检验单号
				String inspectNumber = codeService.getCode(elsAccount, "inspectNumber", factoryInspectHeadVO);
				// The same inspection number is also written to the master row's fbk15, which
				// links the supplier to its inspection record.
				factoryInspectHeadVO.setInspectNumber(inspectNumber);
				updateHeadVO.setFbk15(inspectNumber);
				
				factoryInspectHeadVO.setSupplierContact(supplierContact);
				factoryInspectHeadVO.setSupplierAddress(address);
				factoryInspectHeadVO.setSupplierTel(supplierTel);
				factoryInspectHeadVO.setReviewType("0");//简易认证
				factoryInspectHeadVO.setInspectStatus("0");//草稿
				// supplierType text is mapped to a code: 制造商 to "1", 代理商 or 贸易商/经销商 to "0", and
				// 工程商, 服务商 or 物流商 to "2". Any other text leaves the code unset.
				if("制造商".equals(supplierType)){
					factoryInspectHeadVO.setSupplierType("1");
				}else if("代理商".equals(supplierType) || "贸易商/经销商".equals(supplierType)){
					factoryInspectHeadVO.setSupplierType("0");
				}else if("工程商".equals(supplierType) || "服务商".equals(supplierType) || "物流商".equals(supplierType)){
					factoryInspectHeadVO.setSupplierType("2");
				}
				//获取提交人ID
				SupplierMasterDataMapper supplierMasterDataMapper = dalClientService.getMapper(elsAccount, SupplierMasterDataMapper.class);
				SupplierMasterDataVO supplierMasterDataVO = supplierMasterDataMapper.selectByPrimaryKey(elsAccount, toElsAccount);
				// The inspection's creator is the accountExecutive that startWorkflow wrote, so it
				// records the submitter rather than the current approver.
				factoryInspectHeadVO.setCreateUser(supplierMasterDataVO.getAccountExecutive());
				factoryInspectHeadVO.setCreateDate(new Date());
				
				FactoryInspectHeadMapper factoryInspectHeadMapper = dalClientService.getMapper(elsAccount, FactoryInspectHeadMapper.class);
				factoryInspectHeadMapper.insert(factoryInspectHeadVO);	
				
			}
			// Approvers whose role contains "SQE" may change the grade in fbk46 and resubmit
			// certifications. Certifications are replaced with the same delete-then-insert
			// filtering and numbering as in startWorkflow.
			if (StringUtils.isNotBlank(userRole) && userRole.contains("SQE")) {
				// 更新子表信息
				ElsEnterpriseInfoMapper elsEnterpriseInfoMapper = dalClientService.getMapper(elsAccount,
						ElsEnterpriseInfoMapper.class);
				// The stored enterprise row is read, only fbk46 is changed, and the row is written
				// back.
				ElsEnterpriseInfoVO elsEnterpriseInfoVO = elsEnterpriseInfoMapper.selectByPrimaryKey(toElsAccount);
				// 更新认证等级
				elsEnterpriseInfoVO.setFbk46(paramObj.getString("fbk46"));
				dalClientService.getMapper(elsAccount, ElsEnterpriseInfoMapper.class)
						.updateByPrimaryKeySelective(elsEnterpriseInfoVO);

				// 更新资质认证信息
				List<SupplierCertificatedInfoVO> supplierCertificatedInfoList = JSONObject.parseArray(
						paramObj.getString("supplierCertificatedInfoVOList"), SupplierCertificatedInfoVO.class);

				SupplierCertificatedInfoMapper supplierCertificatedInfoMapper = dalClientService.getMapper(elsAccount,
						SupplierCertificatedInfoMapper.class);
				// 删除已存在的认证信息
				supplierCertificatedInfoMapper.deleteCertificatedByElsAccount(elsAccount, toElsAccount);

				if (supplierCertificatedInfoList != null && supplierCertificatedInfoList.size() > 0) {
					int itemNumber = 1;
					List<SupplierCertificatedInfoVO> certificatedInfoList = new ArrayList<SupplierCertificatedInfoVO>();
						for (SupplierCertificatedInfoVO certificatedInfo : supplierCertificatedInfoList) {
							if (StringUtils.isNotEmpty(certificatedInfo.getElsAccount())
									&& !elsAccount.equals(certificatedInfo.getElsAccount())) {
								continue;
							}
							if (StringUtils.isBlank(certificatedInfo.getFbk2())) {
								certificatedInfo.setFbk2(DataFormatUtil.parseDateString(new Date()));
							}
							if (StringUtils.isBlank(certificatedInfo.getFbk3())
									&& !"无效".equals(certificatedInfo.getFbk3())) {
								certificatedInfo.setFbk3("有效");
							}
							certificatedInfo.setItemNumber(String.valueOf(itemNumber));
							certificatedInfo.setElsAccount(elsAccount);
							certificatedInfo.setToElsAccount(toElsAccount);
							certificatedInfoList.add(certificatedInfo);
							itemNumber++;
						}
						if (certificatedInfoList.size() > 0) {
							supplierCertificatedInfoMapper.saveOrUpdate(certificatedInfoList);
						}

				}

			}
			// 状态为最终审批通过同步供应商erp以及数据同步平台
			if(AuditStatusEnum.AUDIT_PASS.getValue().equals(result.getAuditStatus())){
				// && binds tighter than ||, so this reads (fbk8 is "YY" and fbk12 is "YY" or "YN")
				// or fbk8 is "YN". For example, fbk8 "YY" with fbk12 "NN" skips the sync, while
				// fbk8 "YN" syncs whatever fbk12 holds.
				if("YY".equals(paramObj.getString("fbk8")) && 
						("YY".equals(paramObj.getString("fbk12")) || "YN".equals(paramObj.getString("fbk12"))) ||
						"YN".equals(paramObj.getString("fbk8"))){
					//增加正式供应商标签
	    			updateHeadVO.setFirstType("supplier");
	    			//写入审核通过时间
	    			updateHeadVO.setFbk43(DataFormatUtil.parseDateString(new Date()));
	    			//采购地打开
	    			AccessOrganizationVO accessOrganizationVO = new AccessOrganizationVO();
	    			accessOrganizationVO.setElsAccount(toElsAccount);
	    			accessOrganizationVO.setToElsAccount(toElsAccount);
	    			// A single batch update marks every access organization of the supplier as a
	    			// purchasing site before the data is read for export.
	    			accessOrganizationVO.setFbk1("Y");
	    			accessOrganizationVO.setLastUpdateTime(new Date());
	    			// SupplierInfoToERP runs before the master row is written below. If it throws,
	    			// the catch block rethrows, and the new status, firstType and fbk43 are never
	    			// written.
	    			AccessOrganizationMapper accessOrganizationMapper = dalClientService.getMapper(elsAccount, AccessOrganizationMapper.class);
	    			accessOrganizationMapper.updateBatchFbk1(accessOrganizationVO);
	    			//同步供应商erp和数据集成平台接口
	    			SupplierInfoToERP(elsAccount, toElsAccount, paramObj);
				}
			}
			SupplierMasterDataMapper supplierMasterDataMapper = dalClientService.getMapper(elsAccount,
					SupplierMasterDataMapper.class);
			// The master update comes after every branch, so fbk15, firstType and fbk43, set
			// conditionally above, go out in one write.
			supplierMasterDataMapper.updateByPrimaryKeySelective(updateHeadVO);

			// 发送消息通知
			if ("pass".equals(commonAuditVO.getAuditType())) {

				// 审批中
				if (result.getAuditStatus().equals(AuditStatusEnum.IN_AUDIT.getValue())) {

					// An approval that leaves the flow IN_AUDIT means it moved to a further step.
					// Only the new assignees are notified, using the same assignee parsing as
					// startWorkflow.
					String url = "supplier1/masterData/supplierMasterDetailAudit1.jsp?businessElsAccount="
							+ elsAccount + "&businessId=" + businessId + "&taskId="
							+ result.getRootProcessInstanceId()  + "&type=message";
					String content = "您有单据需要审批";
					List<Task> taskList = result.getTaskList();
					if (taskList != null && taskList.size() > 0) {
						for (Task task : taskList) {
							String assignee = task.getAssignee();
							if (StringUtils.isNotEmpty(assignee) && assignee.split("_").length > 1) {
								String elsAccountUflo = assignee.split("_")[0];
								String elsSubAccountUflo = assignee.split("_")[1];
								sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount,
										elsAccountUflo, elsSubAccountUflo, url, content, businessId);
							}
						}
					}

					// 申请审批通过
				} else {
					// Any other status after an approval is treated as the final pass. The
					// purchaser's role holders are told the supplier qualified, and the submitter
					// gets a confirmation.
					String url = "supplier1/masterData/supplierMasterDetailAudit1.jsp?elsAccount=" + elsAccount
							+ "&businessId=" + businessId + "&taskId=" + result.getRootProcessInstanceId()
							+ "&type=message";
					String content = "您提交的单据审批已通过";
					// 通知采购方供应商已成为合格供应商
					sendResultMsg(toElsDesc,toElsAccount,elsAccount,businessId,fullName);
					// 发送消息给提交审批人
					sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount, elsAccount, submitSubAccount,
							url, content, businessId);
				}
			} else {
				// A rejection links the submitter back to the edit page as potentialSupplier. The
				// email and the message both go to the sub-account taken from fbk1.
				String url = "supplier1/masterData/supplierMainDataUpdNew.jsp?elsAccount=" + elsAccount + "&toElsAccount="
						+ toElsAccount + "&firstType=potentialSupplier&type=update";
				// 审批拒绝
				String content = "您提交的单据审批被拒绝：" + commonAuditVO.getAuditOpinion();
				// 发送邮件
				sendEmail(result, toElsDesc, toElsAccount, elsAccount, businessId,submitSubAccount);
				// 发送消息给提交审批人
				sendMessageAudit(fullName, createUser, elsAccount, currentSubAccount, elsAccount, submitSubAccount,
						url, content, businessId);
			}
		} catch (Exception ex) {
			// As in startWorkflow, every failure, including a RuntimeException from the ERP push,
			// becomes a BusinessException.
			logger.error("auditOpt callback status failed:", ex);
			throw new BusinessException("更新单据状态失败");
		}
	}

	/**
	 * The fullName parameter receives the supplier description passed by auditOpt. The mail names
	 * the step from result.getTaskName() where the rejection happened. Every exception is caught
	 * and logged at info level, so mail problems never fail the callback.
	 */
	public void sendEmail(WorkFlowResult result,String fullName, String toElsAccount,
			String elsAccount, String businessId,String submitSubAccount) {
		try {
			// 发送邮件
			String title = "星源SRM系统，业务ID：" + businessId + "潜在转合格流程审批被拒";
			String content = "采购员，您好！<br/><br/>" + "供应商ELS号：" + toElsAccount + " " + fullName
					+ "<br/>潜在转合格审批流程，业务ID：" + businessId + "<br/>此单流程在" + result.getTaskName()
					+ "环节被拒，请尽快登录SRM系统，点【审批意见】按钮查看具体原因，并按要求修改后重新提交审批。";

			// 查找提交人邮箱，有邮箱则发送邮件
			SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, submitSubAccount);
			// Mail is sent only when the submitter's sub-account has a non-blank email. A failed
			// lookup ends up in the catch block and is only logged.
			if (StringUtils.isNotBlank(subAccountVO.getEmail())) {
				String email = subAccountVO.getEmail();
				MailUtil.sendMail(email, content, title);
			}
			
		} catch (Exception ex) {
			logger.info("SupplierChangeAuditAdapter sendEmail：" + ex);
		}
	}
	
	/**
	 * 潜在供应商审批通过后，给采购商发消息
	 * 
	 * @param companyName
	 * @param saleElsAccount
	 * @param purchaseElsAccount
	 * @param id
	 * @param fullName
	 */
	private void sendResultMsg(String companyName, String saleElsAccount, String purchaseElsAccount, String id,
			String fullName) {
		// Announces to the purchasing account that the supplier qualified. Failures are logged and
		// do not reach auditOpt.
		String content = companyName + "成为合格供应商";
		// 潜在供应商审核通过后，给采购方以下角色的子账户发消息
		SubAccountRoleVO query = new SubAccountRoleVO();
		// Role codes whose holders in the purchasing account receive the notice. The inline notes
		// give each role's meaning.
		List<String> list = new ArrayList<String>();
		list.add("purchaseOfficer");// 采购员
		list.add("RZGCS");// 认证工程师
		list.add("qualityOfficer");// 质量员
		list.add("cg02");// 采购员管理部
		list.add("CGGLY");// 采购管理员
		list.add("cg03");// 采购管理部
		list.add("CGGLJL");// 采购管理经理
		list.add("cg04");// 生物采购部
		list.add("SWCGJL");// 生物采购经理
		list.add("cg05");// 采购认证部
		list.add("SWCGJL");// 生物采购经理
		list.add("CGRZJL");// 采购认证经理
		list.add("ZLJL(GC)");// 质量经理（工厂）
		query.setRoleCodeList(list);
		query.setElsAccount(purchaseElsAccount);

		// 获取采购方信息
		try {
			// Looks up every sub-account of purchaseElsAccount that holds one of the listed roles
			// and queues one message per sub-account. The supplier account appears as the sender.
			List<SubAccountVO> subAccountRoleByAccount = dalClientService
					.getMapper(purchaseElsAccount, SubAccountRoleMapper.class)
					.getSubAccountByRoleCodeList(query);
			for (SubAccountVO subAccountVO : subAccountRoleByAccount) {
				// 发送消息
				MsgVO msgVO = new MsgVO();
				msgVO.setElsAccount(saleElsAccount);
				msgVO.setElsSubAccount("1001");
				msgVO.setFbk4(companyName);
				msgVO.setFromName(companyName);
				msgVO.setModule(BusinessTypeEnum.STANDARD.getValue());
				msgVO.setMsgType(BusinessTypeEnum.STANDARD.getValue());
				msgVO.setMsgContent(content);
				msgVO.setFbk3(content);
				Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
				String project_url = sysProperties.getProperty("project_url");
				// This link is absolute, prefixed with project_url, while sendMessageAudit sends a
				// relative link and puts project_url in fbk2.
				String url = project_url +
		 				"supplier1/masterData/supplierMainDataUpdNew.jsp?elsAccount=" + 
		 				purchaseElsAccount + "&toElsAccount=" + saleElsAccount +
		 				"&firstType=supplier&type=view";
				msgVO.setMsgUrl(url);
				msgVO.setBusinessID(id);
				msgVO.setBusinessType(BusinessTypeEnum.STANDARD.getValue());
				msgVO.setFbk1(BusinessTypeEnum.STANDARD.getValue());
				msgVO.setFbk2(null);
				msgVO.setMsgId(null);
				msgVO.setToElsAccount(purchaseElsAccount);
				msgVO.setToElsSubAccount(subAccountVO.getElsSubAccount());
				sendMessageThread(msgVO);
			}
		} catch (Exception e) {
			// The error message is passed as a format argument with no placeholder, so the log
			// line carries only the fixed text.
			logger.error(" potential to qualified supplier success send message to purchase failed!",e.getMessage());
		}

	}

	/**
	 * 写入ERP方法，同时推送到数据集成平台
	 * @param elsAccount
	 * @param toElsAccount
	 * @param paramObj
	 */
	public void SupplierInfoToERP(String elsAccount, String toElsAccount,JSONObject paramObj){
		// Builds one JSON document with an esbInfo header and a requestInfo body, made of the
		// vendor, site, bank, payment, tax and contact sections, and posts it to the URL in the
		// erp.supplier.sync.url property. A local SimpleDateFormat is used because that class is
		// not safe to share between threads. Any failure becomes a RuntimeException, which aborts
		// auditOpt before the master row is updated.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		try{
			//接收需要传递信息的对象 
			JSONObject inputSupplierParams = new JSONObject();
			//获取esbInfo对象
			JSONObject esbInfoJson = new JSONObject();
			esbInfoJson.put("instId", "3333333");
			//推送时间
			esbInfoJson.put("requestTime", sdf.format(new Date()));
			esbInfoJson.put("attr1", null);
			esbInfoJson.put("attr2", null);
			esbInfoJson.put("attr3", null);
			inputSupplierParams.put("esbInfo",esbInfoJson);
			//获取要推送的供应商数据
			SupplierMasterDataMapper supplierMasterDataMapper = dalClientService.getMapper(elsAccount, SupplierMasterDataMapper.class);
			// The master row supplies the vendor code and name. The enterprise row supplies the
			// registration number, short name and address used in the vendor and site entries.
			SupplierMasterDataVO supplierMasterDataVO = supplierMasterDataMapper.selectByPrimaryKey(elsAccount, toElsAccount);
			ElsEnterpriseInfoMapper elsEnterpriseInfoMapper = dalClientService.getMapper(elsAccount, ElsEnterpriseInfoMapper.class);
			ElsEnterpriseInfoVO enterpriseInfoVO = elsEnterpriseInfoMapper.selectByPrimaryKey(toElsAccount);
			//requestInfoJson
			JSONObject requestInfoJson = new JSONObject();
			//1.requestInfo->vendor:
			JSONObject vendorJson = new JSONObject();
			//供应商els账户
			vendorJson.put("VENDOR_ESLACCOUNT",toElsAccount);
			//供应商编码
			vendorJson.put("VENDOR_CODE",supplierMasterDataVO.getVender());
			//供应商名称
			vendorJson.put("VENDOR_NAME",supplierMasterDataVO.getSupplierName());
			//客商编码LIMIT标志
			vendorJson.put("VENDOR_LIMIT_FLAG","");
			vendorJson.put("ATT1",enterpriseInfoVO.getBusinessRegisterNo());
			vendorJson.put("ATT2",enterpriseInfoVO.getFbk7());
			vendorJson.put("ATT3",null);
			vendorJson.put("ATT4",null);
			vendorJson.put("ATT5",null);
			requestInfoJson.put("vendor",vendorJson);
			//2.requestInfo->site
			JSONArray siteJsonArr = new JSONArray();
			AccessOrganizationVO accessOrganizationVO = new AccessOrganizationVO();
			accessOrganizationVO.setElsAccount(toElsAccount);
			accessOrganizationVO.setToElsAccount(toElsAccount);
			AccessOrganizationMapper accessOrganizationMapper = dalClientService.getMapper(elsAccount,AccessOrganizationMapper.class);
			// One site entry is created per access organization found for the supplier, carrying
			// the "Y" flag set just before this call.
			List<AccessOrganizationVO> accessOrganizationVOList = accessOrganizationMapper.findOrganizationByCondition(accessOrganizationVO);
			for(AccessOrganizationVO organizationVO:accessOrganizationVOList){
				JSONObject siteJson = new JSONObject();
				//供应商els账户
				siteJson.put("VENDOR_ESLACCOUNT",toElsAccount);
				//租户信息
				siteJson.put("VENDOR_TO_ESLACCOUNT",toElsAccount);
				//供应商地点编码(供应商工商登记简称)
				siteJson.put("VENDOR_SITE_CODE",enterpriseInfoVO.getShortName());
				//供应商地址
				siteJson.put("ADDRESS_LINE",enterpriseInfoVO.getAddress());
				//所属业务实体编码
				siteJson.put("ORG_CODE",organizationVO.getAccessOrg());
				//采购地点标志
				siteJson.put("PURCHASING_SITE_FLAG",organizationVO.getFbk1());
				//付款地点标志
				siteJson.put("PAY_SITE_FLAG","");
				//付款条件编码
				String payConditionCode = paramObj.getString("payConditionCode");
				// payConditionCode must look like "id_name", for example "30_Net 30", which gives
				// TERMS_ID "30" and TERMS_NAME "Net 30". A missing key or a value without an
				// underscore throws inside the loop and aborts the push. With no organizations,
				// the key is never read.
				String[] payConditionCodeArr = payConditionCode.split("_");
				siteJson.put("TERMS_ID",payConditionCodeArr[0]);
				//付款条件描述
				siteJson.put("TERMS_NAME",payConditionCodeArr[1]);
				siteJson.put("ATT1",null);
				siteJson.put("ATT2",null);
				siteJson.put("ATT3",null);
				siteJson.put("ATT4",null);
				siteJson.put("ATT5",null);
				siteJsonArr.add(siteJson);
			}
			requestInfoJson.put("site",siteJsonArr);
			SupplierBankInfoVO supplierBankInfoVO = new SupplierBankInfoVO();
			supplierBankInfoVO.setElsAccount(toElsAccount);
			supplierBankInfoVO.setToElsAccount(toElsAccount);
			SupplierBankInfoMapper supplierBankInfoMapper = dalClientService.getMapper(elsAccount,SupplierBankInfoMapper.class);
			List<SupplierBankInfoVO> supplierBankInfoVOList = supplierBankInfoMapper.findBankInfoByCondition(supplierBankInfoVO);
			//3.requestInfo->bank
			JSONArray bankJsonArr = new JSONArray();
			// One bank entry is created per stored bank row. The bank name comes from fbk3 and the
			// currency from fbk4.
			for(SupplierBankInfoVO bankInfoVO:supplierBankInfoVOList){
				JSONObject bankJson = new JSONObject();
				//供应商els账户
				bankJson.put("VENDOR_ESLACCOUNT",toElsAccount);
				//供应商租户ID
				bankJson.put("VENDOR_TO_ESLACCOUNT",toElsAccount);
				//供应商银行账户id(传输空值即可)
				bankJson.put("VENDOR_BANK_ID","");
				//开户银行名称
				bankJson.put("BANK_NAME",bankInfoVO.getFbk3());
				//银行支行名称
				bankJson.put("BANK_BRANCH_NAME",bankInfoVO.getBankBranchName());
				//银行账号
				bankJson.put("BANK_ACCOUNT_NUMBER",bankInfoVO.getBankAccount());
				//币种
				bankJson.put("CURRENCY_CODE",bankInfoVO.getFbk4());
				//银行编码
				bankJson.put("ATT1",bankInfoVO.getBankCode());
				bankJson.put("ATT2",null);
				bankJson.put("ATT3",null);
				bankJson.put("ATT4",null);
				bankJson.put("ATT5",null);
				bankJsonArr.add(bankJson);
			}
			requestInfoJson.put("bank",bankJsonArr);
			//4.requestInfo->payment
			JSONObject paymentJson = new JSONObject();
			//供应商els账户
			paymentJson.put("VENDOR_ESLACCOUNT",toElsAccount);
			//付款方式描述
			paymentJson.put("PAYMENT_METHOD_NAME","");
			//付款方式编码
			paymentJson.put("PAYMENT_METHOD_CODE","");
			// The payment section is sent with empty method fields.
			paymentJson.put("ATT1",null);
			paymentJson.put("ATT2",null);
			paymentJson.put("ATT3",null);
			paymentJson.put("ATT4",null);
			paymentJson.put("ATT5",null);
			requestInfoJson.put("payment",paymentJson);
			//5.requestInfo->tax
			JSONObject taxJson = new JSONObject();
			//供应商els账户
			taxJson.put("VENDOR_ESLACCOUNT","");
			//VAT注册编码
			taxJson.put("VAT_REGISTRATION_NUM","");
			//VAT税务编码
			taxJson.put("VAT_CODE","");
			// The tax section is sent entirely blank, including its vendor account.
			taxJson.put("ATT1",null);
			taxJson.put("ATT2",null);
			taxJson.put("ATT3",null);
			taxJson.put("ATT4",null);
			taxJson.put("ATT5",null);
			requestInfoJson.put("tax",taxJson);
			//6.requestInfo->contact
			SupplierContactsInfoVO supplierContactsInfoVO = new SupplierContactsInfoVO();
			supplierContactsInfoVO.setElsAccount(toElsAccount);
			supplierContactsInfoVO.setToElsAccount(toElsAccount);
			SupplierContactsInfoMapper supplierContactsInfoMapper = dalClientService.getMapper(elsAccount,SupplierContactsInfoMapper.class);
			List<SupplierContactsInfoVO> supplierContactsInfoVOList = supplierContactsInfoMapper.findContactsByCondition(supplierContactsInfoVO);
			JSONArray contactJsonArr = new JSONArray();
			for(SupplierContactsInfoVO contactsInfoVO:supplierContactsInfoVOList){
				// Only contacts whose functionName is "业务负责人" are exported. Other contacts are
				// left out of the contact array.
				if("业务负责人".equals(contactsInfoVO.getFunctionName())){
					JSONObject contactJson = new JSONObject();
					//供应商els账户
					contactJson.put("VENDOR_ESLACCOUNT",toElsAccount);
					//姓名
					contactJson.put("LAST_NAME",contactsInfoVO.getName());
					//电话号码
					contactJson.put("PHONE",contactsInfoVO.getTelphone());
					//电子邮件地址
					contactJson.put("EMAIL_ADDRESS",contactsInfoVO.getEmail());
					contactJson.put("ATT1",contactsInfoVO.getName());
					contactJson.put("ATT2",contactsInfoVO.getPosition());
					contactJson.put("ATT3",null);
					contactJson.put("ATT4",null);
					contactJson.put("ATT5",null);
					contactJsonArr.add(contactJson);
				}
			}
			requestInfoJson.put("contact",contactJsonArr);
			inputSupplierParams.put("requestInfo", requestInfoJson);
			//将对象变为json字符串
			String jsonString = inputSupplierParams.toJSONString();
			// The second argument is a fixed label for this push. This method does not inspect the
			// response.
			HttpClientPost.postByCredential(SysProperties.INSTANCE.getSysProperties().getProperty("erp.supplier.sync.url"), "合作供应商自动推送erp", jsonString);
		}catch (Exception e){
			logger.error("供应商写入ERP失败！",e);
			throw new RuntimeException("供应商写入ERP失败！");
		}
	}

	/**
	 * Uses elsAccount and toElsAccount from the audit VO rather than the params, does not touch
	 * the session, and sends no messages. Only the flow ids, status and update time are written.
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
			SupplierMasterDataMapper supplierMasterDataMapper = dalClientService.getMapper(elsAccount,
					SupplierMasterDataMapper.class);
			supplierMasterDataMapper.updateByPrimaryKeySelective(updateHeadVO);
		} catch (Exception ex) {
			logger.error("cancelAudit callback status failed:", ex);
			throw new BusinessException("更新单据状态失败");
		}
	}

	/*
	 * @param fromName 消息发送人名称
	 * 
	 * @param subAccountName 发送消息人els子账户名称
	 * 
	 * @param elsAccount 发送消息人机构id
	 * 
	 * @param elsSubAccount 发送消息人子账户
	 * 
	 * @param toElsAccount 接收消息人机构id
	 * 
	 * @param toSubElsAccount 接收消息人机构子账户
	 * 
	 * @param url 消息路径
	 * 
	 * @param content 消息内容
	 * 
	 * @param id 业务ID
	 */
	private void sendMessageAudit(String fromName, String subAccountName, String elsAccount, String elsSubAccount,
			String toElsAccount, String toSubElsAccount, String url, String content, String id) {
		// Every audit message shares the module AUDIT, the type "supplierAudit" and the business
		// type SUPPLIERUPDATE. project_url travels separately in fbk2 because the link passed in
		// is relative.
		String module = BusinessTypeEnum.AUDIT.getValue();
		String type = "supplierAudit";
		Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
		String project_url = sysProperties.getProperty("project_url");

		MsgVO msgVO = new MsgVO();
		msgVO.setElsAccount(elsAccount);
		msgVO.setElsSubAccount(elsSubAccount);
		msgVO.setFbk4(subAccountName);
		msgVO.setFromName(fromName);
		msgVO.setModule(module);
		msgVO.setMsgType(type);
		msgVO.setMsgContent(content);
		msgVO.setFbk3(content);
		msgVO.setMsgUrl(url);
		msgVO.setBusinessID(id);
		msgVO.setFbk1(BusinessTypeEnum.SUPPLIERUPDATE.getValue());
		msgVO.setFbk2(project_url);
		msgVO.setBusinessType(BusinessTypeEnum.SUPPLIERUPDATE.getValue());
		// 接收子账户为空时，发给接收机构下查询到的所有子账户
		if (!StringUtils.isNotBlank(toSubElsAccount)) {
			SubAccountVO searchVO = new SubAccountVO();
			searchVO.setElsAccount(toElsAccount);
			List<SubAccountVO> lstData = accountMapper.findSubAccountByNumber(searchVO);
			for (SubAccountVO subAccountVO : lstData) {
				// Each recipient needs a separate MsgVO because each one goes to its own
				// asynchronous task. Reusing one object would let later recipient changes
				// overwrite messages still waiting in the queue.
				MsgVO msgVO2 = new MsgVO();
				msgVO2.setElsAccount(elsAccount);
				msgVO2.setElsSubAccount(elsSubAccount);
				msgVO2.setFbk4(subAccountName);
				msgVO2.setFromName(fromName);
				msgVO2.setModule(module);
				msgVO2.setMsgType(type);
				msgVO2.setMsgContent(content);
				msgVO2.setFbk3(content);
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
	 * msgVO is final so the anonymous Runnable can capture it. Send errors are logged inside the
	 * task and never reach the caller.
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

	@Override
	protected void updateStatus(CommonAuditVO commonAuditVO, WorkFlowResult result) {

	}

}
