package com.selbelor.service.impl;

import com.selbelor.async.SmsAsynTask;
import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountAppMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.AccountResourceMapper;
import com.selbelor.dao.DataRuleMapper;
import com.selbelor.dao.ElsSubaccountParamMapper;
import com.selbelor.dao.RuleItemMapper;
import com.selbelor.dao.SubAccountRoleMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.enumerate.SmsTemplateEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.DALClientService;
import com.selbelor.util.RandomUtil;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.AccountAppVO;
import com.selbelor.vo.AccountResourceVO;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.ElsSubaccountParamVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.RuleItemVO;
import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements
		AccountService {
	private static final Logger logger = LoggerFactory
			.getLogger(AccountServiceImpl.class);


	private static String adminPhone;

	@Autowired
	private AccountMapper accountMapper;

	@Autowired
	private DALClientService DALClientService;

	@Override
	public Response querySubAccount(SubAccountVO subAccountVO) {
		PageListVO pageListVO = new PageListVO();
		List<SubAccountVO> lstData = accountMapper.querySubAccount(subAccountVO);
		pageListVO.setRows(lstData);
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response findSubAccountByKeyWord(SubAccountVO subAccountVO) {
		PageListVO pageListVO = new PageListVO();
		try {
			List<SubAccountVO> rows = accountMapper.findSubAccountByKeyWord(subAccountVO);
			int total = accountMapper.findSubAccountByKeyWordCount(subAccountVO);
			pageListVO.setRows(rows);
			pageListVO.setTotal(total);
			pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		} catch (Exception e) {
			logger.error("findSubAccountByKeyWord failed:", e);
			pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			pageListVO.setMessage("查询子账号出错!");
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_msg_queryException", "查询子账号出错"));
		}
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response findEnterpriseAddress(List<String> elsAccounts) {
		try {
			List<EnterpriseVO> list = accountMapper.findEnterpriseAddress(elsAccounts);
			return Response.ok(list).build();
		} catch (Exception e) {
			logger.error("findEnterpriseAddress failed:", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_error_find_company_add", "公司地址查找出错!"));
		}
	}

	@Override
	public int checkTelphone(EnterpriseVO enterpriseVO) {
		int telphoneCount = accountMapper.checkSubAccountExistTelphone(enterpriseVO.getTelphone());
		return telphoneCount;
	}

	@Override
	public Response copySubaccount(SubAccountVO subAccountVO) {
		// 根据elsaccount得到enterprise
		EnterpriseVO enterpriseVO = findEnterpriseInfo(subAccountVO.getElsAccount());
		// 根据elsaccount和elsSubAccount得到subAccount
		SubAccountVO subAccountVo0 = accountMapper.findSubAccountVOall(subAccountVO).get(0);
		// 当账号类型是供应商
		if (RoleEnum.SALE.getValue().equals(enterpriseVO.getFbk1())) {
			// 不允许复制采购的角色
			if (RoleEnum.PURCHASE.getValue().equals(subAccountVO.getStation())) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_cannot_build_new_purchase", "供应商不能新建采购角色"));
			}
		}

		// 校验子账号，返回非空内容表示已存在
		Response response = verifySubAccount(subAccountVO);

		if (response.getEntity() instanceof String) {
			String result = (String) response.getEntity();
			if (!result.equals("")) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), result + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
			}
		}

		String elsAccount = subAccountVO.getElsAccount();
		List<String> copycontexts = subAccountVO.getCopycontext();
		String elsSubAccountPassword = subAccountVO.getElsSubAccountPassword();
		String telphone1 = subAccountVO.getTelphone1(); // 获取子用户电话
		String email = subAccountVO.getEmail(); // 获取子账号邮箱
		String station = subAccountVO.getStation(); // 获取岗位id
		
		SubAccountVO subAccountVO2 = new SubAccountVO();
		try {
			String elsSubAccount = accountMapper.findNextSubAccount(subAccountVO.getElsAccount()); // 获得该账号下的下一个子账号(string)
			subAccountVO2.setElsSubAccount(elsSubAccount);
			subAccountVO2.setElsSubAccountPassword(EncryptUtil.md5(elsSubAccountPassword)); // 子账号的密码做md5码
			subAccountVO2.setElsAccount(elsAccount); // 所属公司(就是原来那个子账号用户所属公司)
			subAccountVO2.setName(subAccountVO.getName());
			subAccountVO2.setTelphone1(telphone1);
			subAccountVO2.setEmail(email);
			subAccountVO2.setStation(station);

			subAccountVO2.setCreateDate(new Date());
			subAccountVO2.setCreateUser(getCreateUser() != null ? getCreateUser() : ""); // 创建人
			subAccountVO2.setLastUpdateDate(new Date());
			subAccountVO2.setLastUpdateUser(getCreateUser() != null ? getCreateUser() : "");
			subAccountVO2.setAccountValidityDate(subAccountVo0.getAccountValidityDate());

			Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
			String enterpriseEls = config.getProperty("enterpriseEls");
			if (StringUtils.isBlank(enterpriseEls)) {
				enterpriseEls = subAccountVO.getElsAccount();
			}

			String serviceUrl = findServiceURL(enterpriseEls) ;
			if (CollectionUtils.isNotEmpty(copycontexts)) {
				for (int i = 0; i < copycontexts.size(); i++) {
					switch (copycontexts.get(i)) {
					case "1":
						// 复制APP权限
						List<AccountAppVO> appVOs = DALClientService.getMapper(elsAccount, AccountAppMapper.class).queryAccountAppListByEls(subAccountVO);
						if (CollectionUtils.isNotEmpty(appVOs)) {
							List<AccountAppVO> appList = new ArrayList<AccountAppVO>();
							for (int j = 0; j < appVOs.size(); j++) {
								AccountAppVO accountAppVO = new AccountAppVO();
								accountAppVO.setElsAccount(elsAccount);
								accountAppVO.setElsSubAccount(elsSubAccount);
								accountAppVO.setAppId(appVOs.get(j).getAppId());
								appList.add(accountAppVO);
							}
							if(StringUtils.isNotBlank(serviceUrl)) {
							    DALClientService.getMapper(elsAccount, AccountAppMapper.class).batchInsert(appList);	
							}
							DALClientService.getMapper(elsAccount, AccountAppMapper.class).batchInsert(appList);
						}
						break;
					case "2":
						// 复制资源权限
						List<AccountResourceVO> resVOs = DALClientService.getMapper(elsAccount, AccountResourceMapper.class).queryAccountResourceByEls(subAccountVO);
						if (CollectionUtils.isNotEmpty(resVOs)) {
							List<AccountResourceVO> resList = new ArrayList<AccountResourceVO>();
							for (int j = 0; j < resVOs.size(); j++) {
								AccountResourceVO accountResourceVO = new AccountResourceVO();
								accountResourceVO.setElsAccount(elsAccount);
								accountResourceVO.setElsSubAccount(elsSubAccount);
								accountResourceVO.setResourceCode(resVOs.get(j)
										.getResourceCode());
								accountResourceVO
										.setModuleCode(resVOs.get(j).getModuleCode());
								resList.add(accountResourceVO);
							}
							if(StringUtils.isNotBlank(serviceUrl)) {
								DALClientService.getMapper(elsAccount, AccountResourceMapper.class)
								.batchInsert(resList);	
							}
							DALClientService.getMapper(elsAccount, AccountResourceMapper.class)
									.batchInsert(resList);
						}
						break;
					case "3":
						// 复制指定数据权限
						DataRuleVO dataRuleVO = new DataRuleVO();
						dataRuleVO.setElsAccount(elsAccount);
						dataRuleVO.setRuleType(2);
						dataRuleVO.setRuleTarget(subAccountVO.getElsSubAccount());
						List<DataRuleVO> dataRuleVOs = DALClientService.getMapper(elsAccount, DataRuleMapper.class).getRoleOrAccountDataRuleList(dataRuleVO);
						if (CollectionUtils.isNotEmpty(dataRuleVOs)) {
							for (int j = 0; j < dataRuleVOs.size(); j++) {
								DataRuleVO dataRuleVO2 = new DataRuleVO();
								dataRuleVO2.setElsAccount(elsAccount);
								dataRuleVO2.setRuleType(dataRuleVOs.get(j)
										.getRuleType());
								dataRuleVO2.setRuleTarget(elsSubAccount);
								dataRuleVO2.setObjectCode(dataRuleVOs.get(j)
										.getObjectCode());
								dataRuleVO2.setRuleSql(dataRuleVOs.get(j)
										.getRuleSql());
								DALClientService.getMapper(elsAccount, DataRuleMapper.class).insert(dataRuleVO2);
								List<RuleItemVO> ruleItemVOs = DALClientService.getMapper(elsAccount, RuleItemMapper.class).list(dataRuleVOs.get(j)
												.getRuleId());
								List<RuleItemVO> ruleItemList = new ArrayList<RuleItemVO>();
								for (int k = 0; k < ruleItemVOs.size(); k++) {
									RuleItemVO ruleItemVO = new RuleItemVO();
									ruleItemVO.setRuleId(dataRuleVO2.getRuleId());
									ruleItemVO.setConnector(ruleItemVOs.get(k)
											.getConnector());
									ruleItemVO.setLeftBracket(ruleItemVOs.get(k)
											.getLeftBracket());
									ruleItemVO.setPropertyCode(ruleItemVOs.get(k)
											.getPropertyCode());
									ruleItemVO.setLogic(ruleItemVOs.get(k).getLogic());
									ruleItemVO.setPropertyValue(ruleItemVOs.get(k)
											.getPropertyValue());
									ruleItemVO.setRightBracket(ruleItemVOs.get(k)
											.getRightBracket());
									ruleItemVO.setSort(ruleItemVOs.get(k).getSort());
									ruleItemList.add(ruleItemVO);
								}
								if(StringUtils.isNotBlank(serviceUrl)) {
									DALClientService.getMapper(elsAccount, RuleItemMapper.class).batchInsert(ruleItemList);
								}
								DALClientService.getMapper(elsAccount, RuleItemMapper.class)
										.batchInsert(ruleItemList);
							}
						}
						break;
					case "4":
						// 复制岗位角色
						List<SubAccountRoleVO> subRoleVos = DALClientService.getMapper(elsAccount, SubAccountRoleMapper.class).getSubAccountRoleByAccount(subAccountVO);
						if (CollectionUtils.isNotEmpty(subRoleVos)) {
							List<SubAccountRoleVO> subRoleList = new ArrayList<SubAccountRoleVO>();
							for (int j = 0; j < subRoleVos.size(); j++) {
								SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
								subAccountRoleVO.setElsAccount(elsAccount);
								subAccountRoleVO.setElsSubAccount(elsSubAccount);
								subAccountRoleVO.setRoleCode(subRoleVos.get(j)
										.getRoleCode());
								subRoleList.add(subAccountRoleVO);
							}
							if(StringUtils.isNotBlank(serviceUrl)) {
								DALClientService.getMapper(elsAccount, SubAccountRoleMapper.class).batchInsert(subRoleList);
							}
							DALClientService.getMapper(elsAccount, SubAccountRoleMapper.class)
									.batchInsert(subRoleList);
						}
						break;
					case "5":
						// 复制个人设置
						List<ElsSubaccountParamVO> paramVOs = DALClientService.getMapper(elsAccount, ElsSubaccountParamMapper.class).queryElsSubaccountParamVOByEls(subAccountVO);
						if (CollectionUtils.isNotEmpty(paramVOs)) {
							List<ElsSubaccountParamVO> subParamList = new ArrayList<ElsSubaccountParamVO>();
							for (int j = 0; j < paramVOs.size(); j++) {
								ElsSubaccountParamVO elsSubaccountParamVO = new ElsSubaccountParamVO();
								elsSubaccountParamVO.setElsAccount(elsAccount);
								elsSubaccountParamVO.setElsSubAccount(elsSubAccount);
								elsSubaccountParamVO.setParamId(paramVOs.get(j)
										.getParamId());
								elsSubaccountParamVO.setParamValue(paramVOs.get(j)
										.getParamValue());
								subParamList.add(elsSubaccountParamVO);
							}
							if(StringUtils.isNotBlank(serviceUrl)) {
								DALClientService.getMapper(elsAccount, ElsSubaccountParamMapper.class)
								.insertBatch(subParamList);
							}
							DALClientService.getMapper(elsAccount, ElsSubaccountParamMapper.class)
									.insertBatch(subParamList);
						}
						break;
					}
				}
			}

			// 插入子账号表
			accountMapper.insertSubAccount(subAccountVO2);
		} catch (Exception e) {
			e.printStackTrace();
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_copy_user_exception", "复制用户异常!"));
		}

		return Response.ok(subAccountVO2).build();
	}

	@Override
	public Response findSubAccountInfoList(SubAccountVO subAccountVO) {
		PageListVO pageListVO = new PageListVO();
		try {
			int total = accountMapper.findSubAccountInfoListCount(subAccountVO);
			if (total > 0) {
				List<SubAccountVO> subAccountList = accountMapper.findSubAccountInfoList(subAccountVO);
				pageListVO.setRows(subAccountList);
				pageListVO.setTotal(total);
			}
			pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		} catch (Exception e) {
			logger.error("findSubAccountInfoList failed:", e);
			pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			pageListVO.setMessage("子账号查询出错!");
		}
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response getServiceTime() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("statusCode", ResponseCodeEnum.SUCCESS.getValue());
		data.put("serviceTime", new Date().getTime());
		return Response.ok(data).build();
	}

	@Override
	public Response findEnterpriseByKeyword(EnterpriseVO enterpriseVO) {
		PageListVO pageListVO = new PageListVO();
		try {
			int total = accountMapper.findEnterpriseByKeywordCount(enterpriseVO);
			if (total > 0) {
				List<EnterpriseVO> lstEnterprise = accountMapper.findEnterpriseByKeyword(enterpriseVO);
				pageListVO.setRows(lstEnterprise);
			} else {
				pageListVO.setRows(new ArrayList<EnterpriseVO>());
			}
			pageListVO.setTotal(total);
			pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		} catch (Exception e) {
			logger.error("findEnterpriseByKeyword failed:", e);
			pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			pageListVO.setMessage("查询企业信息出错:" + e.getMessage());
		}
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response querySubAccountList(SubAccountVO subAccountVO) {
		PageListVO pageListVO = new PageListVO();
		try {
			int total = accountMapper.querySubAccountListCount(subAccountVO);
			if (total > 0) {
				List<SubAccountVO> lstSubAccount = accountMapper.querySubAccountList(subAccountVO);
				pageListVO.setRows(lstSubAccount);
			} else {
				pageListVO.setRows(new ArrayList<SubAccountVO>());
			}
			pageListVO.setTotal(total);
			pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
		} catch (Exception e) {
			logger.error("querySubAccountList failed:", e);
			pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			pageListVO.setMessage("查询账号信息出错：" + e.getMessage());
		}
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response warningForPriceStatus(String elsAccount, String sku, String platformCode, String price, String pxPrice, String telphone) {
		try {
			Map<String,String> codeList = new HashMap<>();
			codeList.put("elsAccount", elsAccount);
			codeList.put("sku", sku);
			codeList.put("platformCode", platformCode);
			codeList.put("price", price);
			codeList.put("xyPrice", pxPrice);
			SmsAsynTask sms = new SmsAsynTask();
			sms.sendAliyunSms(telphone, SmsTemplateEnum.WARNING_FOR_PRICE_STATUS.getValue(), codeList);

		} catch (Exception e) {
			logger.error("warningForPriceStatus failed:", e);
			return getErrorResponse(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_failure_send_SMS", "发送通知短信失败"));
		}
		return getOkResponse(new BaseVO(ResponseCodeEnum.FAIL.getValue(), "发送通知短信成功"));
	}

	@Override
	public Response getAdminloginStatus() {
		long period = 30 * 20;
		HttpSession session = ContextFilter.context.get().getSession();
		Object sessionAdminPeriod = session.getAttribute("ELS_ADMIN_PERIOD#");
		if (!(sessionAdminPeriod == null || sessionAdminPeriod == "")) {
			// 当前时间-上一次登录时间
			long interval = new Date().getTime() - (long)sessionAdminPeriod;
			if (interval / 1000 < period)
				return Response.ok(ResponseCodeEnum.SUCCESS.getValue()).build();
		}

		return Response.ok().build();
	}

	@Override
	public Response sendVerificationCode() {
		try {
			HttpServletRequest request = ContextFilter.context.get();
			String verificationCode = RandomUtil.generateNumber(6);
			request.getSession().setAttribute("els_admin_verification#", verificationCode);
			request.getSession().setAttribute("els_admin_verification_period#", new Date().getTime());
			Map<String,String> codeList = new HashMap<>();
			codeList.put("code", verificationCode);
			String[] arr=adminPhone.split(",");
			List<String> adminPhoneList=Arrays.asList(arr);
			for(String adminPhone:adminPhoneList) {
				sendAliyun(adminPhone, SmsTemplateEnum.ADMIN_VALIDATE_CODE.getValue(), codeList);
			}
		} catch (Exception e) {
			logger.error("    public Response sendVerificationCode()  failed:", e);
		}
		return getOkResponse(new BaseVO(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_get_ver_code_success", "获取验证码成功")));
	}


}
