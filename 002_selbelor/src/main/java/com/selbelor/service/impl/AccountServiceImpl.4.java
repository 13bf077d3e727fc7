package com.selbelor.service.impl;
import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountAgentMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.PasswordPolicyMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.PasswordStatusEnum;
import com.selbelor.enumerate.RedisKeyEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AccountService;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PasswordPolicyVO;
import com.selbelor.vo.PasswordRecordVO;
import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 类名称:账户Servie层实现类
 */
@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountService {
	private static final Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);
	@Autowired
	private AccountMapper accountMapper;

	@Autowired
	private AccountAgentMapper accountAgentMapper;

	@Autowired
	private PasswordPolicyMapper passwordPolicyMapper;

	private final RedisClusterDao redisDao = new RedisClusterDao();

	@Override
	public Response findParentOrChildSubAccountList(String elsAccount, String type) {
		List<SubAccountVO> rows=new ArrayList<SubAccountVO>();
		if(type.equals("parent")){
			List<String> parentElsAccountList = new ArrayList<String>();
			getAllParentElsAccount(elsAccount, parentElsAccountList, 1);
			for (String parentElsAccount : parentElsAccountList) {
				List<SubAccountVO> parentElsSubAccountList = this.findSubAccountListByElsAccount(parentElsAccount);
				rows.addAll(parentElsSubAccountList);
			}
		}else if(type.equals("child")){
			// 递归查出所有的子账号
			List<String> childElsAccountList = this.getAllChildElsAccount( elsAccount);
			for (String childElsAccount : childElsAccountList) {
				List<SubAccountVO> childElsSubAccountList = this.findSubAccountListByElsAccount(childElsAccount);
				rows.addAll(childElsSubAccountList);
			}
		}else if(type.equals("all")){
			List<String> parentElsAccountList = new ArrayList<String>();
			getAllParentElsAccount(elsAccount, parentElsAccountList, 1);
			for (String parentElsAccount : parentElsAccountList) {
				List<SubAccountVO> parentElsSubAccountList = this.findSubAccountListByElsAccount(parentElsAccount);
				rows.addAll(parentElsSubAccountList);
			}
			// 递归查出所有的子账号
			List<String> childElsAccountList = this.getAllChildElsAccount( elsAccount);
			for (String childElsAccount : childElsAccountList) {
				List<SubAccountVO> childElsSubAccountList = this.findSubAccountListByElsAccount(childElsAccount);
				rows.addAll(childElsSubAccountList);
			}
			List<SubAccountVO> elsSubAccountList = this.findSubAccountListByElsAccount(elsAccount);
			rows.addAll(elsSubAccountList);
		}else{
			rows=this.findSubAccountListByElsAccount(elsAccount);
		}
		
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(rows);
		pageListVO.setTotal(rows.size());
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response ResetPassword(SubAccountVO subAccountVO, String valiteCode) {
		SubAccountVO subAccountInfo = new SubAccountVO();
		HttpServletRequest request = ContextFilter.context.get();
		// 对密码进行校验
		Response req = this.checkPassword(subAccountVO);
		BaseVO result = (BaseVO) req.getEntity();
		if (ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())) {
			return req;
		}
		String valiteElsAccount = "";
		String valiteElsSubAccount = "";
		if (request.getSession().getAttribute("valiteElsAccount") != null
				&& request.getSession().getAttribute("valiteElsSubAccount") != null) {
			valiteElsAccount = request.getSession().getAttribute("valiteElsAccount").toString();
			valiteElsSubAccount = request.getSession().getAttribute("valiteElsSubAccount").toString();
		}
		String elsAccount = subAccountVO.getElsAccount();
		String elsSubAccount = subAccountVO.getElsSubAccount();
		// 校验收集信息的账号和重置密码的账号是否一致
		if (valiteElsAccount.equals(elsAccount) && valiteElsSubAccount.equals(elsSubAccount)) {
			String valiteCodeSession = "";
			if (request.getSession().getAttribute("valiteCode") != null) {
				valiteCodeSession = request.getSession().getAttribute("valiteCode").toString();
			}
			String md5Session = EncryptUtil.md5(valiteCode);
			// 校验验证码是否一致
			if (md5Session.equals(valiteCodeSession)) {
				request.getSession().removeAttribute("valiteCode");
				request.getSession().removeAttribute("valiteElsAccount");
				request.getSession().removeAttribute("valiteElsSubAccount");
				List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
				if (list == null || list.size() == 0) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
							getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
				} else {
					subAccountInfo = list.get(0);
				}
				String newPassword = subAccountVO.getNewPassword();
				subAccountInfo.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
				try {
					this.accountMapper.updateSubAccountPassword(subAccountInfo);
					// 记录修改密码表
					this.addPasswordRecord(subAccountInfo, false);
					return Response.ok("1").build();
				} catch (Exception e) {
					e.printStackTrace();
					logger.error("修改密码错误 " + e.getMessage());
					return Response.ok("0").build();
				}
			} else {
				return Response.ok("0").build();
			}
		} else {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
					getI18n("i18n_account_error_accountIsNotConsistent", "账号不一致"));
		}
	}

	// 发送短信，记录修改密码表
	private int addPasswordRecord(SubAccountVO subAccountVO, boolean Sended) {
		PasswordPolicyVO passwordPolicyVO = new PasswordPolicyVO();
		Date date = new Date();
		if (subAccountVO != null && !StringUtils.isBlank(subAccountVO.getElsAccount())) {
			String subAccount = this.getCurrentSubAccount();
			String localuser = this.getCreateUser();
			String elsAccount = subAccountVO.getElsAccount();
			String elsSubAccount = subAccountVO.getElsSubAccount();
			String username = subAccountVO.getName();
			String phoneNum = subAccountVO.getTelphone1();
			PasswordRecordVO passwordRecord = new PasswordRecordVO();
			passwordRecord.setElsAccount(elsAccount);
			passwordRecord.setElsSubAccount(elsSubAccount);
			passwordRecord.setUserName(username);
			passwordRecord.setPassWordUpdateAccount(subAccount);
			passwordRecord.setPassWordUpdateDate(date);
			passwordRecord.setPassWordUpdateUser(localuser);
			passwordPolicyVO.setElsAccount(elsAccount);
			passwordPolicyVO.setElsSubAccount(elsSubAccount);
			try {
				passwordPolicyVO = passwordPolicyMapper.selectByPrimaryKey(passwordPolicyVO);
			} catch (Exception e) {
			}
			// 没有查到修改密码信息，插入初始数据
			if (passwordPolicyVO == null) {
				passwordPolicyVO = this.createPasswordPolicy(subAccountVO);
				try {
					passwordPolicyMapper.insertSelective(passwordPolicyVO);
				} catch (Exception e) {
					e.printStackTrace();
					logger.error("插入密码策略表失败" + e.getMessage());
				}
			}
			if (passwordPolicyVO.getChangeTime() == null) {
				passwordPolicyVO.setChangeTime(0);
			}
			int changeTotal = passwordPolicyVO.getChangeTime();
			passwordPolicyVO.setChangeTime(changeTotal + 1);
			if (Sended) {
				passwordPolicyVO.setNextTip(1);
			} else {
				passwordPolicyVO.setNextTip(0);
			}
			passwordPolicyVO.setPasswordLastUpdateDate(date);
			passwordPolicyVO.setPasswordLastUpdateUser(username);
			passwordPolicyVO.setPasswordStation(PasswordStatusEnum.NORMAL.getValue());
			try {
				passwordPolicyMapper.updateByPrimaryKeySelective(passwordPolicyVO);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("更新密码策略表失败" + e.getMessage());
			}
			int result = this.insertPasswordRecord(passwordRecord);
			if (phoneNum != null && !phoneNum.isEmpty()) {
				String dateString = DataFormatUtil.parseDateTimeString(date);
				if (Sended) {
					Map<String, String> paramList = new HashMap<String, String>();
					paramList.put("date", dateString);
					sendAliyun(phoneNum, "SMS_106895045", paramList);
				}
			}
			return result;
		} else {
			return 0;
		}
	}

	@Override
	public Response valiteAccountInfo(SubAccountVO subAccountVO, String valiteCode) {
		HttpServletRequest request = ContextFilter.context.get();
		String valiteElsAccount = "";
		String valiteElsSubAccount = "";
		if (request.getSession().getAttribute("valiteElsAccount") != null
				&& request.getSession().getAttribute("valiteElsSubAccount") != null) {
			valiteElsAccount = request.getSession().getAttribute("valiteElsAccount").toString();
			valiteElsSubAccount = request.getSession().getAttribute("valiteElsSubAccount").toString();
			String elsAccount = subAccountVO.getElsAccount();
			String elsSubAccount = subAccountVO.getElsSubAccount();
			// 校验收集信息的账号和重置密码的账号是否一致
			if (valiteElsAccount.equals(elsAccount) && valiteElsSubAccount.equals(elsSubAccount)) {
				String valiteCodeSession = "";
				if (request.getSession().getAttribute("valiteCode") != null) {
					valiteCodeSession = request.getSession().getAttribute("valiteCode").toString();
				}
				String md5Session = EncryptUtil.md5(valiteCode);
				// 校验验证码是否一致
				if (valiteCodeSession.equals(md5Session)) {
					return Response.ok("1").build();
				} else {
					Date datenow = new Date();
					Date sessionDate = new Date();
					if (request.getSession().getAttribute("phoneValitedate") != null) {
						long m = DataFormatUtil.compareDate(datenow, sessionDate, "m");
						if (m > 3) {
							return Response.ok("5").build();
						}
						return Response.ok("0").build();
					} else {
						return Response.ok("0").build();
					}
				}
			} else {
				return Response.ok("4").build();
			}
		} else {
			return Response.ok("6").build();
		}
	}

	@Override
	public Response getAccountPassWordPolicy(SubAccountVO subAccountVO) {
		PasswordPolicyVO passwordPolicy = createPasswordPolicy(subAccountVO);
		PasswordPolicyVO passwordInfo = null;
		if (passwordPolicy != null) {
			passwordInfo = passwordPolicyMapper.selectByPrimaryKey(passwordPolicy);
		}
		if (passwordInfo != null) {
			passwordInfo.setElsAccount(passwordPolicy.getElsAccount());
			passwordInfo.setElsSubAccount(passwordPolicy.getElsSubAccount());
			passwordInfo.setCreateDate(passwordPolicy.getPasswordCreateDate());
			passwordInfo.setPasswordCreateDate(passwordPolicy.getPasswordCreateDate());
			passwordInfo.setPasswordStation(passwordPolicy.getPasswordStation());
			int status = passwordInfo.getPasswordStation();
			int nextTip = passwordInfo.getNextTip();
			if (status == 0) {
				return Response.ok(PasswordStatusEnum.LOCKED).build();
			} else {
				if (nextTip == 1) {
					return Response.ok(PasswordStatusEnum.WARN).build();
				} else {
					return Response.ok(PasswordStatusEnum.NORMAL).build();
				}
			}
		} else {
			return Response.ok(PasswordStatusEnum.NORMAL).build();
		}

	}
	
	private PasswordPolicyVO createPasswordPolicy(SubAccountVO subAccountVO){
		SubAccountVO subAccountInfo = null;
		Date date = new Date();
		String user = this.getCreateUser();
		PasswordPolicyVO passwordPolicyVO = new PasswordPolicyVO();
		String elsAccount = "";
		String elsSubAccount = "";
		if (subAccountVO != null) {
			elsAccount = subAccountVO.getElsAccount();
			elsSubAccount = subAccountVO.getElsSubAccount();
			List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
			if (list == null || list.size() == 0) {
				return null;
			} else {
				subAccountInfo = list.get(0);
			}
		}
		if (subAccountInfo != null) {
			passwordPolicyVO.setElsAccount(elsAccount);
			passwordPolicyVO.setElsSubAccount(elsSubAccount);
			passwordPolicyVO.setPasswordStation(1);
			passwordPolicyVO.setChangeTime(0);
			passwordPolicyVO.setUserName(subAccountInfo.getName());
			passwordPolicyVO.setPasswordCreateDate(date);
			passwordPolicyVO.setPasswordLastUpdateDate(date);
			passwordPolicyVO.setPasswordLastUpdateUser(user);
			passwordPolicyVO.setShowTip(1);
			passwordPolicyVO.setNextTip(1);
		}
		return passwordPolicyVO;
	}

	@Override
	public Response frozenOrUnfreeze(SubAccountVO subAccountVO) {
		logger.info("Enter into method AccountServiceImpl.frozenOrUnfreeze. subAccountVO :" + subAccountVO.toString());
		try {
			subAccountVO.setLastUpdateDate(new Date());
			subAccountVO.setLastUpdateUser(this.getCreateUser());
			accountMapper.frozenOrUnfreeze(subAccountVO);
		} catch (Exception e) {
			logger.error("request failed!", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
		}
		logger.info("leave the method AccountServiceImpl.frozenOrUnfreeze. and successful ！");
		return Response.ok(subAccountVO).build();
	}

	/**
	 * <p>
	 * Description: 根据角色查询账户
	 * </p>
	 * 
	 * @methodName: findSubAccountsByRole()
	 */
	@Override
	public Response findSubAccountsByRole(SubAccountRoleVO subAccountRoleVO) {
		List<SubAccountVO> rows = accountMapper.findSubAccountsByRole(subAccountRoleVO);
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(rows);
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response agentSubaccount(AccountAgentVO agentVo) {
		logger.info("Enter into method AccountServiceImpl.agentSubaccount.AccountAgentVo:" + agentVo.toString());
		int count = accountAgentMapper.queryAccountAgentCountByAdd(agentVo);
		if (count == 0) {
			accountAgentMapper.insertAccountAgent(agentVo);
		} else {
			logger.error("此段时间被代理人已有代理人");
			throw new BusinessException("此段时间被代理人已有代理人");
		}
		logger.info("leave the method AccountServiceImpl.agentSubaccount. and successful:");
		return Response.ok(agentVo).build();
	}

	@Override
	public Response getAccountAgent(AccountAgentVO agentVo) {
		AccountAgentVO agent = accountAgentMapper.read(agentVo);
		return getOkResponse(agent);
	}

	@Override
	public Response queryAgentSubAccount(AccountAgentVO agentVo) {
		int total = 0;
		List<AccountAgentVO> accountAgentVOs = null;
		if (agentVo != null) {
			PageListVO pageListVO = new PageListVO();
			try {
				total = accountAgentMapper.queryAccountAgentCount1(agentVo);
				accountAgentVOs = accountAgentMapper.queryAccountAgent1(agentVo);
				pageListVO.setRows(accountAgentVOs);
				pageListVO.setTotal(total);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("查询代理授权失败" + e.getMessage());
			}
			return Response.ok(pageListVO).build();
		} else {
			return Response.ok().build();
		}
	}

	@Override
	public Response findEnterpriseInfoByElsAccount(String elsAccount) {
		EnterpriseVO enterpriseVO = new EnterpriseVO();
		if (elsAccount != null && !elsAccount.isEmpty()) {
			enterpriseVO = redisDao.get(
					RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue() + elsAccount, EnterpriseVO.class);
			if (enterpriseVO != null) {
				return Response.ok(enterpriseVO).build();
			}
			enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
			redisDao.set(RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue() + elsAccount,
					enterpriseVO);
		}
		String dbURL=enterpriseVO.getLogo();
		if(StringUtils.isNotBlank(dbURL)){
			Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
			String fileSystemPath = sysProperties.getProperty("fileSystemPath");
			enterpriseVO.setLogo(fileSystemPath+File.separator+dbURL);
		}
		return Response.ok(enterpriseVO).build();
	}

	@Override
	public Response goBackLogin(SubAccountVO subAccountVO) {
 	    try{
 	    	SubAccountVO subAccount = new SubAccountVO();
 	    	subAccount.setStatusCode("200");
 	    	ResourceBundle bundle = ResourceBundle.getBundle("sso");
			if(bundle!=null&&StringUtils.isNotBlank(bundle.getString("sso.login.url"))){
				String loginAddress = bundle.getString("sso.login.url");
				subAccount.setMessage("success");
				subAccount.setForwardUrl(loginAddress);
			}else{
				subAccount.setMessage("无法返回,请联系维护人员配置返回地址");
				return Response.ok(subAccount).build();
			}
			return Response.ok(subAccount).build();
 	    }catch(Exception e){
 	    	logger.error("注册页面返回登陆出错", e.getMessage());
  		    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_system_error_cannot_return", "系统出错无法返回"));
 	} 	    
} 
	
	
}
