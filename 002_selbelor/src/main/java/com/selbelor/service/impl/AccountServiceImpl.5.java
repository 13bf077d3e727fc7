package com.selbelor.service.impl;

import com.baomidou.kisso.SSOHelper;
import com.baomidou.kisso.SSOToken;
import com.selbelor.common.BaseVO;
import com.selbelor.dao.AccountAgentMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsPasswordSecurityMapper;
import com.selbelor.dao.ElsRegisterCodeMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.CommonEnum;
import com.selbelor.enumerate.RedisKeyEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.enumerate.SmsTemplateEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.I18nService;
import com.selbelor.util.RandomUtil;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.util.message.MailUtil;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.ElsPasswordSecurityVO;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountService {

	private static final Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);

	@Autowired
	private ElsPasswordSecurityMapper elsPasswordSecurityMapper;

	@Autowired
	private AccountMapper accountMapper;

	@Autowired
	private AccountAgentMapper accountAgentMapper;

    @Autowired
    @Qualifier("i18nServiceImpl")
    private I18nService i18nService;

	@Autowired
	private ElsRegisterCodeMapper elsRegisterCodeMapper;

	private final RedisClusterDao redisDao = new RedisClusterDao();

	/*
	 * 代理登陆
	 */
	@Override
	public Response agentLogin(AccountAgentVO agentVo) {
		final HttpServletRequest request = ContextFilter.context.get();

		String elsAccount = agentVo.getElsAccount();
		String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
		String subAccountName = (String) request.getSession().getAttribute("username");
		String agentSubAccount = agentVo.getElsSubAccount();
		agentVo.setElsSubAccount(agentSubAccount);
		agentVo.setAgentSubAccount(elsSubAccount);
		final String language = (String)request.getSession().getAttribute("language");

		List<AccountAgentVO> agentList = accountAgentMapper.isAgent(agentVo);
		if (agentList.size() > 0) {
			agentVo = agentList.get(0);
		} else {
			return getErrorResponse(ResponseCodeEnum.ERROR.getValue(), getI18n("i18n_the_term_of_agency_is_over", "代理期限已过！"));
		}
		if (elsAccount != null) {
			redisDao.lrem("key_onlineElsAccountList#", 1, elsAccount + "_" + elsSubAccount);
		}
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(agentSubAccount);
		List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);

		if (list == null || list.size() == 0) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist", "账号不存在."));
		}
		final SubAccountVO acount = list.get(0);
		// 判断账户是否被冻结
		String frozenFlag = acount.getFrozenFlag();
		if ("Y".equals(frozenFlag)) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_accountIsFrozen", "您的账户已经被冻结，详情请联系管理员！"));
		}
		// 判断账户是否过期
		Date accountValidityDate = acount.getAccountValidityDate();
		Date timeDate = new Date();
		if (accountValidityDate == null || timeDate.getTime() > accountValidityDate.getTime()) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_outValidityDate", "您的账户已过有效期限，详情请联系管理员！"));
		}
		try {
			HttpServletResponse response = ContextFilter.responseContext.get();

			SSOToken st = new SSOToken(request, "1000");
			st = new SSOToken(request, acount.getElsAccount() + "_" + acount.getElsSubAccount());
			SSOHelper.setSSOCookie(request, response, st, true);
			SSOToken token = (SSOToken) SSOHelper.getToken(request);
			logger.info("token=" + token);
		} catch (Exception e) {
			logger.info("SSOToken exception" + e.getMessage());
		}

		request.getSession().setAttribute("agentSubAccount", elsSubAccount);
		request.getSession().setAttribute("agentUsername", subAccountName);
		request.getSession().setAttribute("elsAccount", acount.getElsAccount());
		request.getSession().setAttribute("elsSubAccount", acount.getElsSubAccount());
		request.getSession().setAttribute("username", subAccountName + "代理" + acount.getName()); // 这里的subAccountName为代理人，而后面的acount.getName()为被代理人
		request.getSession().setAttribute("role", acount.getStation());
		request.getSession().setAttribute("isAdmin", acount.getIsAdmin());
		request.getSession().setAttribute("logo", acount.getLogo());
		request.getSession().setAttribute("employeeNumber", acount.getEmployeeNumber());
		request.getSession().setAttribute("nickname", acount.getNickname());
		request.getSession().setAttribute("wxAccount", acount.getWxAccount());
		request.getSession().setAttribute("qqAccount", acount.getQqAccount());
		request.getSession().setAttribute("roleName", acount.getRoleName());
		// 添加代理标记
		request.getSession().setAttribute("isAgent", "Y");
		EnterpriseVO enterpriseVO = accountMapper.findEnterpriseByNumber(acount.getElsAccount());

		if (enterpriseVO != null) {
			request.getSession().setAttribute("fullName", enterpriseVO.getFullName());
			request.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
			request.getSession().setAttribute("accountRole", enterpriseVO.getFbk1());
			
			logger.info(enterpriseVO.getShortName() + "login in!");
		}
		/**
		 * 设置语言
		 */
		i18nService.setLanguage(language);

		// 代理登录记录
		logger.info("用户" + agentVo.getElsSubAccount() + "代理登录账号" + agentVo.getAgentSubAccount());

		/**************************
		 * 直连记录在线用户*
		 * ************************
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!(redisDao.getList(RedisKeyEnum.ONLINE_USER_LIST_KEY_PREFIX.getValue()).contains(acount.getName()))) {
					redisDao.lpush(RedisKeyEnum.ONLINE_USER_LIST_KEY_PREFIX.getValue(), acount.getName());
				}

				if (!(redisDao.getList(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue()).contains(acount.getElsAccount() + "_" + acount.getElsSubAccount()))) {
					redisDao.lpush(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue(), acount.getElsAccount() + "_" + acount.getElsSubAccount());
				}
				logger.info("redis 记录登录用户2");
			}
		}).start();

		logger.info(acount.getName() + "上线了");
		return getOkResponse(acount);
	}

	@Override
	public Response getRegisterCode(String elsAccount) {
		ElsRegisterCodeVO queryVO = new ElsRegisterCodeVO();
		queryVO.setReceiveEls(elsAccount);
		queryVO.setCodeStatus(1);
		List<ElsRegisterCodeVO> elsRegisterCodeVOs = elsRegisterCodeMapper.selectByPrimaryKey(queryVO);
		if (elsRegisterCodeVOs.size() > 0) {
			Random rand = new Random();
			int randNum = rand.nextInt(elsRegisterCodeVOs.size());
			return Response.ok(elsRegisterCodeVOs.get(randNum)).build();
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_no_ver_code", "没有验证码"));
	}

    @Override
    public Response supplierSubAccountList(SubAccountVO subAccountVO) {
        if (subAccountVO.getElsSubAccount() !=null && subAccountVO.getElsSubAccount().equals("")) {
            subAccountVO.setElsSubAccount(null); 
        }
        List<SubAccountVO> rows = accountMapper.findSupplierSubAccountByNumber(subAccountVO);
        PageListVO pageListVO = new PageListVO();
        pageListVO.setRows(rows);
        pageListVO.setTotal(accountMapper.findSupplierSubAccountByNumberCount(subAccountVO));
        return Response.ok(pageListVO).build();
    }


	/**
	 * 校验企业全称是否已经存在
	 */
	@Override
	public Response checkEnterpriseExistByName(EnterpriseVO enterpriseVO) {
		BaseVO baseVO = new BaseVO();
		try {
			String fullName = enterpriseVO.getFullName();
			String elsAccount = accountMapper.checkEnterpriseExistByName(fullName);
			if (!StringUtils.isEmpty(elsAccount)) {
				SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, "1001");
				baseVO.setElsAccount(subAccountVO.getElsAccount());
				baseVO.setCreateUser(subAccountVO.getName());
				baseVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			}
		} catch (Exception e) {
			logger.error("checkEnterpriseExistByName failed:", e);
		}
		return Response.ok(baseVO).build();
	}

	@Override
	public Response getVerificationByTelphone(String telphone) {
		try {
			final HttpServletRequest request = ContextFilter.context.get();
			String verificationCode = RandomUtil.generateNumber(5);
			request.getSession().setAttribute("telphone_verify_code#" + telphone, verificationCode);
			request.getSession().setAttribute("telphone_verify_PERIOD#" + telphone, new Date().getTime());
			Map<String, String> codeList = new HashMap<String, String>();
			codeList.put("code", verificationCode);
			sendAliyun(telphone, SmsTemplateEnum.VALIDATE_CODE.getValue(), codeList);
		} catch (Exception e) {
			e.printStackTrace();
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_get_ver_code_failure", "获取验证码失败"));
		}
		return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_get_ver_code_success", "获取验证码成功")));
	}

	@Override
	public Response checkVerificationByTelphone(String telphone, String verificationCode) {
		long period = 600l;
		try {
			final HttpServletRequest request = ContextFilter.context.get();
			HttpSession session = request.getSession();
			Object sessionVeriCode = session.getAttribute("telphone_verify_code#" + telphone);
			if (sessionVeriCode != null && sessionVeriCode.toString().equalsIgnoreCase(verificationCode)) {
				Object sessionMils = session.getAttribute("telphone_verify_PERIOD#" + telphone);
				if (sessionMils != null) {
					long interval = (new Date().getTime() - (long) sessionMils);
					if (period > interval / 1000) {
						session.removeAttribute("telphone_verify_code#" + telphone);
						session.removeAttribute("telphone_verify_PERIOD#" + telphone);
						return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), "验证码有效"));
					}
				}
			} else {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误！"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_ver_code_failure_get_again", "验证码已经失效，请重新获取！"));
	}

	@Override
	@Transactional
	public Response updatePasswordSecurity(ElsPasswordSecurityVO elsPasswordSecurityVO) {
		elsPasswordSecurityMapper.replace(elsPasswordSecurityVO);
		return Response.ok().build();
	}

	@Override
	public Response getPasswordSecurity(String elsAccount) {
		ElsPasswordSecurityVO elsPasswordSecurityVO = elsPasswordSecurityMapper.read(elsAccount);
		// 未配置时使用超级管理员的设置
		if (elsPasswordSecurityVO == null) {
			elsPasswordSecurityVO = elsPasswordSecurityMapper.read(CommonEnum.SUPER_ADMIN.getValue());
		}
		return Response.ok(elsPasswordSecurityVO).build();
	}

	@Override
	public Response getValidateCode(SubAccountVO subAccountVO, String type) {
		String validateCode = RandomUtil.generateNumber(6);
		HttpServletRequest request = ContextFilter.context.get();
		if ("phone".equals(type)) {
			List<String> mobileList = new ArrayList<String>();
			mobileList.add(subAccountVO.getTelphone1());
			Map<String, String> codeList = new HashMap<String, String>();
			codeList.put("code", validateCode);
			sendAliyun(subAccountVO.getTelphone1(), SmsTemplateEnum.VALIDATE_CODE.getValue(), codeList);
			// 会话中保存号码与验证码的摘要，10分钟后过期
			request.getSession().setAttribute("phoneCode", EncryptUtil.md5(subAccountVO.getTelphone1() + validateCode));
			request.getSession().setAttribute("phoneCodeExpireTime", new Date().getTime() + 600000L);
		} else if ("mail".equals(type)) {
			MailUtil.sendMail(subAccountVO.getEmail(), "您的验证码为" + validateCode, "修改邮箱验证");
			request.getSession().setAttribute("mailCode", EncryptUtil.md5(subAccountVO.getEmail() + validateCode));
			request.getSession().setAttribute("mailCodeExpireTime", new Date().getTime() + 600000L);
		}
		return Response.ok().build();
	}

	@Override
	public Response updatePhone(SubAccountVO subAccountVO) {
		Response req = checkValidateCode("phone", subAccountVO.getTelphone1(), subAccountVO.getIdentifyCode());
		BaseVO result = (BaseVO) req.getEntity();
		if (ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())) {
			return req;
		}
		SubAccountVO updateVO = new SubAccountVO();
		updateVO.setElsAccount(subAccountVO.getElsAccount());
		updateVO.setElsSubAccount(subAccountVO.getElsSubAccount());
		updateVO.setTelphone1(subAccountVO.getTelphone1());
		Response response = verifySubAccount(updateVO);
		if (response.getEntity() instanceof String) {
			String resultStr = (String) response.getEntity();
			if (!resultStr.equals("")) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), resultStr + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
			}
		}
		accountMapper.updateSubAccount(updateVO);
		return Response.ok().build();
	}

	@Override
	public Response updateMail(SubAccountVO subAccountVO) {
		Response req = checkValidateCode("mail", subAccountVO.getEmail(), subAccountVO.getIdentifyCode());
		BaseVO result = (BaseVO) req.getEntity();
		if (ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())) {
			return req;
		}
		SubAccountVO updateVO = new SubAccountVO();
		updateVO.setElsAccount(subAccountVO.getElsAccount());
		updateVO.setElsSubAccount(subAccountVO.getElsSubAccount());
		updateVO.setEmail(subAccountVO.getEmail());
		Response response = verifySubAccount(updateVO);
		if (response.getEntity() instanceof String) {
			String resultStr = (String) response.getEntity();
			if (!resultStr.equals("")) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), resultStr + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
			}
		}
		accountMapper.updateSubAccount(updateVO);
		return Response.ok().build();
	}

	public Response checkValidateCode(String type, String target, String validateCode) {
		HttpServletRequest request = ContextFilter.context.get();
		String code = EncryptUtil.md5(target + validateCode);
		if ("phone".equals(type)) {
			if (request.getSession().getAttribute("phoneCode") == null) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_get_code_again", "请重新获取验证码"));
			}
			String sessionCode = request.getSession().getAttribute("phoneCode").toString();
			long expireTime = (Long) request.getSession().getAttribute("phoneCodeExpireTime");
			if (expireTime < new Date().getTime()) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_ver_code_expire", "验证码已过期"));
			}
			if (!code.equals(sessionCode)) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误"));
			}
			request.getSession().removeAttribute("phoneCode");
			request.getSession().removeAttribute("phoneCodeExpireTime");
		} else if ("mail".equals(type)) {
			if (request.getSession().getAttribute("mailCode") == null) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_get_code_again", "请重新获取验证码"));
			}
			String sessionCode = request.getSession().getAttribute("mailCode").toString();
			long expireTime = (Long) request.getSession().getAttribute("mailCodeExpireTime");
			if (expireTime < new Date().getTime()) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_ver_code_expire", "验证码已过期"));
			}
			if (!code.equals(sessionCode)) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误"));
			}
			request.getSession().removeAttribute("mailCode");
			request.getSession().removeAttribute("mailCodeExpireTime");
		}
		return Response.ok(new BaseVO()).build();
	}

}
