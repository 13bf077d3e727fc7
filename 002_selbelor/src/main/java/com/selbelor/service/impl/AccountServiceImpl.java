package com.selbelor.service.impl;

import com.baomidou.kisso.SSOHelper;
import com.baomidou.kisso.SSOToken;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountAgentMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.CommonMapper;
import com.selbelor.dao.ContactInfoMapper;
import com.selbelor.dao.ElsOrganizationInfoMapper;
import com.selbelor.dao.ElsOrganizationRelationMapper;
import com.selbelor.dao.ElsPasswordSecurityMapper;
import com.selbelor.dao.ElsRegisterCodeMapper;
import com.selbelor.dao.ElsSubaccountParamMapper;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.dao.PasswordPolicyMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.RoleAppMapper;
import com.selbelor.dao.SubAccountRoleMapper;
import com.selbelor.enumerate.RedisKeyEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.enumerate.SmsTemplateEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsParamService;
import com.selbelor.service.I18nService;
import com.selbelor.service.MsgService;
import com.selbelor.supplier.dao.AccessOrganizationMapper;
import com.selbelor.supplier.dao.SupplierMasterDataMapper;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.util.http.IpUtil;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.ElsOrganizationInfoVO;
import com.selbelor.vo.ElsOrganizationRelationVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsGroupVO;
import com.selbelor.vo.FriendsRelationshipVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SystemLogVO;
import com.selbelor.web.filter.ContextFilter;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountService {
    private static final Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);
    
    private static final String MSG_MODULE = "friend";
    private static final String MSG_TYPE = "requestAddFriend";
    private static final String MSG_URL2 = "friendManager.jsp";
    private static final String REG_PHONE_VERI_CODE = "telphone_verify_code#";
    private static final String REG_PHONE_VERI_CODE_PERIOD = "telphone_verify_PERIOD#";
    private static final String ELS_ADMIN_VERIFICATION = "els_admin_verification#";
    private static final String ELS_ADMIN_VERIFICATION_PERIOD = "els_admin_verification_period#";
    private static final String ELS_ADMIN_PERIOD = "ELS_ADMIN_PERIOD#";
    private static final String MSG_URL = "supplier/masterData/supplierMainDataUpdNew.jsp";
    
    /**
	 * 平台电话号码
	 */
    private static String adminPhone;
    
    @Autowired
    private ElsPasswordSecurityMapper elsPasswordSecurityMapper;
    
    @Autowired
    private AccountMapper accountMapper;
    
    @Autowired
    private FriendsMapper friendsMapper;
    
    @Autowired
    @Qualifier("msgServiceImpl")
	private MsgService msgService;

    @Autowired
	@Qualifier("elsParamServiceImpl")
	private ElsParamService elsParamService;

    @Autowired
    private DALClientService dalClientService;
    @Autowired
    private AccountAgentMapper accountAgentMapper;
    @Autowired
    private SubAccountRoleMapper subAccountRoleMapper;
    @Autowired
	private ContactInfoMapper contactInfoMapper;
    @Autowired
    private CommonMapper commonMapper;
    @Autowired
	private AccessOrganizationMapper accessOrganizationMapper;
    
    @Autowired
	@Qualifier("i18nServiceImpl")
	private I18nService i18nService;
    
    @Autowired
    private DALClientService DALClientService;
    
    @Autowired
    private PasswordPolicyMapper passwordPolicyMapper;
    
    @Autowired
    private ElsRegisterCodeMapper elsRegisterCodeMapper;
    
    @Autowired
    private ElsOrganizationRelationMapper elsOrganizationRelationMapper;
    
    @Autowired
    private ElsSubaccountParamMapper elsSubAccountParamMapper;
    
    @Autowired
    private SupplierMasterDataMapper supplierMasterDataMapper;
    
    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;
    
    @Autowired
    private RoleAppMapper roleAppMapper;
    
    private final RedisClusterDao redisDao = new RedisClusterDao();
    static{
    	Properties properties = SysProperties.INSTANCE.getSysProperties();
    	adminPhone=properties.getProperty("adminPhone");
		
    }
    
	@Override
	public Response checkReport(String elsAccount, String fileName) {
		String storeDir = String.valueOf(SysProperties.INSTANCE.getSysProperties().getProperty("ureport.fileStoreDir"));
		String fullPath = new StringBuilder(storeDir)
		.append(File.separator).append(elsAccount).append(File.separator).append(fileName).append(".ureport.xml").toString();
		File file = new File(fullPath);
		if(isInsideDir(new File(storeDir + File.separator), file) && file.exists()){
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), "success");
		}
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), "fail");
	}

	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
    @Override
	public Response findAccountByNumber(String elsAccountNumber) {
		AccountVO vo = accountMapper.findAccountByNumber(elsAccountNumber);
		if (vo != null) {
			return getOkResponse(vo);
		} else {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist","No Account found"));
		}

	}
    
    @Override
    @Transactional(rollbackFor = Exception.class)
	public Response masterRegister(EnterpriseVO enterpriseVO) {
    	//当企业存在主账户名与企业ELS号相同的多条数据情况
		String checkEnterpriseElsAccount = accountMapper.checkEnterpriseExistByName(enterpriseVO.getFullName());
		if(!StringUtils.isEmpty(checkEnterpriseElsAccount)){
    		 return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
             		new StringBuilder("当前企业已经在示例云ELS平台成功注册，企业ELS号为")
             					.append(enterpriseVO.getElsAccount()).append("，管理员账号为：1001，用户名为：")
             					.append(enterpriseVO.getName()).append("，手机号码为：")
             					.append(enterpriseVO.getTelphone()).toString());
    	}
    	String elsAccount=null;
    	try {
    		 String maxAccount = accountMapper.findMaxAccount();
             elsAccount =String.valueOf(Integer.parseInt(maxAccount));
             String elsSubAccount = "1001";
             SubAccountVO paramVO = new SubAccountVO();
             paramVO.setElsAccount(elsAccount);
 			paramVO.setNewPassword(enterpriseVO.getElsSubAccountPassword());
             String friendEls = enterpriseVO.getElsAccount();
             enterpriseVO.setElsAccount(elsAccount);
             enterpriseVO.setElsSubAccount(elsSubAccount);
             //公司名称没有填时把fullName赋值给shortName
             if(StringUtils.isEmpty(enterpriseVO.getShortName())){
            	 enterpriseVO.setShortName(enterpriseVO.getFullName());
             }
             EnterpriseVO queryVO = new EnterpriseVO();
             queryVO.setFullName(enterpriseVO.getFullName().trim());
             List<EnterpriseVO> lstEnterprise = accountMapper.findElsAccountList(queryVO);
             if (lstEnterprise.size() > 0) {
             	return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_company_name_exist","公司名称已存在"));
             }
             
             enterpriseVO.setFbk1(enterpriseVO.getStation());
             enterpriseVO.setCreateDate(new Date());
             enterpriseVO.setCreateUser(enterpriseVO.getName());
             enterpriseVO.setFbk38(enterpriseVO.getFbk38());
             accountMapper.insertEnterprise(enterpriseVO);

             AccountVO accountVO = new AccountVO();
             accountVO.setElsAccount(elsAccount);
             accountVO.setStatus(1);
             accountVO.setRegiterDate(new Date());
             accountVO.setCreateDate(new Date());
             accountMapper.insertAccount(accountVO);

             SubAccountVO subAccountVO = new SubAccountVO();
             enterpriseVO.setNoEncryptPassword(enterpriseVO.getElsSubAccountPassword());
             subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(enterpriseVO.getElsSubAccountPassword()));
             subAccountVO.setElsAccount(elsAccount);
             subAccountVO.setElsSubAccount(elsSubAccount);
             subAccountVO.setEmail(enterpriseVO.getEmail());
             subAccountVO.setFax(enterpriseVO.getFax());
             subAccountVO.setIsAdmin("Y");
             subAccountVO.setStation(enterpriseVO.getStation());
             subAccountVO.setCreateDate(new Date());
             subAccountVO.setName(enterpriseVO.getName());
             subAccountVO.setTelphone1(enterpriseVO.getTelphone());
             subAccountVO.setCreateDate(new Date());
             subAccountVO.setCreateUser(enterpriseVO.getName());
             subAccountVO.setLastUpdateDate(new Date());
             subAccountVO.setJob(enterpriseVO.getJob());
             DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
             try {
         		subAccountVO.setAccountValidityDate(format.parse("2099-12-31"));
             } catch (ParseException e) {
             }
             subAccountVO.setLastUpdateUser(enterpriseVO.getName());
             accountMapper.insertSubAccount(subAccountVO);
             
             //把当前的供应商添加到买方的供应商分组下（supplier）
             FriendsGroupVO friendsGroupVO = new FriendsGroupVO();
             friendsGroupVO.setFbk3("supplier");
             List<FriendsGroupVO> supplierGroup = friendsMapper.findFixedFriendGroup(friendsGroupVO);
             FriendsRelationshipVO friendsRelationshipVO = new FriendsRelationshipVO();
             friendsRelationshipVO.setElsAccount(friendEls);
             friendsRelationshipVO.setElsSubAccount(elsSubAccount);	//子账号是1001；
             friendsRelationshipVO.setFriendElsAccount(elsAccount);
             friendsRelationshipVO.setGroupIdA(supplierGroup.get(0).getGroupId());
             friendsRelationshipVO.setFriendStatus(0);
             friendsMapper.insertFriendsRelationship(friendsRelationshipVO);
         } catch (Exception e) {
        	logger.error("masterRegister error:",e);
        	throw new BusinessException("注册失败！");
         }
         return getOkResponse(enterpriseVO);
     }    
    
    @Override
    public Response login(SubAccountVO subAccountVO) {
        try {
			List<SubAccountVO> lstSubAccount = accountMapper.loginSubAccount(subAccountVO);
			if (lstSubAccount == null || lstSubAccount.isEmpty()) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist","账号不存在."));
			}

			String loginType = subAccountVO.getLoginType();
			HttpServletRequest request = ContextFilter.context.get();
			
			if (loginType == null || !loginType.equals("auto")) {
				if (request.getSession().getAttribute("rand") == null) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeOverTime", "验证码已过期."));
				}

				String identifyCode = (String) request.getSession().getAttribute("rand");
				if (!identifyCode.equalsIgnoreCase(subAccountVO.getIdentifyCode())) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误."));
				}
			}

			SubAccountVO acount = lstSubAccount.iterator().next();
			String password = subAccountVO.getElsSubAccountPassword();
			String password2 = acount.getElsSubAccountPassword();

			if(!password.equals(password2)){
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_passwordError", "密码错误."));
			}

			String frozenFlag = acount.getFrozenFlag();
			if ("Y".equals(frozenFlag)) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_accountIsFrozen","您的账户已经被冻结，详情请联系管理员！"));
			} else {
				Date accountValidityDate = acount.getAccountValidityDate();
				Date timeDate = new Date();
				if(accountValidityDate==null || timeDate.getTime()>accountValidityDate.getTime()){
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_outValidityDate","您的账户已过有效期限，详情请联系管理员！"));
				}else{
				try{
							HttpServletResponse response=ContextFilter.responseContext.get();
							SSOToken st = new SSOToken(request, acount.getElsAccount()+"_"+acount.getElsSubAccount());
							SSOHelper.setSSOCookie(request, response, st, true);
							//如果需要获取用户信息
							SSOToken token = (SSOToken) SSOHelper.getToken(request);
							logger.info("token present="+(token != null));
							
					    }catch(Exception e){
					    	logger.info("SSOToken exception"+e.getMessage());
					    }
						request.getSession().setAttribute("elsAccount", acount.getElsAccount());
						request.getSession().setAttribute("elsSubAccount", acount.getElsSubAccount());
						request.getSession().setAttribute("username", acount.getName());
						request.getSession().setAttribute("role", acount.getStation());
						request.getSession().setAttribute("isAdmin", acount.getIsAdmin());
						request.getSession().setAttribute("logo", acount.getLogo());
						request.getSession().setAttribute("employeeNumber", acount.getEmployeeNumber());
						request.getSession().setAttribute("nickname", acount.getNickname());
						request.getSession().setAttribute("wxAccount", acount.getWxAccount());
						request.getSession().setAttribute("qqAccount", acount.getQqAccount());
						request.getSession().setAttribute("roleName", acount.getRoleName());
						request.getSession().setAttribute("email", acount.getEmail());
						request.getSession().setAttribute("telphone1", acount.getTelphone1());
						request.getSession().setAttribute("telphone2", acount.getTelphone2());
						
						ElsOrganizationInfoVO elsOrganizationInfoVO = new ElsOrganizationInfoVO();
						elsOrganizationInfoVO.setElsAccount(acount.getElsAccount());
						elsOrganizationInfoVO.setFbk5(acount.getElsSubAccount());		//业务字段5，用于保存用户id
						
						String userRole = accountMapper.getUserRoleCode(acount.getElsAccount(), acount.getElsSubAccount());
						request.getSession().setAttribute("userRole", userRole);
						
						String toElsAccount = friendsMapper.getFriendElsAccount(acount.getElsAccount(), acount.getElsSubAccount());
						request.getSession().setAttribute("toElsAccount", toElsAccount);

						EnterpriseVO enterpriseVO = accountMapper.findEnterpriseByNumber(acount.getElsAccount());
						if (enterpriseVO != null) {
							request.getSession().setAttribute("fullName", enterpriseVO.getFullName());
							request.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
							logger.info(enterpriseVO.getShortName()+"login in!");
						}
						
						if(StringUtils.isNotBlank(acount.getEmployeeNumber())){//买家增加采购中心对象的过程中，需要现实采购中心的值，供前台显示
							try {
								ElsOrganizationRelationVO relationVO = new ElsOrganizationRelationVO();
								relationVO.setElsAccount(acount.getElsAccount());
								relationVO.setOrgCategoryId("person");
								relationVO.setOrgId(acount.getEmployeeNumber());
								List<ElsOrganizationRelationVO> relationVOs = elsOrganizationRelationMapper.findOrgRelation(relationVO);
								if(relationVOs!=null && relationVOs.size()>0){
									request.getSession().setAttribute("purchaseOrganization", relationVOs.get(0).getFbk4());
									
									ElsOrganizationInfoMapper elsOrganizationInfoMapper = (ElsOrganizationInfoMapper) SpringContextHelper.getBean("elsOrganizationInfoMapper");
									ElsOrganizationInfoVO infoVO = elsOrganizationInfoMapper.selectByPrimaryKey(acount.getElsAccount(), "purchaseOrganization", relationVOs.get(0).getFbk4());
									if(infoVO!=null){
										request.getSession().setAttribute("purchaseOrganizationName", infoVO.getOrgDesc());
									}
								}
							} catch (Exception e) {
								logger.error("findOrgRelation failed:",e);
							}
						}
						
						String language = subAccountVO.getLanguage(); // 获取login根据页面选择的语言设置值
						i18nService.setLanguage(language);
						
						elsParamService.setSessionParam();
						// 删除ELS_DATA_RULE物料数据权限规则的缓存键
						redisDao.del("key_dataRule#"+acount.getElsAccount()+"$"+acount.getElsSubAccount());
						logger.info("redis 记录登录用户1");
						
						/*
						 * new thread write to system log 
						 */
						new Thread(new Runnable() {
						    @Override
						    public void run() {
						    	
						    	// 更新在线用户列表
						    	if(!redisDao.getList(RedisKeyEnum.ONLINE_USER_LIST_KEY_PREFIX.getValue()).contains(acount.getName())) {
						    		redisDao.lpush(RedisKeyEnum.ONLINE_USER_LIST_KEY_PREFIX.getValue(), acount.getName());
						    	}
						    	// 更新在线用户数量
						    	if(!redisDao.getList(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue()).contains(acount.getElsAccount()+"_"+acount.getElsSubAccount())){
						    		redisDao.lpush(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue(), acount.getElsAccount()+"_"+acount.getElsSubAccount());
								}
						    	logger.info("redis 记录登录用户2");
						    	
								String ip = IpUtil.getIpAddr(request);
								SystemLogVO logVO=new SystemLogVO();
						    	logVO.setElsAccount(subAccountVO.getElsAccount());
						    	logVO.setElsSubAccount(subAccountVO.getElsSubAccount() +"_"+ acount.getName());
						    	logVO.setOperation("login");
						    	logVO.setModule("login");
						    	logVO.setDescription("登陆系统");
						    	logVO.setClientIP(ip);
						    	logVO.setLogtime(new Date());
						    	
						    	//client os and browser info from the login data
						    	logVO.setClientOs(subAccountVO.getClientOs());
						    	logVO.setClientType(subAccountVO.getClientType());
						    	logVO.setBrowser(subAccountVO.getBrowser());
						    	logVO.setLanguage(language);
						    	setIpAdress(ip,logVO);
						    	insertSyslog(logVO);
						    }
						}).start();
						
						logger.info(acount.getName()+"上线了");
				}
				return getOkResponse(subAccountVO);
			}
		} catch (Exception e) {
			logger.error("logger error:",e);
			Map<String,String> map = new HashMap<String,String>();
			map.put("elsAccount", subAccountVO.getElsAccount());
			map.put("exception",getI18n("i18n_account_error_loginError","登录出错:")+e.getMessage());
			sendSms(SmsTemplateEnum.ELS_LOGIN_SMS_TEMPLATE.getValue(),map);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_loginError","登录出错:"));
		}

	}
    
}
