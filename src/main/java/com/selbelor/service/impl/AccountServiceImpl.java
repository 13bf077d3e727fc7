/*
 * Implements the account side of the platform: registration of enterprises with their admin
 * sub-account, several login paths, sub-account maintenance, password rules and resets, phone and
 * mail verification codes, agent logins and walks up and down the enterprise parent chain. Most
 * methods take the current caller from the per-thread HttpServletRequest in ContextFilter.context
 * and keep login and verification state in its HttpSession, so a sending call (code generation,
 * login) must run earlier in the same session than the call that reads the state back. Data goes
 * through injected mapper interfaces, or through DALClientService to reach a mapper chosen by ELS
 * account or by a remote service URL from findServiceURL. Redis, through RedisClusterDao, caches
 * sub-account lists and enterprises and holds the online-user lists, so each write to sub-accounts
 * deletes the matching cache keys before returning.
 */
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
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.vo.AuditEntityVO;
import com.selbelor.vo.BusinessPartnerVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountRoleVO;
import java.util.ArrayList;
import org.codehaus.jackson.map.ObjectMapper;
import com.selbelor.common.BaseVO;
import com.selbelor.dao.PasswordRecordMapper;
import com.selbelor.vo.ElsPasswordSecurityVO;
import com.selbelor.vo.PasswordRecordVO;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.selbelor.enumerate.PasswordStatusEnum;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.PasswordPolicyVO;
import java.util.ResourceBundle;
import com.selbelor.enumerate.CommonEnum;
import com.selbelor.util.RandomUtil;
import com.selbelor.util.MailUtil;
import com.selbelor.vo.ElsRegisterCodeVO;
import javax.servlet.http.HttpSession;
import com.selbelor.async.SmsAsynTask;
import com.selbelor.dao.AccountAppMapper;
import com.selbelor.dao.AccountResourceMapper;
import com.selbelor.dao.DataRuleMapper;
import com.selbelor.dao.RuleItemMapper;
import com.selbelor.vo.AccountAppVO;
import com.selbelor.vo.AccountResourceVO;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.ElsSubaccountParamVO;
import com.selbelor.vo.RuleItemVO;
import java.util.Arrays;
import org.apache.commons.collections.CollectionUtils;
import com.selbelor.enumerate.FriendStatusEnum;
import com.selbelor.enumerate.RegisterCodeStatusEnum;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.AccountInfoVO;
import com.selbelor.vo.ContactInfoVO;
import com.selbelor.enumerate.FriendsGroupCateEnum;
import com.selbelor.supplier.vo.AccessOrganizationVO;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.vo.FriendsRequestMsgVO;
import com.selbelor.vo.RoleAppVO;
import com.google.common.collect.Lists;
import java.sql.Timestamp;
import com.alibaba.fastjson.JSONObject;
import com.selbelor.dao.ElsEnterpriseExtendMapper;
import com.selbelor.dao.ElsInvitationRecordMapper;
import com.selbelor.dao.SupplierBusinessInfoMapper;
import com.selbelor.dao.SupplierMainDataMapper;
import com.selbelor.message.listener.OnlineUserListener;
import com.selbelor.sap.ldap.LdapAuthService;
import com.selbelor.sap.ldap.LdapAuthServicePortType;
import com.selbelor.service.InterfaceConfigService;
import com.selbelor.util.ExportExcel;
import com.selbelor.vo.AccountExecl;
import com.selbelor.vo.ElsEnterpriseExtendVO;
import com.selbelor.vo.ElsInvitationRecordVO;
import com.selbelor.vo.InterfaceParamVO;
import com.selbelor.vo.InterfaceResultVO;
import com.selbelor.vo.SupplierBusinessInfoVO;
import com.selbelor.vo.SupplierMainDataVO;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import javax.annotation.Resource;
import org.springframework.context.annotation.Lazy;



/**
 * Spring service bean. The response builders (getOkResponse, getErrorResponse), getI18n, the
 * current-user helpers such as getCreateUser, the SMS senders and findServiceURL are called
 * throughout but inherited from BaseServiceImpl, so their behaviour on null input is defined
 * there.
 */
@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountService {
    private static final Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);
    
    /**
     * Module, message type and target page stamped on friend messages; addFriendsRelationship and
     * register write the same values as string literals, so a change here must be repeated at
     * those call sites.
     */
    private static final String MSG_MODULE = "friend";
    private static final String MSG_TYPE = "requestAddFriend";
    private static final String MSG_URL2 = "friendManager.jsp";
    /**
     * Session attribute prefixes for the registration phone code and its issue time in
     * milliseconds; the phone number is appended, so one session can hold codes for several
     * numbers at once.
     */
    private static final String REG_PHONE_VERI_CODE = "telphone_verify_code#";
    private static final String REG_PHONE_VERI_CODE_PERIOD = "telphone_verify_PERIOD#";
    /**
     * Session keys for the platform-admin code, its issue time, and the moment admin verification
     * last succeeded; verification writes the last key and getAdminloginStatus reads it.
     */
    private static final String ELS_ADMIN_VERIFICATION = "els_admin_verification#";
    private static final String ELS_ADMIN_VERIFICATION_PERIOD = "els_admin_verification_period#";
    private static final String ELS_ADMIN_PERIOD = "ELS_ADMIN_PERIOD#";
    /**
     * Page that friend-request messages created during register link to.
     */
    private static final String MSG_URL = "supplier/masterData/supplierMainDataUpdNew.jsp";
    
    /**
	 * 平台电话号码
	 */
    private static String adminPhone;
    
    /**
     * Holds the per-account password rules that getPasswordSecurity reads and
     * updatePasswordSecurity writes; checkPassword applies them.
     */
    @Autowired
    private ElsPasswordSecurityMapper elsPasswordSecurityMapper;
    
    @Autowired
    private AccountMapper accountMapper;
    
    @Autowired
    private FriendsMapper friendsMapper;
    
    /**
     * Qualified by bean name because more than one MsgService bean exists in the context; used to
     * deliver in-platform friend messages.
     */
    @Autowired
    @Qualifier("msgServiceImpl")
	private MsgService msgService;

    /**
     * Loads parameters into the session after a successful login in login and loginLD.
     */
    @Autowired
	@Qualifier("elsParamServiceImpl")
	private ElsParamService elsParamService;

    /**
     * Used only for getRemoteMapper, which reaches a mapper behind a service URL from
     * findServiceURL; local per-account mappers go through the field named DALClientService below.
     */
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
    
    /**
     * Second injection of the same service type. Expressions written as DALClientService.getMapper
     * resolve to this field, because in Java a variable in scope obscures a type of the same name;
     * it picks a mapper by the ELS account passed in.
     */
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
    
    /**
     * Pool that register uses to add the new user to the Redis online lists off the request
     * thread; the login paths start plain threads for the same work.
     */
    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;
    
    @Autowired
    private RoleAppMapper roleAppMapper;
    
    /**
     * Built directly rather than injected, and shared by every request thread and background
     * thread of this singleton bean.
     */
    private final RedisClusterDao redisDao = new RedisClusterDao();
    static{
    	// Read once when the class loads: a comma-separated list of phone numbers that
    	// sendVerificationCode texts the admin code to. A later change to the property needs a
    	// restart to take effect.
    	Properties properties = SysProperties.INSTANCE.getSysProperties();
    	adminPhone=properties.getProperty("adminPhone");
		
    }
    
	@Override
	public Response checkReport(String elsAccount, String fileName) {
		// Path is <storeDir>/<elsAccount>/<fileName>.ureport.xml. String.valueOf turns a missing
		// property into the text "null", which then becomes part of the path.
		String storeDir = String.valueOf(SysProperties.INSTANCE.getSysProperties().getProperty("ureport.fileStoreDir"));
		String fullPath = new StringBuilder(storeDir)
		.append(File.separator).append(elsAccount).append(File.separator).append(fileName).append(".ureport.xml").toString();
		File file = new File(fullPath);
		// isInsideDir compares canonical paths, so a fileName such as "../../x" that resolves
		// outside storeDir yields "fail" even when that file exists. Both outcomes carry the
		// SUCCESS status code; only the entity text, "success" or "fail", tells them apart.
		if(isInsideDir(new File(storeDir + File.separator), file) && file.exists()){
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), "success");
		}
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), "fail");
	}

	/**
	 * Appending the separator before the prefix test keeps a sibling such as /data/store2 from
	 * counting as inside base /data/store. An IOException while canonicalising is treated as
	 * outside.
	 */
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
	
    /**
     * Returns the account row, or a FAIL response with a translated "no account" message when the
     * number is unknown.
     */
    @Override
	public Response findAccountByNumber(String elsAccountNumber) {
		AccountVO vo = accountMapper.findAccountByNumber(elsAccountNumber);
		if (vo != null) {
			return getOkResponse(vo);
		} else {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist","No Account found"));
		}

	}
    
    /**
     * Creates a new enterprise account for a supplier invited by the caller's enterprise, in one
     * transaction that rolls back on any Exception. All failures inside the try are rethrown as
     * BusinessException, so the caller sees a single generic message while the log keeps the
     * cause.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
	public Response masterRegister(EnterpriseVO enterpriseVO) {
    	//当企业存在主账户名与企业ELS号相同的多条数据情况
		String checkEnterpriseElsAccount = accountMapper.checkEnterpriseExistByName(enterpriseVO.getFullName());
		// A non-empty result means an enterprise with this full name already exists. The message
		// echoes the request's own elsAccount, name and phone, not values read from the stored
		// enterprise.
		if(!StringUtils.isEmpty(checkEnterpriseElsAccount)){
    		 return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
             		new StringBuilder("当前企业已经在示例云ELS平台成功注册，企业ELS号为")
             					.append(enterpriseVO.getElsAccount()).append("，管理员账号为：1001，用户名为：")
             					.append(enterpriseVO.getName()).append("，手机号码为：")
             					.append(enterpriseVO.getTelphone()).toString());
    	}
    	String elsAccount=null;
    	try {
    		 // The new ELS number is whatever findMaxAccount returns, normalised through
    		 // Integer.parseInt, so "0105001" becomes "105001". A null or non-numeric value
    		 // throws, which ends in BusinessException and a rollback.
    		 String maxAccount = accountMapper.findMaxAccount();
             elsAccount =String.valueOf(Integer.parseInt(maxAccount));
             String elsSubAccount = "1001";
             SubAccountVO paramVO = new SubAccountVO();
             paramVO.setElsAccount(elsAccount);
 			paramVO.setNewPassword(enterpriseVO.getElsSubAccountPassword());
             // The incoming elsAccount is the inviting enterprise; it is saved before being
             // overwritten with the new number so that the friend relation below can point from
             // the inviter to the new account.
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
             // Duplicate check on the trimmed full name. Returning here commits nothing because no
             // insert has run yet.
             if (lstEnterprise.size() > 0) {
             	return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_company_name_exist","公司名称已存在"));
             }
             
             enterpriseVO.setFbk1(enterpriseVO.getStation());
             enterpriseVO.setCreateDate(new Date());
             enterpriseVO.setCreateUser(enterpriseVO.getName());
             enterpriseVO.setFbk38(enterpriseVO.getFbk38());
             // Inserts run in the order enterprise, account, admin sub-account, friend relation;
             // an exception in any of them rolls back the earlier ones.
             accountMapper.insertEnterprise(enterpriseVO);

             AccountVO accountVO = new AccountVO();
             accountVO.setElsAccount(elsAccount);
             accountVO.setStatus(1);
             accountVO.setRegiterDate(new Date());
             accountVO.setCreateDate(new Date());
             accountMapper.insertAccount(accountVO);

             SubAccountVO subAccountVO = new SubAccountVO();
             // The plain password stays on the returned enterprise VO while only its MD5 digest is
             // written into the sub-account row.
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
             // The parse of this constant text cannot fail for the fixed pattern, so the
             // ParseException branch is never taken and is left empty.
             try {
         		subAccountVO.setAccountValidityDate(format.parse("2099-12-31"));
             } catch (ParseException e) {
             }
             subAccountVO.setLastUpdateUser(enterpriseVO.getName());
             accountMapper.insertSubAccount(subAccountVO);
             
             //把当前的供应商添加到买方的供应商分组下（supplier）
             FriendsGroupVO friendsGroupVO = new FriendsGroupVO();
             friendsGroupVO.setFbk3("supplier");
             // At least one group tagged "supplier" must exist; an empty list throws at get(0) and
             // rolls back the whole registration.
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
    
    /**
     * Password login for a sub-account. Order of checks: account exists, captcha (unless auto
     * login), password, frozen flag, validity date; only after all pass are the SSO cookie and
     * session attributes written and the online lists updated.
     */
    @Override
    public Response login(SubAccountVO subAccountVO) {
        try {
			// loginSubAccount matches on the keys carried by the VO; only the first returned row
			// is used.
			List<SubAccountVO> lstSubAccount = accountMapper.loginSubAccount(subAccountVO);
			if (lstSubAccount == null || lstSubAccount.isEmpty()) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist","账号不存在."));
			}

			String loginType = subAccountVO.getLoginType();
			HttpServletRequest request = ContextFilter.context.get();
			
			// Any loginType other than "auto" must present the captcha kept in session attribute
			// "rand". It is removed before comparing, so each captcha allows exactly one attempt,
			// and the comparison ignores case.
			if (loginType == null || !loginType.equals("auto")) {
				if (request.getSession().getAttribute("rand") == null) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeOverTime", "验证码已过期."));
				}

				String identifyCode = (String) request.getSession().getAttribute("rand");
				request.getSession().removeAttribute("rand");
				if (!identifyCode.equalsIgnoreCase(subAccountVO.getIdentifyCode())) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误."));
				}
			}

			// From here the stored row supplies every value written to the session; the submitted
			// VO only provides the password, language and client details.
			SubAccountVO acount = lstSubAccount.iterator().next();
			String password = subAccountVO.getElsSubAccountPassword();
			String password2 = acount.getElsSubAccountPassword();

			// The submitted password string is compared with the stored value as it stands; a null
			// submitted password throws, which the outer catch reports as a login error with an
			// alert SMS.
			if(!password.equals(password2)){
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_passwordError", "密码错误."));
			}

			// A frozenFlag of "Y" blocks login; frozenOrUnfreeze is what sets or clears it.
			String frozenFlag = acount.getFrozenFlag();
			if ("Y".equals(frozenFlag)) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_accountIsFrozen","您的账户已经被冻结，详情请联系管理员！"));
			} else {
				Date accountValidityDate = acount.getAccountValidityDate();
				Date timeDate = new Date();
				// A missing validity date counts as expired; otherwise login is allowed up to and
				// including the stored instant.
				if(accountValidityDate==null || timeDate.getTime()>accountValidityDate.getTime()){
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_outValidityDate","您的账户已过有效期限，详情请联系管理员！"));
				}else{
				try{
							HttpServletResponse response=ContextFilter.responseContext.get();
							// The SSO subject is "<elsAccount>_<elsSubAccount>", the same form
							// used for entries in the online-account list. Errors while setting
							// the cookie are only logged, so login still succeeds on the session
							// alone.
							SSOToken st = new SSOToken(request, acount.getElsAccount()+"_"+acount.getElsSubAccount());
							SSOHelper.setSSOCookie(request, response, st, true);
							//如果需要获取用户信息
							SSOToken token = (SSOToken) SSOHelper.getToken(request);
							logger.info("token present="+(token != null));
							
					    }catch(Exception e){
					    	logger.info("SSOToken exception"+e.getMessage());
					    }
						// These attributes are what other methods read back as the current user,
						// for example findMySubaccount, updateSubaccount, adminChangePassword and
						// agentLogin.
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
						
						// The role code and the friend account below are read once at login and
						// cached in the session for the rest of it.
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
						
						// Only users with an employee number get a purchase organisation in the
						// session; its lookup errors are logged and do not block login.
						if(StringUtils.isNotBlank(acount.getEmployeeNumber())){//买家增加采购中心对象的过程中，需要现实采购中心的值，供前台显示
							try {
								ElsOrganizationRelationVO relationVO = new ElsOrganizationRelationVO();
								relationVO.setElsAccount(acount.getElsAccount());
								relationVO.setOrgCategoryId("person");
								relationVO.setOrgId(acount.getEmployeeNumber());
								List<ElsOrganizationRelationVO> relationVOs = elsOrganizationRelationMapper.findOrgRelation(relationVO);
								if(relationVOs!=null && relationVOs.size()>0){
									request.getSession().setAttribute("purchaseOrganization", relationVOs.get(0).getFbk4());
									
									// The organisation mapper is fetched from the Spring context
									// on demand rather than injected into this class.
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
						
						// The language chosen on the login page is applied to the session before
						// the session parameters are loaded.
						String language = subAccountVO.getLanguage(); // 获取login根据页面选择的语言设置值
						i18nService.setLanguage(language);
						
						elsParamService.setSessionParam();
						// 删除ELS_DATA_RULE物料数据权限规则的缓存键
						redisDao.del("key_dataRule#"+acount.getElsAccount()+"$"+acount.getElsSubAccount());
						// The data-rule cache for this user was deleted just above, so the first
						// request after login rebuilds it from current rules.
						logger.info("redis 记录登录用户1");
						
						/*
						 * new thread write to system log 
						 */
						new Thread(new Runnable() {
						    // Runs on a separate thread after the login response is built: adds
						    // the user's name and "<els>_<sub>" to the two Redis online lists when
						    // absent, then writes a login entry to the system log with IP location
						    // and client details.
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
						    	
								// The client IP is read from the captured request object inside
								// the thread.
								String ip = IpUtil.getIpAddr(request);
								SystemLogVO logVO=new SystemLogVO();
						    	logVO.setElsAccount(subAccountVO.getElsAccount());
						    	// The logged sub-account is "<submitted sub-account>_<stored
						    	// name>", so the log shows both number and person.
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
						    	// Fills country, region and city from the IP before the log row is
						    	// written.
						    	setIpAdress(ip,logVO);
						    	insertSyslog(logVO);
						    }
						}).start();
						
						logger.info(acount.getName()+"上线了");
				}
				// Returns the caller's own VO, not the stored row.
				return getOkResponse(subAccountVO);
			}
		} catch (Exception e) {
			logger.error("logger error:",e);
			// Any unexpected error sends an alert SMS with the account and exception text using
			// the login template before the generic failure is returned.
			Map<String,String> map = new HashMap<String,String>();
			map.put("elsAccount", subAccountVO.getElsAccount());
			map.put("exception",getI18n("i18n_account_error_loginError","登录出错:")+e.getMessage());
			sendSms(SmsTemplateEnum.ELS_LOGIN_SMS_TEMPLATE.getValue(),map);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_loginError","登录出错:"));
		}

	}

	
	/**
	 * Copies the country, region and city entries of the map from IpUtil.getLocationFromIp; keys
	 * absent from the map leave the fields null.
	 */
	private void setIpAdress(String ip,SystemLogVO logVO){
		Map<String, String> addressMap = IpUtil.getLocationFromIp(ip);
		logVO.setCountry(addressMap.get("country"));
		logVO.setRegion(addressMap.get("region"));
		logVO.setCity(addressMap.get("city"));
	}


	/**
	 * Lists trading partners with a matching count for paging; a logged-in session is required.
	 */
	@Override
	public PageListVO findEnterpriseByCondition(EnterpriseVO enterpriseVO) {
		HttpServletRequest request = ContextFilter.context.get();
		// toString on a missing attribute throws, so this needs a session in which login has
		// stored elsAccount.
		String elsAccount=request.getSession().getAttribute("elsAccount").toString();
		EnterpriseVO enterprise = accountMapper.findEnterpriseByNumber(elsAccount);
		if("sale".equals(enterprise.getFbk1())){ ///如果当前企业为供应商，则查询采购商交易伙伴主表数据
			enterpriseVO.setFbk1("purchase");
		}
		int total=accountMapper.findEnterpriseByConditionCount(enterpriseVO);
		List<EnterpriseVO> resList = accountMapper.findEnterpriseByCondition(enterpriseVO);
		for (EnterpriseVO enterpriseVO2 : resList) {
			String country=enterpriseVO2.getCountryCode();
			// Country codes stored as "key:fallback" are shown translated, e.g. "i18n_cn:China"
			// becomes getI18n("i18n_cn", "China"); values without a colon are left as stored.
			if(StringUtils.isNotBlank(country)&&country.split(":").length>1){
				enterpriseVO2.setCountryCode(getI18n(country.split(":")[0],country.split(":")[1]));
			}
		}
		PageListVO pageListVO=new PageListVO();
		pageListVO.setTotal(total);
		pageListVO.setRows(resList);
		return pageListVO;
	}
	
	/**
	 * Count half of the paging pair used by findEnterpriseByCondition.
	 */
	@Override
	public int findEnterpriseByConditionCount(EnterpriseVO enterpriseVO) {
		return accountMapper.findEnterpriseByConditionCount(enterpriseVO);
	}
	/**
	 * Paged sub-account list with a separate total from findSubAccountByNumberCount.
	 */
	@Override
	public Response findSubAccountList(SubAccountVO subAccountVO) {
		// An empty sub-account filter is replaced by null so the query receives no value rather
		// than the empty string.
		if(subAccountVO.getElsSubAccount()!=null &&subAccountVO.getElsSubAccount().equals("")){
			subAccountVO.setElsSubAccount(null);
		}
		List<SubAccountVO> rows=null;
		rows = accountMapper.findSubAccountByNumber(subAccountVO);
		PageListVO pageListVO=new PageListVO();
		pageListVO.setRows(rows);
		pageListVO.setTotal(accountMapper.findSubAccountByNumberCount(subAccountVO));
		return Response.ok(pageListVO).build();
	}
	/**
	 * Unpaged variant: the total here is just the number of rows returned.
	 */
	@Override
	public Response getSubAccountList(SubAccountVO subAccountVO) {
		List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
		PageListVO pageListVO=new PageListVO();
		pageListVO.setRows(rows);
		// Unlike findSubAccountList, no count query is made.
		pageListVO.setTotal(rows.size());
		return Response.ok(pageListVO).build();
	}
	
	/**
	 * Business-partner paging; errors are logged and rethrown as a RuntimeException carrying the
	 * message.
	 */
	@Override
	public Response findBusinessPartner(BusinessPartnerVO businessPartnerVO) {
		List<BusinessPartnerVO> rows=new ArrayList<BusinessPartnerVO>();
		try {
			rows = accountMapper.findBusinessPartnerByNumber(businessPartnerVO);
			PageListVO pageListVO=new PageListVO();
			pageListVO.setRows(rows);
			pageListVO.setTotal(accountMapper.findBusinessPartnerNumberCount(businessPartnerVO));
			return Response.ok(pageListVO).build();
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("查找els账号业务信息失败:" + e.getMessage());
			throw new RuntimeException("查找els账号业务信息失败:" + e.getMessage());
		}
	}

	/**
	 * Cache-aside read of all sub-accounts of one ELS account.
	 */
	@Override
	public List<SubAccountVO> findSubAccountList(String elsAccount) {
		// Same key that createSubaccount, updateSubaccount and removeSubaccount delete, so those
		// writes force a reload on the next read.
		String key = RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+elsAccount;
		List<SubAccountVO> list = redisDao.getObjectList(key);
		// An empty cached list counts as a miss, so an account without sub-accounts queries the
		// database on every call.
		if (list!=null&&list.size()>0) {
			logger.info("从缓存获取subAccountVO list");
			return list;
		}
		// 首先从库中查询
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
		// 从库查询到set 到缓存
		redisDao.setObjectList(key, rows);
		return rows;
	}

	/**
	 * Uncached read used by the hierarchy queries in findParentOrChildSubAccountList.
	 */
	@Override
	public List<SubAccountVO> findSubAccountListByElsAccount(String elsAccount) {
		// 首先从库中查询
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
		return rows;
	}
	
	/**
	 * Creates a sub-account under an existing ELS account with its role row; both inserts share
	 * one transaction.
	 */
	@Override
	@Transactional
	public Response createSubaccount(SubAccountVO subAccountVO) {
		// A session whose role is sale may not create a sub-account with the purchase role.
		if(RoleEnum.SALE.getValue().equals(this.getCurrentRole())&&RoleEnum.PURCHASE.getValue().equals(subAccountVO.getStation())){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
			getI18n("i18n_cannot_build_new_purchase", "供应商不能新建采购角色"));
		}else{
			// verifySubAccount returns as entity a text naming which of email, phone and employee
			// number another sub-account already uses; empty text means none is taken.
			Response response = verifySubAccount(subAccountVO);
			if(response.getEntity() instanceof String){
				String result=(String) response.getEntity();
				if (!result.equals("")) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
									result + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
				}
			}
			// The next free sub-account number comes from the mapper and is set on the VO before
			// the insert below.
			String elsSubAccount = accountMapper.findNextSubAccount(subAccountVO.getElsAccount());
			subAccountVO.setElsSubAccount(elsSubAccount);
			subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(subAccountVO.getElsSubAccountPassword()));
			subAccountVO.setCreateDate(new Date());
			subAccountVO.setCreateUser(this.getCreateUser()!=null?this.getCreateUser():"");
			subAccountVO.setLastUpdateDate(new Date());
			subAccountVO.setLastUpdateUser(this.getCreateUser()!=null?this.getCreateUser():"");
			// The date is derived from the account's 1001 sub-account; if that row or its validity
			// date is missing this throws before anything is written.
			SubAccountVO subVo =accountMapper.selectSubAccountPrimaryKey(subAccountVO.getElsAccount(),"1001");
			// 子账号有效期为主账号有效期前一周
			long time = subVo.getAccountValidityDate().getTime()-(7L*24*60*60*1000);
			subAccountVO.setAccountValidityDate(new Date(time));
			SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
			subAccountRoleVO.setElsAccount(subAccountVO.getElsAccount());
			subAccountRoleVO.setElsSubAccount(elsSubAccount);
			subAccountRoleVO.setRoleCode(subAccountVO.getStation());
			List<SubAccountRoleVO> lstData = new ArrayList<SubAccountRoleVO>();
			lstData.add(subAccountRoleVO);
			String enterpriseEls;
			try {
				// getValidatorResult is run on the fully built VO; any non-empty message stops
				// creation with that text and nothing has been inserted yet.
				String validatorResult = this.getValidatorResult(subAccountVO);
				if(!StringUtils.isEmpty(validatorResult)){
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
							validatorResult);
				}
				Properties config =SysProperties.INSTANCE.getProperties("sysconfig.properties");
				 enterpriseEls=config.getProperty("enterpriseEls");
				 if (StringUtils.isBlank(enterpriseEls)) {
					 enterpriseEls=subAccountVO.getElsAccount();
					}
				// The sub-account row and its single role row go in together; the catch rethrows a
				// RuntimeException so both are rolled back on failure.
				accountMapper.insertSubAccount(subAccountVO);
				subAccountRoleMapper.batchInsert(lstData);
				
			}catch(Exception e){
				e.printStackTrace();
				logger.info("创建子账号错误:"+e.getMessage());
				throw new RuntimeException("创建子账号错误:"+e.getMessage());
			}
			// Drops the per-account list cache and the ALL_SUB_ACCOUNT_KEY cache that
			// checkSubAccountIsExist reads, so the new number is visible at once.
			redisDao.del(RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount());
			redisDao.del(RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue()+subAccountVO.getElsAccount());
			return getOkResponse(subAccountVO);
		}
	}

	/**
	 * Updates a sub-account, refreshes the caller's own session attributes if they edited
	 * themselves, and clears the related caches.
	 */
	@Override
	@Transactional
	public Response updateSubaccount(SubAccountVO subAccountVO) {
		// Per-sub-account cache key "<prefix><els>$<sub>"; it is deleted after the update together
		// with the two list keys.
		String key = RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount()+"$"+subAccountVO.getElsSubAccount();
		// Because the VO carries its own account pair, checkInfoIsExist treats the record's
		// current email, phone or employee number as its own and not as a clash.
		Response response = verifySubAccount(subAccountVO);
		if(response.getEntity() instanceof String){
			String result=(String) response.getEntity();
			if (!result.equals("")) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), 
								result + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
			}
		}
		subAccountVO.setLastUpdateDate(new Date());
		subAccountVO.setLastUpdateUser(this.getCreateUser());
		SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
		subAccountRoleVO.setElsAccount(subAccountVO.getElsAccount());
		subAccountRoleVO.setElsSubAccount(subAccountVO.getElsSubAccount());
		subAccountRoleVO.setRoleCode(subAccountVO.getStation());
        String enterpriseEls;
		try{
            Properties config =SysProperties.INSTANCE.getProperties("sysconfig.properties");
            enterpriseEls=config.getProperty("enterpriseEls");
			if (StringUtils.isBlank(enterpriseEls)) {
				enterpriseEls=subAccountVO.getElsAccount();
			}
			accountMapper.updateSubAccount(subAccountVO);
		}catch(Exception e){
            logger.error("updateSubaccount fialed:",e);
			throw new RuntimeException("更新子账号错误:"+e.getMessage());
		}
		// When the edited sub-account number equals the session's, only the attributes the caller
		// actually sent are refreshed, so the page reflects the change without a new login. Only
		// the sub-account number is compared.
		HttpServletRequest request = ContextFilter.context.get();
		String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
		if(subAccountVO.getElsSubAccount()!=null && subAccountVO.getElsSubAccount().equals(elsSubAccount)){
			if(subAccountVO.getName()!=null)
				request.getSession().setAttribute("username", subAccountVO.getName());
			if(subAccountVO.getStation()!=null)
				request.getSession().setAttribute("role", subAccountVO.getStation());
			if(subAccountVO.getIsAdmin()!=null)
				request.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
			if(subAccountVO.getLogo()!=null)
				request.getSession().setAttribute("logo", subAccountVO.getLogo());
			if(subAccountVO.getEmployeeNumber()!=null)
				request.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
			if(subAccountVO.getNickname()!=null)
				request.getSession().setAttribute("nickname", subAccountVO.getNickname());
			if(subAccountVO.getWxAccount()!=null)
				request.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
			if(subAccountVO.getQqAccount()!=null)
				request.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
		}
		// 获取条件查询的关键字，将redis值删除
		redisDao.del(key);
		// The list caches are cleared as well, because they hold copies of the edited row.
		redisDao.del(RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount());
		redisDao.del(RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue()+subAccountVO.getElsAccount());
		logger.info("从缓存删除subAccountVO");
		return getOkResponse(subAccountVO);
	}

	/**
	 * Deletes a sub-account and its roles after writing an audit copy of the current row.
	 */
	@Override
	@Transactional
	public Response removeSubaccount(String elsAccount, String elsSubAccount) {
		String key = RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+elsAccount+"$"+elsSubAccount;
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		String enterpriseEls;
		Properties config =SysProperties.INSTANCE.getProperties("sysconfig.properties");
		enterpriseEls=config.getProperty("enterpriseEls");
		if (StringUtils.isBlank(enterpriseEls)) {
			enterpriseEls=subAccountVO.getElsAccount();
		}
		SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
		subAccountRoleVO.setElsAccount(elsAccount);
		subAccountRoleVO.setElsSubAccount(elsSubAccount);
		try {
			// Before deletion the current row is serialised to JSON with Jackson and saved as an
			// audit entry for table els_subaccount_info in account_audit; if the lookup fails,
			// deletion still proceeds without an audit row.
			Response response = findSubaccount(elsAccount, elsSubAccount);
			if(response!=null&&response.getEntity()!=null){
				if(response.getEntity() instanceof SubAccountVO){
					SubAccountVO entity=(SubAccountVO) response.getEntity();
					ObjectMapper mapper = new ObjectMapper(); 
					AuditEntityVO auditEntityVO = new AuditEntityVO();
					auditEntityVO.setAuditTable("account_audit");
					auditEntityVO.setBusinessId(elsAccount);
					auditEntityVO.setBusinessType("Account");
					auditEntityVO.setElsAccount(elsAccount);
					auditEntityVO.setElsSubAccount(elsSubAccount);
					auditEntityVO.setOperationUser(this.getCreateUser());
					auditEntityVO.setEntity(mapper.writeValueAsString(entity));
					auditEntityVO.setTableName("els_subaccount_info");
					auditEntityVO.setVO(SubAccountVO.class.getName());
					commonMapper.insertAuditEntity(auditEntityVO);
				}
			}
			// setDel receives only the two key fields; the role rows are then removed by the same
			// pair.
			accountMapper.setDel(subAccountVO);
			subAccountRoleMapper.batchDelete(subAccountRoleVO);
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("删除子账号错误:"+e.getMessage());
			throw new RuntimeException("删除子账号错误:"+e.getMessage());
		}
		// 获取条件查询的关键字，将redis值删除
		redisDao.del(key);
		redisDao.del(RedisKeyEnum.SUB_ACCOUNT_KEY_PREFIX.getValue()+subAccountVO.getElsAccount());
		redisDao.del(RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue()+subAccountVO.getElsAccount());
		logger.info("从缓存删除subAccountVO");
		return getOkResponse(subAccountVO);
	}

	/**
	 * Reads the logged-in pair from the session and delegates to findSubaccount.
	 */
	@Override
	public Response findMySubaccount() {
		HttpServletRequest request = ContextFilter.context.get();
		String elsAccount = (String) request.getSession().getAttribute("elsAccount");
		String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
		return this.findSubaccount(elsAccount, elsSubAccount);
	}

	/**
	 * Returns the first matching sub-account; query errors are logged and reported as "sub-account
	 * does not exist".
	 */
	@Override
	public Response findSubaccount(String elsAccount, String elsSubAccount) {
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(elsSubAccount);
		List<SubAccountVO> list=null;
		try {
			// A failed query leaves list null, which falls through to the not-found response.
			list = accountMapper.findSubAccountByNumber(subAccountVO);
		} catch (Exception e) {
			logger.info("查找子账号异常:"+e.getMessage());
			e.printStackTrace();
		}
		// Only the first row is returned when several match.
		if(list!=null&&list.size()>0){
			SubAccountVO vo = list.get(0);
			return getOkResponse(vo);
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
				getI18n("i18n_sub_not_exit", "子账号不存在!"));
	} 

	
	/**
	 * Validates the new password against the account's rules and builds one combined, translated
	 * message listing every unmet rule.
	 */
	public Response checkPassword(SubAccountVO subAccountVO){
		String pwd = subAccountVO.getNewPassword();
		// Rules come from getPasswordSecurity, which falls back to the super-admin's settings; if
		// neither exists the password passes every check.
		Response req =  getPasswordSecurity(subAccountVO.getElsAccount());
		ElsPasswordSecurityVO security = (ElsPasswordSecurityVO)req.getEntity();	
		String msg="";
		if(security!=null){
			// A minLength of 0 or less switches the length rule off.
			if(security.getMinLength()>0){
				if(pwd.length() < security.getMinLength())
					msg += getI18n("i18n_msg_greater", "长度大于等于")+" "+security.getMinLength()+" "+getI18n("i18n_label_A", "位");
			}
			// complexity is searched with indexOf, so any value containing "num", "lower", "upper"
			// or "char" enables that rule, e.g. "num,upper" enables two.
			if(security.getComplexity().indexOf("num")>=0){
				 Pattern p = Pattern.compile(".*\\d+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg))
		        		 msg +=",";	
		        	 msg += getI18n("i18n_msg_IncludeNumber", "包含数字");
		         }
			}
			
			if(security.getComplexity().indexOf("lower")>=0){
				 Pattern p = Pattern.compile(".*[a-z]+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg)){
		        		 msg +=",";
		        		// Once a phrase containing "包含" is in the message, later items are
		        		// appended without repeating that word, giving a joined list such as
		        		// "包含数字,小写字母".
		        		if(msg.indexOf("包含")>=0)
		        			 msg +=getI18n("i18n_label_Numericlowercase", "小写字母");
		        		else
		        		    msg += getI18n("i18n_msg_includeLowerCase", "包含小写字母");	
		        	 }else{
		        	     msg += getI18n("i18n_msg_includeLowerCase", "包含小写字母");	
		        	 }
		         }
			}
			
			if(security.getComplexity().indexOf("upper")>=0){
				 Pattern p = Pattern.compile(".*[A-Z]+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg)){
		        		 msg +=",";
		        		if(msg.indexOf("包含")>=0)
		        			 msg +=getI18n("i18n_label_Thecapitalletters", "大写字母");
		        		else
		        			msg += getI18n("i18n_label_IncludeThecapitalletters", "包含大写字母");
		        	 }else
		        		msg += getI18n("i18n_label_IncludeThecapitalletters", "包含大写字母");
		         }
			}
			
			if(security.getComplexity().indexOf("char")>=0){
				 // The class lists ASCII and full-width punctuation; hyphen, underscore, double
				 // quote, backslash and space are not in it, so "abc_123" does not satisfy the
				 // rule.
				 Pattern p = Pattern.compile(".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+.*");
		         Matcher m = p.matcher(pwd);
		         if(!m.matches()){
		        	 if(StringUtils.isNotBlank(msg)){
		        		 msg +=",";
		        		if(msg.indexOf("包含")>=0)
		        			 msg +=getI18n("i18n_label_Specialcharacters", "特殊字符");	
		        		else
		        			 msg += getI18n("i18n_label_Includespecialcharacters", "包含特殊字符");	
		        	 }else
		        		 msg += getI18n("i18n_label_Includespecialcharacters", "包含特殊字符");	 
		         }
			}
		}
		// Worked case: minLength 8, complexity "num,upper", password "abc" gives "密码必须 长度大于等于 8
		// 位,包含数字,大写字母" when the default texts are used.
		if(StringUtils.isNotBlank(msg)){
			msg = getI18n("i18n_msg_Passwordmust", "密码必须") +" "+msg;
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), msg);
		}
		// Success is a bare BaseVO; callers cast the entity to BaseVO and compare its status code
		// with FAIL.
		return Response.ok(new BaseVO()).build();
	}
	
	
	
	/**
	 * Self-service password change: policy check, account lookup, old password check, then update
	 * and a password record.
	 */
	@Override
	@Transactional
	public Response changePassword(SubAccountVO subAccountVO) {
		
		// The policy check runs before the account or old password is examined, so a weak new
		// password is reported even when the old one is wrong.
		Response req = checkPassword(subAccountVO);
		BaseVO result =  (BaseVO)req.getEntity();
		if(ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())){
			return req;	
		}
		
		// The same lookup the login uses, keyed by the VO's account pair.
		List<SubAccountVO> list = accountMapper.loginSubAccount(subAccountVO);
		if(list==null || list.isEmpty()){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist", "No Account found"));
		}		
	   
		SubAccountVO accountVO = list.iterator().next();
		String pwd = accountVO.getElsSubAccountPassword();
		// The old password is hashed with MD5 before comparing with the stored digest.
		if (!EncryptUtil.md5(subAccountVO.getOldPassword()).equals(pwd)){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_oldPasswordError", "旧密码错误"));
		}
		String newPassword = subAccountVO.getNewPassword();
		if(StringUtils.isEmpty(newPassword)){
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
		}
		
		// Only the digest is written. addPasswordRecord then receives the stored row and false,
		// which counts the change and clears the next-tip flag without texting the owner.
		subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
		
		String serviceUrl = findServiceURL(subAccountVO.getElsAccount());
		if(serviceUrl==null){
			accountMapper.updateSubAccountPassword(subAccountVO);
			addPasswordRecord(accountVO, false);
		} else{
			accountMapper.updateSubAccountPassword(subAccountVO);
			addPasswordRecord(accountVO, false);
		}
		
		return getOkResponse(subAccountVO);
	}
	

	
	/**
	 * Joins fileSystemPath, the separator and the stored logo path; on any error, including an
	 * unknown account, the exception is logged and an empty string is returned.
	 */
	@Override
    public Response getEnterpriseLogo(String elsAccount) {
        EnterpriseVO  enterpriseVO = new EnterpriseVO();
        String logo = "";
        try {
           enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
            String dbURL =  enterpriseVO.getLogo();
            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");
            logo = fileSystemPath + File.separator + dbURL;
           
        }catch (Exception e) {
            logger.error(e.getMessage());
        }

        return Response.ok(logo).build();
    }
	
	/**
	 * 根据制定的logoURL地址，获取图片地址
	 */
	@Override
	public Response doLogoURL(String logoURL){
	    // Same joining as getEnterpriseLogo for a caller-supplied relative path; a missing
	    // fileSystemPath property yields a path starting with "null".
	    String logo = "";
        try {
            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");
            logo = fileSystemPath + File.separator + logoURL;
        }catch (Exception e) {
            logger.error(e.getMessage());
        }
        return Response.ok(logo).build();
	}
	
	/* (non-Javadoc)
	 * @see com.selbelor.service.AccountService#checkSubAccountIsExist(com.selbelor.vo.SubAccountVO)
	 */
	@Override
	public Response checkSubAccountIsExist(SubAccountVO subAccountVO) {
		// Reads the ALL_SUB_ACCOUNT_KEY list for the account, filling it from findSubAccountList
		// on a miss. An empty list from the database is stored too, but counts as a miss next
		// time.
		String key = RedisKeyEnum.ALL_SUB_ACCOUNT_KEY.getValue() + subAccountVO.getElsAccount();
		List<SubAccountVO> listVOs = redisDao.getObjectList(key);
		if(listVOs!=null && listVOs.size()> 0 ){
			 logger.info("从缓存获取subAccountVO list");
		}else{
			SubAccountVO accountVO = new SubAccountVO();
			accountVO.setElsAccount(subAccountVO.getElsAccount());
			listVOs = accountMapper.findSubAccountList(accountVO);
			redisDao.setObjectList(key, listVOs);
		}
		
		// Returns "1" as soon as the requested sub-account number appears in the list, otherwise
		// "0"; a null requested number gives "0".
		for(SubAccountVO vo : listVOs){
			if(subAccountVO.getElsSubAccount()!=null && subAccountVO.getElsSubAccount()!="")
			if(subAccountVO.getElsSubAccount().equals(vo.getElsSubAccount()))
			return Response.ok("1").build();
		}
		return Response.ok("0").build();
	}
	
	/* (non-Javadoc)
	 * @see com.selbelor.service.AccountService#checkInfoIsExist(com.selbelor.vo.SubAccountVO)
	 */
	@Override
	public Response checkInfoIsExist(SubAccountVO subAccountVO) {
		// findSubAccountListByInfo is given whichever of email, phone or employee number is set;
		// verifySubAccount sets exactly one per call.
		List<SubAccountVO> lstVOs = accountMapper.findSubAccountListByInfo(subAccountVO);
		if(lstVOs.size()>0){
			// "0" (free) when nothing matches or when the first match is the same account pair, so
			// a record's own value does not count against it; any other first match gives "1".
			// Only the first row is examined.
			if(lstVOs.get(0).getElsAccount().equals(subAccountVO.getElsAccount()) 
					&& lstVOs.get(0).getElsSubAccount().equals(subAccountVO.getElsSubAccount()))
			return Response.ok("0").build();
			else
				return Response.ok("1").build();
		}
			
		else
			return Response.ok("0").build();
	}
	
	
	/**
	 * 校验用户信息
	 * @return
	 */
	private Response verifySubAccount(SubAccountVO subAccountVO){
		
		// Builds the duplicate report used by createSubaccount, updateSubaccount, copySubaccount,
		// updatePhone and updateMail; blank fields are skipped.
		String email = subAccountVO.getEmail();
		String telphone1 = subAccountVO.getTelphone1();
		String employeeNumber =  subAccountVO.getEmployeeNumber();
		
		// One query VO is reused for all three checks; each step clears the previous field so only
		// one attribute is tested at a time.
		SubAccountVO verifyVO = new SubAccountVO();
		verifyVO.setElsAccount(subAccountVO.getElsAccount());
		verifyVO.setElsSubAccount(subAccountVO.getElsSubAccount());
		
		// Labels of taken fields are concatenated; with email and phone taken the text is "邮箱 手机号
		// ", and callers append "已存在！请重新输入" to any non-empty text.
		StringBuffer buffer = new StringBuffer("");
		if(!StringUtils.isEmpty(email)){
			verifyVO.setEmail(email);
			Response response = checkInfoIsExist(verifyVO);
            if(response.getEntity() instanceof String){
                String result = (String)response.getEntity();
                if(result!="0"){
                	buffer.append(getI18n("i18n_account_title_email", "邮箱 "));
                }
            }
		}
			
		
		if(!StringUtils.isEmpty(telphone1)){
			// Email is cleared so this query matches on the phone alone.
			verifyVO.setEmail(null);
			verifyVO.setTelphone1(telphone1);
			Response response = checkInfoIsExist(verifyVO);
            if(response.getEntity() instanceof String){
                String result = (String)response.getEntity();
                if(result!="0")
                	buffer.append(getI18n("i18n_account_title_phonenumber", "手机号 "));
            }
		}
		
		if(!StringUtils.isEmpty(employeeNumber)){
			verifyVO.setTelphone1(null);
			verifyVO.setEmployeeNumber(employeeNumber);
			Response response = checkInfoIsExist(verifyVO);
            if(response.getEntity() instanceof String){
                String result = (String)response.getEntity();
                if(result!="0")
                	buffer.append(getI18n("i18n_account_title_employeenumber", "工号"));
            }
		}
		
		return Response.ok(buffer.toString()).build();
		
		
	}
	
	
	/**
	 * 超级管理员修改密码
	 * @param subAccountVO
	 * @return  subAccountVO
	 */
	@Override
	public Response adminChangePassword(SubAccountVO subAccountVO){
        
	    // No old password is needed here, unlike changePassword; only the policy check and the
	    // existence of the target sub-account gate the change.
	    Response req = checkPassword(subAccountVO);
        BaseVO result =  (BaseVO)req.getEntity();
        if(ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())){
            return req; 
        }
	    
        SubAccountVO subAccountInfo = new SubAccountVO();
		// The stored row supplies the name and phone that addPasswordRecord uses for the record
		// and the SMS.
		List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
		if(list==null || list.size()==0){
	           return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist", "No Account found"));
	    }
		subAccountInfo = list.get(0);  //获取该用户的账号信息
		
		String newPassword = subAccountVO.getNewPassword();
        if(StringUtils.isEmpty(newPassword)){
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
        }
        subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
        
        try{
            // The update runs before the session comparison; a missing session attribute throws
            // after the password is already changed and is only logged.
            accountMapper.updateSubAccountPassword(subAccountVO);
            /** 1、获取当前登录用户的elsAccount和elsSubAccount  2、判断要更改密码的用户是否是当前登录的用户 */
            HttpServletRequest request = ContextFilter.context.get();
            String currElsAccount = request.getSession().getAttribute("elsAccount").toString();
            String currElsSubAccount = request.getSession().getAttribute("elsSubAccount").toString();
            // Changing another user's password passes true, which sets nextTip to 1 and texts the
            // owner; changing one's own passes false.
            if(subAccountInfo.getElsAccount().equals(currElsAccount) && subAccountInfo.getElsSubAccount().equals(currElsSubAccount)){
                addPasswordRecord(subAccountInfo, false);
            }else{
                addPasswordRecord(subAccountInfo, true);
            }
            
        }catch(Exception e){
            // Errors are only logged; the response is OK with the VO either way.
            e.printStackTrace();
            logger.error("修改密码错误 " + e.getMessage());
        }

        return Response.ok(subAccountVO).build();
	   
	}
	
	/**
	 * 超级管理，修改密码, 插入密码更改记录
	 */
	@Override
	public int insertPasswordRecord(PasswordRecordVO passwordRecordVO){
	    
	    // Always returns 0: the mapper's result is not kept, and insert failures are logged only.
	    // The mapper is chosen by the record's ELS account.
	    int result = 0;
        try{
            DALClientService.getMapper(passwordRecordVO.getElsAccount(), PasswordRecordMapper.class).insertSelective(passwordRecordVO);
        }catch(Exception e){
            e.printStackTrace();
            logger.error("插入密码更改记录失败 " + e.getMessage());
        }
        
        return result;
	}


	@Override
    public EnterpriseVO findEnterpriseInfo(String elsAccount) {
		// Null or empty account returns null without touching Redis.
		if(StringUtils.isEmpty(elsAccount)){
			return null;
		}
		// Cache-aside on ENTERPRISE_KEY_PREFIX plus the account number.
		EnterpriseVO enterpriseVO = redisDao.get(RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue()+elsAccount, EnterpriseVO.class);
		if(enterpriseVO!=null){			
			logger.info("从缓存获取enterpriseVO");
			return enterpriseVO;
		} else{
			enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
			// A null from the database is not cached, so unknown accounts are queried every time.
			if(enterpriseVO!=null){
				redisDao.set(RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue()+elsAccount, enterpriseVO);
			}
			return enterpriseVO;
		}
	}



	/**
     * 为账号生成手机验证码并保存到会话中
     * @param subAccountVO
     * @return
     */
    @Override
    public Response getPhoneValiteCode(SubAccountVO subAccountVO) {
        // Result "0" when the sub-account is unknown or has no phone, "1" once a code has been
        // sent.
        SubAccountVO accountInfo = new SubAccountVO();
        // Looked up by the keys the caller sends, before any login, since this starts a
        // forgotten-password flow.
        List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
        if(list==null || list.size()==0){
               return Response.ok("0").build();
        }
        accountInfo = list.get(0); //获取该用户的账号信息
        String phoneNum = accountInfo.getTelphone1();
        if(phoneNum != null && phoneNum != ""){
            Date date = new Date() ;
            Random rand = new SecureRandom();
            // nextInt(999999) gives 0 to 999998 with no zero padding, so a code such as 4821 has
            // four digits.
            String valiteCode = String.valueOf(rand.nextInt(999999)); //随机产生最多六位数的动态密码
            String content = getI18n("i18n_account_msg_findPassword","找回 密 码, 您的手机 验 证 码为 : ")+ valiteCode;
            HttpServletRequest request = ContextFilter.context.get();
            // Only the MD5 digest goes into the session, with the account pair and the send time;
            // ResetPassword and valiteAccountInfo later hash the user's input and compare it with
            // this digest.
            String md5code = EncryptUtil.md5(valiteCode);
            request.getSession().setAttribute("valiteCode", md5code);
            request.getSession().setAttribute("valiteElsAccount", subAccountVO.getElsAccount());
            request.getSession().setAttribute("valiteElsSubAccount", subAccountVO.getElsSubAccount());
            request.getSession().setAttribute("phoneValitedate", date);
            logger.info("phone valite code sent, elsAccount=" + subAccountVO.getElsAccount());
            
            Map<String, String>  codeList= new HashMap<String, String>();
            codeList.put("code", valiteCode);
            // The code reaches the user only through the SMS; the response body is just "1".
            sendAliyun(phoneNum, SmsTemplateEnum.VALIDATE_CODE.getValue(), codeList);
            return Response.ok("1").build();
        }else
            return Response.ok("0").build();
     
    }

	/**
	 * 获取所有直接/间接关联的elsAccount
	 */
	 @Override
	 public List<String> getAllChildElsAccount(String elsAccount) {
		 // Gathers every descendant through the recursive overload, then drops repeated account
		 // numbers keeping first-seen order, so an enterprise reachable through two parents
		 // appears once.
		 ArrayList<EnterpriseVO> childList = new ArrayList<EnterpriseVO>();
		 getAllChildElsAccount(elsAccount,childList, 1);
		 List<String> list = new ArrayList<String>();
		 for(EnterpriseVO enter : childList){
			 String childElsAccount = enter.getElsAccount();
			 if(!list.contains(childElsAccount))
				 list.add(childElsAccount);
		 }
		 return list;
	}
	 
	 /**
	  * Each call adds the direct children from findEnterpriseByParentElsAccount and recurses into
	  * each. level is 2 at the first check and grows by one per generation; the call that sees 21
	  * still adds its children but goes no deeper, so up to 20 generations are collected and a
	  * loop in the parent links cannot recurse forever.
	  */
	 private void getAllChildElsAccount(String elsAccount, ArrayList<EnterpriseVO> list, int level){
		 List<EnterpriseVO> childList = accountMapper.findEnterpriseByParentElsAccount(elsAccount);
		 level++;
		 if(childList!=null && childList.size()>0){
			 list.addAll(childList);
			 // 最多递归20级
			 if(level>20){
				return;
			}
			 for(EnterpriseVO enterprise : childList){
				 getAllChildElsAccount(enterprise.getElsAccount(), list, level);
			 }	 
		 }
	 }
	 
	 
	 @Override
	 public List<String> getAllParentElsAccount(String elsAccount) {
		 // Ancestors in order from nearest parent upward.
		 ArrayList<String> parentList = new ArrayList<String>();
		 getAllParentElsAccount(elsAccount,parentList, 1);
		 return parentList;
	}

	 
	 
	/**
	 * Moves one parent up per call, adding each parent once; stops at an enterprise without
	 * parentElsAccount or after 20 ancestors. Every account on the chain must exist, since its row
	 * is dereferenced without a null check.
	 */
	private void getAllParentElsAccount(String elsAccount, List<String> list, int level){	
		EnterpriseVO enterprise = accountMapper.findEnterpriseByNumber(elsAccount); 
		 level++;
		 if(!StringUtils.isEmpty(enterprise.getParentElsAccount())){
			 if(!list.contains(enterprise.getParentElsAccount())){
				 list.add(enterprise.getParentElsAccount());
			 }
			 // 最多递归20级
			if(level>20){
				return;
			}
				 getAllParentElsAccount(enterprise.getParentElsAccount(), list, level);
		 }
	}	 
	 
	
	
	
	
	@Override
	public Response findAllChildEnterprise(String elsAccount) {
		// Same recursion as getAllChildElsAccount, but returns the enterprise rows themselves.
		ArrayList<EnterpriseVO> childList = new ArrayList<EnterpriseVO>();
		getAllChildElsAccount(elsAccount, childList, 1);
		PageListVO pageListVO = new PageListVO();
		List<EnterpriseVO> resultList = new ArrayList<EnterpriseVO>();		
		Map<String,EnterpriseVO> childMap = new HashMap<String,EnterpriseVO>();
		
		// The map keeps the first row seen per account number, so duplicates reached through
		// different parents are dropped.
		for(EnterpriseVO enter : childList){
			String childElsAccount = enter.getElsAccount();
			if(!childMap.containsKey(childElsAccount)){
				childMap.put(childElsAccount, enter);
				resultList.add(enter);
			}
		}		
		pageListVO.setRows(resultList);
		pageListVO.setTotal(resultList.size());
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response findParentOrChildSubAccountList(String elsAccount, String type) {
		// type "parent" lists sub-accounts of all ancestors, "child" of all descendants, "all"
		// ancestors, then descendants, then the account itself; any other value lists only the
		// account's own. A null type throws.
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
		// Completes the forgotten-password flow started by getPhoneValiteCode.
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
		// The session must hold the account pair stored when the code was sent, and it must equal
		// the submitted pair; otherwise "账号不一致" is returned.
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
			// The submitted code is hashed and compared with the stored digest; a session without
			// a code holds "" here and never matches.
			String md5Session = EncryptUtil.md5(valiteCode);
			// 校验验证码是否一致
			if (md5Session.equals(valiteCodeSession)) {
				// The three attributes are removed before the update, so a code works once even if
				// the update then fails.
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
				// The digest is written onto the stored row; the result is "1" on success and "0"
				// on an update error or a wrong code.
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
		// Records a password change: loads or creates the policy row, increments changeTime, sets
		// nextTip from Sended, marks the state NORMAL, writes a history row and, when Sended and a
		// phone exists, texts the owner the change time. Returns 0 for a null or blank account,
		// else insertPasswordRecord's result, which is 0.
		PasswordPolicyVO passwordPolicyVO = new PasswordPolicyVO();
		Date date = new Date();
		if (subAccountVO != null && !StringUtils.isBlank(subAccountVO.getElsAccount())) {
			// The updater fields come from the session user, who may differ from the account being
			// changed, as in admin resets.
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
				// A failed lookup leaves the query object in place, so it is then updated as if
				// found, starting from changeTime 0.
				passwordPolicyVO = passwordPolicyMapper.selectByPrimaryKey(passwordPolicyVO);
			} catch (Exception e) {
			}
			// 没有查到修改密码信息，插入初始数据
			if (passwordPolicyVO == null) {
				// A fresh row starts at changeTime 0 and is inserted before the common update
				// below, which raises it to 1.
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
			// A stored changeTime of 3 becomes 4; null is first treated as 0.
			int changeTotal = passwordPolicyVO.getChangeTime();
			passwordPolicyVO.setChangeTime(changeTotal + 1);
			// nextTip 1 is what getAccountPassWordPolicy reports as WARN; 0 reports NORMAL.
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
			// The history row is written after the policy update, whatever that update's outcome.
			int result = this.insertPasswordRecord(passwordRecord);
			// The owner is texted only when Sended is true and a phone is on the row; the template
			// receives the change time as "date".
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
		// Checks a phone code without consuming it. Results: "6" when no code was issued in this
		// session, "4" when the account pair differs from the one the code was issued for, "1" on
		// a match, "0" or "5" on a wrong code.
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
				// A session without a code leaves "" here, which never equals a digest.
				String valiteCodeSession = "";
				if (request.getSession().getAttribute("valiteCode") != null) {
					valiteCodeSession = request.getSession().getAttribute("valiteCode").toString();
				}
				String md5Session = EncryptUtil.md5(valiteCode);
				// 校验验证码是否一致
				if (valiteCodeSession.equals(md5Session)) {
					return Response.ok("1").build();
				} else {
					// "5" is returned when DataFormatUtil.compareDate, asked for minutes, reports
					// more than 3 between the two dates; otherwise "0".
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
		// Builds a key object only (null for an unknown sub-account); nothing is inserted here.
		PasswordPolicyVO passwordPolicy = createPasswordPolicy(subAccountVO);
		PasswordPolicyVO passwordInfo = null;
		if (passwordPolicy != null) {
			passwordInfo = passwordPolicyMapper.selectByPrimaryKey(passwordPolicy);
		}
		if (passwordInfo != null) {
			// The stored state is read before the copy below overwrites passwordStation with the
			// default.
			int status = passwordInfo.getPasswordStation();
			passwordInfo.setElsAccount(passwordPolicy.getElsAccount());
			passwordInfo.setElsSubAccount(passwordPolicy.getElsSubAccount());
			passwordInfo.setCreateDate(passwordPolicy.getPasswordCreateDate());
			passwordInfo.setPasswordCreateDate(passwordPolicy.getPasswordCreateDate());
			passwordInfo.setPasswordStation(passwordPolicy.getPasswordStation());
			int nextTip = passwordInfo.getNextTip();
			// State 0 gives LOCKED; otherwise nextTip 1 gives WARN and anything else NORMAL. No
			// stored row also gives NORMAL.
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
	
	/**
	 * Returns an empty VO for a null argument, null when the sub-account does not exist, and
	 * otherwise a default row: state 1, changeTime 0, showTip and nextTip 1, dates now and updater
	 * from the session.
	 */
	private PasswordPolicyVO createPasswordPolicy(SubAccountVO subAccountVO){
		SubAccountVO subAccountInfo = null;
		Date date = new Date();
		String user = this.getCreateUser();
		PasswordPolicyVO passwordPolicyVO = new PasswordPolicyVO();
		String elsAccount = "";
		String elsSubAccount = "";
		// The row's existence is confirmed first; the key fields come from the argument, not from
		// the stored row.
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
		// The new flag comes from the caller's VO; login, agentLogin, loginWithoutPwd and loginLD
		// all refuse an account whose frozenFlag is "Y".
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
		// No total is set, so callers get rows only.
		List<SubAccountVO> rows = accountMapper.findSubAccountsByRole(subAccountRoleVO);
		PageListVO pageListVO = new PageListVO();
		pageListVO.setRows(rows);
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response agentSubaccount(AccountAgentVO agentVo) {
		logger.info("Enter into method AccountServiceImpl.agentSubaccount.AccountAgentVo:" + agentVo.toString());
		// Counts existing agent records that conflict with the new one; only a count of 0 inserts,
		// otherwise a BusinessException aborts, and it also propagates out of updateAccountAgent.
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
		// Reads one agent record by the VO's keys.
		AccountAgentVO agent = accountAgentMapper.read(agentVo);
		return getOkResponse(agent);
	}

	@Override
	public Response queryAgentSubAccount(AccountAgentVO agentVo) {
		// A null VO gives an empty OK response; query errors are logged and return whatever was
		// filled before the error.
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
		// Unlike findEnterpriseInfo this stores whatever the database returns, and a null or empty
		// account leaves an empty VO.
		EnterpriseVO enterpriseVO = new EnterpriseVO();
		if (elsAccount != null && !elsAccount.isEmpty()) {
			enterpriseVO = redisDao.get(
					RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue() + elsAccount, EnterpriseVO.class);
			if (enterpriseVO == null) {
				enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
				redisDao.set(RedisKeyEnum.ENTERPRISE_KEY_PREFIX.getValue() + elsAccount,
						enterpriseVO);
			}
		}
		// A stored relative logo path is prefixed with fileSystemPath and the separator; a blank
		// one is left as it is.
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
 	    	// Reads sso.login.url from the "sso" resource bundle and returns it as forwardUrl with
 	    	// status "200". ResourceBundle throws when the bundle or key is absent, which the
 	    	// catch turns into an error response.
 	    	SubAccountVO subAccount = new SubAccountVO();
 	    	subAccount.setStatusCode("200");
 	    	ResourceBundle bundle = ResourceBundle.getBundle("sso");
			// A blank value returns status "200" with a message and no forwardUrl.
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

	/*
	 * 代理登陆
	 */
	@Override
	public Response agentLogin(AccountAgentVO agentVo) {
		// Switches the session to act as another sub-account of the same ELS account. The caller
		// is identified by the session's elsSubAccount, which becomes the agent; the target is the
		// VO's elsSubAccount.
		final HttpServletRequest request = ContextFilter.context.get();

		String elsAccount = agentVo.getElsAccount();
		String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
		String subAccountName = (String) request.getSession().getAttribute("username");
		// Setting the sub-account back to itself leaves the target unchanged; the agent field is
		// filled from the session.
		String agentSubAccount = agentVo.getElsSubAccount();
		agentVo.setElsSubAccount(agentSubAccount);
		agentVo.setAgentSubAccount(elsSubAccount);
		final String language = (String)request.getSession().getAttribute("language");

		// isAgent must return a current authorisation for this target and agent; none means the
		// agency has expired.
		List<AccountAgentVO> agentList = accountAgentMapper.isAgent(agentVo);
		if (agentList.size() > 0) {
			agentVo = agentList.get(0);
		} else {
			return getErrorResponse(ResponseCodeEnum.ERROR.getValue(), getI18n("i18n_the_term_of_agency_is_over", "代理期限已过！"));
		}
		if (elsAccount != null) {
			// Removes one occurrence of the agent's own entry from the online-account list before
			// the session is relabelled as the target.
			redisDao.lrem("key_onlineElsAccountList#", 1, elsAccount + "_" + elsSubAccount);
		}
		SubAccountVO subAccountVO = new SubAccountVO();
		subAccountVO.setElsAccount(elsAccount);
		subAccountVO.setElsSubAccount(agentSubAccount);
		// The target account row supplies every value written to the session below.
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
			// The cookie subject becomes the target's "<els>_<sub>", so SSO identifies the session
			// as the target from here on.
			SSOHelper.setSSOCookie(request, response, st, true);
			SSOToken token = (SSOToken) SSOHelper.getToken(request);
			logger.info("token=" + token);
		} catch (Exception e) {
			logger.info("SSOToken exception" + e.getMessage());
		}

		// agentSubAccount and agentUsername keep the real user; the displayed username becomes
		// "<agent>代理<target>" and isAgent "Y" marks the session.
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
			// accountRole carries the enterprise's fbk1 for the target; the session language is
			// kept from before the switch.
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
			// Adds the target to the two online lists when absent, on a separate thread; no
			// system-log entry is written for agent logins.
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
		// Only codes with status 1 received by this account are candidates.
		ElsRegisterCodeVO queryVO = new ElsRegisterCodeVO();
		queryVO.setReceiveEls(elsAccount);
		queryVO.setCodeStatus(1);
		List<ElsRegisterCodeVO> elsRegisterCodeVOs = elsRegisterCodeMapper.selectByPrimaryKey(queryVO);
		if (elsRegisterCodeVOs.size() > 0) {
			// One candidate is chosen at random, so repeated calls may return different codes.
			Random rand = new Random();
			int randNum = rand.nextInt(elsRegisterCodeVOs.size());
			return Response.ok(elsRegisterCodeVOs.get(randNum)).build();
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_no_ver_code", "没有验证码"));
	}

    @Override
    public Response supplierSubAccountList(SubAccountVO subAccountVO) {
        // An empty sub-account filter becomes null, as in findSubAccountList.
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
		// statusCode is SUCCESS only when the name is taken, with the owning account and its 1001
		// sub-account's name; when the name is free, or on error, statusCode stays unset.
		BaseVO baseVO = new BaseVO();
		try {
			String fullName = enterpriseVO.getFullName();
			String elsAccount = accountMapper.checkEnterpriseExistByName(fullName);
			if (!StringUtils.isEmpty(elsAccount)) {
				// The owning account's 1001 sub-account must exist, else the error is logged and
				// an empty BaseVO is returned.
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
			// Five-digit code kept in the session under a key that includes the phone number, with
			// the issue time in milliseconds; checkVerificationByTelphone reads both back.
			String verificationCode = RandomUtil.generateNumber(5);
			request.getSession().setAttribute("telphone_verify_code#" + telphone, verificationCode);
			request.getSession().setAttribute("telphone_verify_PERIOD#" + telphone, new Date().getTime());
			Map<String, String> codeList = new HashMap<String, String>();
			codeList.put("code", verificationCode);
			// Sending failures go to the catch and return the failure message; the code stays in
			// the session.
			sendAliyun(telphone, SmsTemplateEnum.VALIDATE_CODE.getValue(), codeList);
		} catch (Exception e) {
			e.printStackTrace();
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_get_ver_code_failure", "获取验证码失败"));
		}
		return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_get_ver_code_success", "获取验证码成功")));
	}

	@Override
	public Response checkVerificationByTelphone(String telphone, String verificationCode) {
		// Codes stay valid for 600 seconds.
		long period = 600l;
		try {
			final HttpServletRequest request = ContextFilter.context.get();
			HttpSession session = request.getSession();
			Object sessionVeriCode = session.getAttribute("telphone_verify_code#" + telphone);
			// The comparison ignores case; a wrong or missing code returns "验证码错误" at once.
			if (sessionVeriCode != null && sessionVeriCode.toString().equalsIgnoreCase(verificationCode)) {
				Object sessionMils = session.getAttribute("telphone_verify_PERIOD#" + telphone);
				if (sessionMils != null) {
					// interval/1000 is integer division, so 599,999 ms counts as 599 s and passes
					// while 600,000 ms counts as 600 s and fails. An expired code, a missing
					// timestamp or an exception all end in the "expired, get a new one" message.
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
		// A single replace call stores the whole rule set for the account given in the VO.
		elsPasswordSecurityMapper.replace(elsPasswordSecurityVO);
		return Response.ok().build();
	}

	@Override
	public Response getPasswordSecurity(String elsAccount) {
		ElsPasswordSecurityVO elsPasswordSecurityVO = elsPasswordSecurityMapper.read(elsAccount);
		// 未配置时使用超级管理员的设置
		if (elsPasswordSecurityVO == null) {
			// If the super-admin row is also missing the entity is null, and checkPassword then
			// applies no rules.
			elsPasswordSecurityVO = elsPasswordSecurityMapper.read(CommonEnum.SUPER_ADMIN.getValue());
		}
		return Response.ok(elsPasswordSecurityVO).build();
	}

	@Override
	public Response getValidateCode(SubAccountVO subAccountVO, String type) {
		// Six-digit code. Type "phone" texts it, "mail" emails it, any other type sends nothing
		// and still returns OK.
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
			// The session keeps md5(number + code), so the code verifies only for the same number;
			// 600,000 ms is 10 minutes.
			request.getSession().setAttribute("phoneCodeExpireTime", new Date().getTime() + 600000L);
		} else if ("mail".equals(type)) {
			// The mail side mirrors the phone side with its own session keys, so a pending phone
			// code and a pending mail code can coexist.
			MailUtil.sendMail(subAccountVO.getEmail(), "您的验证码为" + validateCode, "修改邮箱验证");
			request.getSession().setAttribute("mailCode", EncryptUtil.md5(subAccountVO.getEmail() + validateCode));
			request.getSession().setAttribute("mailCodeExpireTime", new Date().getTime() + 600000L);
		}
		return Response.ok().build();
	}

	@Override
	public Response updatePhone(SubAccountVO subAccountVO) {
		// Requires an earlier getValidateCode("phone") in this session for exactly this number.
		Response req = checkValidateCode("phone", subAccountVO.getTelphone1(), subAccountVO.getIdentifyCode());
		BaseVO result = (BaseVO) req.getEntity();
		if (ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())) {
			return req;
		}
		// The update VO carries only the keys and the new number, so no other column of the
		// sub-account is written.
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
		// Runs only after both the code check and the duplicate check pass.
		accountMapper.updateSubAccount(updateVO);
		return Response.ok().build();
	}

	@Override
	public Response updateMail(SubAccountVO subAccountVO) {
		// Same sequence as updatePhone for the email address and the "mail" code.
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

	/**
	 * Checks a code issued by getValidateCode for the same session and target.
	 */
	public Response checkValidateCode(String type, String target, String validateCode) {
		HttpServletRequest request = ContextFilter.context.get();
		// Recomputes md5(target + code) in the same order used when the code was sent, so target T
		// with code C hashes T followed by C.
		String code = EncryptUtil.md5(target + validateCode);
		if ("phone".equals(type)) {
			if (request.getSession().getAttribute("phoneCode") == null) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_get_code_again", "请重新获取验证码"));
			}
			String sessionCode = request.getSession().getAttribute("phoneCode").toString();
			long expireTime = (Long) request.getSession().getAttribute("phoneCodeExpireTime");
			// Order of results: no stored code, then expired (expiry earlier than now), then
			// mismatch; a mismatch leaves the stored code in place.
			if (expireTime < new Date().getTime()) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_ver_code_expire", "验证码已过期"));
			}
			if (!code.equals(sessionCode)) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误"));
			}
			// Success removes both attributes, so a verified code cannot confirm a second change.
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
		// An unrecognised type skips all checks and returns this plain success.
		return Response.ok(new BaseVO()).build();
	}

	@Override
	public Response querySubAccount(SubAccountVO subAccountVO) {
		PageListVO pageListVO = new PageListVO();
		// No total is set on the page.
		List<SubAccountVO> lstData = accountMapper.querySubAccount(subAccountVO);
		pageListVO.setRows(lstData);
		return Response.ok(pageListVO).build();
	}

	@Override
	public Response findSubAccountByKeyWord(SubAccountVO subAccountVO) {
		PageListVO pageListVO = new PageListVO();
		try {
			// Errors return an error response; the failure fields set on the page object in the
			// catch are not sent.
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
			// Returns the enterprise rows for the given account numbers as a plain list.
			List<EnterpriseVO> list = accountMapper.findEnterpriseAddress(elsAccounts);
			return Response.ok(list).build();
		} catch (Exception e) {
			logger.error("findEnterpriseAddress failed:", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_error_find_company_add", "公司地址查找出错!"));
		}
	}

	@Override
	public int checkTelphone(EnterpriseVO enterpriseVO) {
		// Number of sub-accounts using the enterprise's contact phone.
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
				// A sale-type enterprise cannot copy a user into the purchase role.
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_cannot_build_new_purchase", "供应商不能新建采购角色"));
			}
		}

		// 校验子账号，返回非空内容表示已存在
		Response response = verifySubAccount(subAccountVO);

		// The same duplicate check as createSubaccount, run with the source account pair.
		if (response.getEntity() instanceof String) {
			String result = (String) response.getEntity();
			if (!result.equals("")) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), result + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
			}
		}

		// The VO names the source sub-account by its keys and carries the new user's name, phone,
		// email, station and password; copycontext lists which extras to clone.
		String elsAccount = subAccountVO.getElsAccount();
		List<String> copycontexts = subAccountVO.getCopycontext();
		String elsSubAccountPassword = subAccountVO.getElsSubAccountPassword();
		String telphone1 = subAccountVO.getTelphone1(); // 获取子用户电话
		String email = subAccountVO.getEmail(); // 获取子账号邮箱
		String station = subAccountVO.getStation(); // 获取岗位id
		
		SubAccountVO subAccountVO2 = new SubAccountVO();
		try {
			// The new number comes from findNextSubAccount, and the new row takes the source's
			// validity date.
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
			// The source row was read with findSubAccountVOall; an unknown source throws before
			// this point and the method exits with an exception.
			subAccountVO2.setAccountValidityDate(subAccountVo0.getAccountValidityDate());

			// The enterprise account comes from configuration, falling back to the caller's own
			// account.
			Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
			String enterpriseEls = config.getProperty("enterpriseEls");
			if (StringUtils.isBlank(enterpriseEls)) {
				enterpriseEls = subAccountVO.getElsAccount();
			}

			// When this URL is non-blank, each copied set is also batch-inserted through the
			// remote mapper before the local insert.
			String serviceUrl = findServiceURL(enterpriseEls) ;
			if (CollectionUtils.isNotEmpty(copycontexts)) {
				for (int i = 0; i < copycontexts.size(); i++) {
					// Codes: "1" app grants, "2" resource grants, "3" account-specific data rules
					// with their items, "4" roles, "5" personal parameters. Unknown codes are
					// ignored and a code listed twice is copied twice.
					switch (copycontexts.get(i)) {
					case "1":
						// 复制APP权限
						List<AccountAppVO> appVOs = DALClientService.getMapper(elsAccount, AccountAppMapper.class).queryAccountAppListByEls(subAccountVO);
						// An empty source set inserts nothing, locally or remotely.
						if (CollectionUtils.isNotEmpty(appVOs)) {
							List<AccountAppVO> appList = new ArrayList<AccountAppVO>();
							for (int j = 0; j < appVOs.size(); j++) {
								AccountAppVO accountAppVO = new AccountAppVO();
								accountAppVO.setElsAccount(elsAccount);
								accountAppVO.setElsSubAccount(elsSubAccount);
								accountAppVO.setAppId(appVOs.get(j).getAppId());
								appList.add(accountAppVO);
							}
							// The remote batch goes first; if it throws, the local batch for that
							// item is not attempted.
							if(StringUtils.isNotBlank(serviceUrl)) {
							    dalClientService.getRemoteMapper(serviceUrl, AccountAppMapper.class).batchInsert(appList);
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
								dalClientService.getRemoteMapper(serviceUrl, AccountResourceMapper.class)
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
						// Only rules of type 2 whose target is the source sub-account are copied;
						// the copies target the new sub-account.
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
								// insert must fill the new rule's id, because the copied items
								// below attach to it; the items are read by the source rule's id.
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
									ruleItemVO.setSortOrder(ruleItemVOs.get(k).getSortOrder());
									ruleItemList.add(ruleItemVO);
								}
								if(StringUtils.isNotBlank(serviceUrl)) {
									dalClientService.getRemoteMapper(serviceUrl, RuleItemMapper.class).batchInsert(ruleItemList);
								}
								DALClientService.getMapper(elsAccount, RuleItemMapper.class)
										.batchInsert(ruleItemList);
							}
						}
						break;
					case "4":
						// 复制岗位角色
						List<SubAccountRoleVO> subRoleVos = DALClientService.getMapper(elsAccount, SubAccountRoleMapper.class).getSubAccountRoleByAccount(subAccountVO);
						// Each copied role row keeps the source role code and takes the new
						// account pair.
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
								dalClientService.getRemoteMapper(serviceUrl, SubAccountRoleMapper.class).batchInsert(subRoleList);
							}
							DALClientService.getMapper(elsAccount, SubAccountRoleMapper.class)
									.batchInsert(subRoleList);
						}
						break;
					case "5":
						// 复制个人设置
						List<ElsSubaccountParamVO> paramVOs = DALClientService.getMapper(elsAccount, ElsSubaccountParamMapper.class).queryElsSubaccountParamVOByEls(subAccountVO);
						// Parameter ids and values are copied unchanged.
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
								dalClientService.getRemoteMapper(serviceUrl, ElsSubaccountParamMapper.class)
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
			// Any error returns a generic failure; the sub-account row, inserted last, is then not
			// created.
			e.printStackTrace();
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_copy_user_exception", "复制用户异常!"));
		}

		return Response.ok(subAccountVO2).build();
	}

	@Override
	public Response findSubAccountInfoList(SubAccountVO subAccountVO) {
		PageListVO pageListVO = new PageListVO();
		try {
			// Rows are fetched only when the count is positive; the status code says whether the
			// query ran.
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
		// The current server time in epoch milliseconds, with a SUCCESS status code.
		data.put("statusCode", ResponseCodeEnum.SUCCESS.getValue());
		data.put("serviceTime", new Date().getTime());
		return Response.ok(data).build();
	}

	@Override
	public Response findEnterpriseByKeyword(EnterpriseVO enterpriseVO) {
		PageListVO pageListVO = new PageListVO();
		try {
			// A zero count still returns an empty row list with total 0.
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
			// Same count-then-rows pattern as findEnterpriseByKeyword.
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
			// Template parameters for the price warning; the value passed as pxPrice is sent under
			// the key "xyPrice".
			Map<String,String> codeList = new HashMap<>();
			codeList.put("elsAccount", elsAccount);
			codeList.put("sku", sku);
			codeList.put("platformCode", platformCode);
			codeList.put("price", price);
			codeList.put("xyPrice", pxPrice);
			// A new SmsAsynTask is made per call; a sending exception returns the failure message.
			SmsAsynTask sms = new SmsAsynTask();
			sms.sendAliyunSms(telphone, SmsTemplateEnum.WARNING_FOR_PRICE_STATUS.getValue(), codeList);

		} catch (Exception e) {
			logger.error("warningForPriceStatus failed:", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_failure_send_SMS", "发送通知短信失败"));
		}
		return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), "发送通知短信成功"));
	}

	@Override
	public Response getAdminloginStatus() {
		// 30×20 = 600 seconds after the last successful admin verification.
		long period = 30 * 20;
		HttpSession session = ContextFilter.context.get().getSession();
		Object sessionAdminPeriod = session.getAttribute("ELS_ADMIN_PERIOD#");
		// Without a stored time the response carries no entity.
		if (!(sessionAdminPeriod == null || sessionAdminPeriod == "")) {
			// 当前时间-上一次登录时间
			long interval = new Date().getTime() - (long)sessionAdminPeriod;
			// Within the window the entity is SUCCESS's value; after it, an empty response.
			if (interval / 1000 < period)
				return Response.ok(ResponseCodeEnum.SUCCESS.getValue()).build();
		}

		return Response.ok().build();
	}

	@Override
	public Response sendVerificationCode() {
		try {
			HttpServletRequest request = ContextFilter.context.get();
			// Six-digit code stored with its issue time for verification to check.
			String verificationCode = RandomUtil.generateNumber(6);
			request.getSession().setAttribute("els_admin_verification#", verificationCode);
			request.getSession().setAttribute("els_admin_verification_period#", new Date().getTime());
			Map<String,String> codeList = new HashMap<>();
			codeList.put("code", verificationCode);
			// Every number in adminPhone receives the code, so a configured "A,B" texts both.
			// Errors, including a missing property, are logged and the reply still reports
			// success.
			String[] arr=adminPhone.split(",");
			List<String> adminPhoneList=Arrays.asList(arr);
			for(String adminPhone:adminPhoneList) {
				sendAliyun(adminPhone, SmsTemplateEnum.ADMIN_VALIDATE_CODE.getValue(), codeList);
			}
		} catch (Exception e) {
			logger.error("    public Response sendVerificationCode()  failed:", e);
		}
		return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_get_ver_code_success", "获取验证码成功")));
	}

    /**
     * Must equal the literal keys written by sendVerificationCode.
     */
    private final static String SESSION_KEY_VERIFICATION = "els_admin_verification#";
    private final static String SESSION_KEY_PERIOD = "els_admin_verification_period#";

    @Override
    public Response verification(String verification) {
        // 300 seconds, with the same integer division as checkVerificationByTelphone: 299,999 ms
        // passes and 300,000 ms fails.
        long period = 300l;
        try {
            HttpServletRequest request = ContextFilter.context.get();
            HttpSession session = request.getSession();
            Object object = session.getAttribute(SESSION_KEY_VERIFICATION);
            // A missing or different code fails at once; the comparison ignores case.
            if (object == null || !object.toString().equalsIgnoreCase(verification)) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误！"));
            }

            object = session.getAttribute(SESSION_KEY_PERIOD);
            if (object != null) {
                long currentTime = new Date().getTime();
                long interval = currentTime - (long) object;
                // An expired code or a missing timestamp falls through to the "expired, get a new
                // one" message.
                if (period > interval / 1000) {
                	session.removeAttribute(SESSION_KEY_VERIFICATION);
                	session.removeAttribute(SESSION_KEY_PERIOD);
                	// Stamping this time opens the 600-second window that getAdminloginStatus
                	// reports.
                	session.setAttribute("ELS_ADMIN_PERIOD#", new Date().getTime());
                    return Response.ok(ResponseCodeEnum.SUCCESS.getValue()).build();
                }
            }
        } catch (Exception e) {
            logger.error("verification failed:", e);
        }
        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_ver_code_failure_get_again", "验证码已经失效，请重新获取！"));
    }

	@Override
	@Transactional
	public Response resetPassword(List<SubAccountVO> record) {
		try {

			// A null or empty list resets nothing and returns OK.
			if (CollectionUtils.isNotEmpty(record)) {
				for (SubAccountVO subAccountVO : record) {
					SubAccountVO subAccountVO1 = new SubAccountVO();
					subAccountVO1.setElsAccount(subAccountVO.getElsAccount());
					subAccountVO1.setElsSubAccount(subAccountVO.getElsSubAccount());
					// Every listed sub-account gets the MD5 of the resetPassword system property;
					// the mapper is picked per ELS account.
					subAccountVO1.setElsSubAccountPassword(EncryptUtil.md5(SysProperties.INSTANCE.getSysProperties().getProperty("resetPassword")));
					subAccountVO1.setLastUpdateDate(new Date());
					// Only the keys, password and last-update date are set, so other columns are
					// left unchanged.
					DALClientService.getMapper(subAccountVO.getElsAccount(), AccountMapper.class).updateSubAccountPassword(subAccountVO1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(record.get(0).getElsAccount() + "重置密码异常：" + e.getMessage());
			throw new BusinessException("重置密码异常：" + e.getMessage());	
		}
		return Response.ok(record).build();
	}

	@Override
	@Transactional
	public Response turntoFormalAccountList(List<SubAccountVO> subAccountVOList) {
		HttpServletRequest request = ContextFilter.context.get();
		// Requires a logged-in session; its account's forward URL becomes the route of each
		// converted account.
		String loginAccount = request.getSession().getAttribute("elsAccount").toString();
		try {
			// First pass: any account that already has a login route aborts the whole batch before
			// anything is written.
			for (SubAccountVO subAccountVO : subAccountVOList) {
				String accountRoute = accountMapper.getRoute(subAccountVO.getElsAccount());
				if (!StringUtils.isEmpty(accountRoute)) {
					throw new Exception(subAccountVO.getElsAccount() + "帐号已经是正式帐号");
				}
			}
			// Second pass writes; null entries are skipped.
			for (SubAccountVO subAccountVO : subAccountVOList) {
				if (subAccountVO != null) {
					
				
					// The route copied is the logged-in account's forward URL, not one looked up
					// per converted account.
					String accountRoute = accountMapper.getForwardUrl(loginAccount);
					List<SubAccountVO> subAccountList = accountMapper.findSubAccountInfoByName(subAccountVO);
					AccountVO accountVO = accountMapper.findAccountByNumber(subAccountVO.getElsAccount());
					for (SubAccountVO subaccountVO : subAccountList) {
						// The account and every sub-account found by name get the same fixed
						// far-future validity instant.
						subaccountVO.setAccountValidityDate(new Date(4102329600000L));
						accountMapper.updateSubAccount(subaccountVO);
					}
					// 帐号有效期日期，默认2099年12月31
					accountVO.setAccountValidityDate(new Date(4102329600000L));
					// The account must exist; an unknown number throws here and the batch fails
					// with BusinessException.
					accountMapper.updateAccount(accountVO);
					accountMapper.insertElsLoginRoute(accountVO.getElsAccount(), accountRoute);
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(subAccountVOList.get(0).getElsAccount() + "转换账号出错：" + e.getMessage());
			throw new BusinessException("转换账号出错：" + e.getMessage());	
		}
		return Response.ok(subAccountVOList).build();
	}
	
	   @Override
	    public Response newAccountByEmail(String elsAccount) {
	        Map<String,Object> data = new HashMap<>();
            // Returns email, fbk1 as station, and nature; an unknown account throws.
            EnterpriseVO ep = accountMapper.findEmail(elsAccount);
            String email = ep.getEmail();
            String station = ep.getFbk1();
            String nature=ep.getNature();
            data.put("statusCode",ResponseCodeEnum.SUCCESS.getValue());
            data.put("email",email);
            data.put("station",station);
            data.put("nature",nature);
            return Response.ok(data).build();
	    }
	   
       @Override
       public Response isAdmin(String elsAccount,String elsSubAccount) {
           Map<String,Object> data = new HashMap<>();
           // Returns the stored admin flag for the pair, with a SUCCESS status code.
           String isAdmin = accountMapper.isAdmin(elsAccount,elsSubAccount);
           
           data.put("statusCode",ResponseCodeEnum.SUCCESS.getValue());
           data.put("isAdmin",isAdmin);
           
           return Response.ok(data).build();
       }
       
       @Override
       public Response checkRegisterEntInfo(EnterpriseVO enterpriseVO) {
           BaseVO baseVO = new BaseVO();
           // A positive count means the enterprise data is already registered.
           int i = accountMapper.checkRegisterEntInfo(enterpriseVO);
           if(i>0){
               baseVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
               baseVO.setMessage("该企业信息已经被注册！");
           }else{
               baseVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
               baseVO.setMessage("该企业信息没有被注册！");
           }
           
           return Response.ok(baseVO).build();
       }
       
       @Override
       public Response checkRegisterNumber(String registerCode) {
           
           PageListVO listVO = new PageListVO();
           
           // Looks for the code among codes whose status is UNREGISTERED.
           ElsRegisterCodeVO codeVO = new ElsRegisterCodeVO();
           codeVO.setRegisterCode(registerCode);
           // The status value is compared as text, hence the concatenation with "".
           codeVO.setStatusCode(RegisterCodeStatusEnum.UNREGISTERED.getValue()+"");
           
           List<ElsRegisterCodeVO> lstData = new ArrayList<ElsRegisterCodeVO>();
           lstData = elsRegisterCodeMapper.selectByCodeStatus(codeVO);
           
           if(CollectionUtils.isNotEmpty(lstData)){
               listVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
               listVO.setMessage("存在对应邀请码！");
           }else{
               listVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
               listVO.setMessage("不存在对应邀请码！");
           }
           
           listVO.setRows(lstData);
           
           return Response.ok(listVO).build();
       }

       
       @Override
       @Transactional
       public Response updateAccountAgent(AccountAgentVO agentVo) {

           // Delete and re-add share one transaction; a clash in agentSubaccount throws, so the
           // delete is undone with it.
           accountAgentMapper.deleteAccountAgent(agentVo);
           agentSubaccount(agentVo);
           return getOkResponse();
       }
       
       @Override
       public Response deleteAccountAgent(AccountAgentVO agentVo) {
           accountAgentMapper.deleteAccountAgent(agentVo);
           return getOkResponse();
       }

       @Override
       public Response findAllElsaccountAndCompany(EnterpriseVO enterpriseVO) {
           PageListVO listVO = new PageListVO();
   	    	try {
   	    		// Count and rows for paging; on error the page carries status "-100" and the
   	    		// exception text.
   	    		int count = accountMapper.findAllElsaccountAndCompanyCount(enterpriseVO);
   	    		List<EnterpriseVO> enterpriseVOList=accountMapper.findAllElsaccountAndCompanyList(enterpriseVO);
   	    		listVO.setRows(enterpriseVOList);
   	    		listVO.setTotal(count);
   	    	} catch (Exception e) {
   	    		e.printStackTrace();
   	    		logger.error("查询供应商失败");
   	    		// Rows and total stay unset on failure.
   	    		listVO.setStatusCode("-100");
   	    		listVO.setMessage(e.toString());
   	    	}
   			return Response.ok(listVO).build();
       }

    @Override
	public Response findAllElsSubAccountList(EnterpriseVO enterpriseVO) { 
		PageListVO listVO = new PageListVO();
		try {
			// Same pattern as findAllElsaccountAndCompany, with status "200" on success.
			int count = accountMapper.findAllElsSubAccountCount(enterpriseVO);
			List<EnterpriseVO> list = accountMapper.findAllElsSubAccountList(enterpriseVO);
			listVO.setStatusCode("200");
			listVO.setTotal(count);
			listVO.setRows(list);
		} catch (Exception e) {
			e.printStackTrace();
			listVO.setStatusCode("-100");
			listVO.setMessage(e.toString());
		}
		return Response.ok(listVO).build();
	}
    
    /**
     * Creates the mutual friendship between a newly registered account and friendEls, then sends
     * friendEls a notification; any error becomes a BusinessException.
     */
    @Transactional
   	public void addFriendsRelationship(String elsAccount, String elsSubAccount, String friendEls,ElsRegisterCodeVO elsRegisterCodeVO,String fullName) {
   		try {
   			Integer groupClass = 1;
   			List<FriendsGroupVO> list = findFriendsGroupA(elsAccount, elsSubAccount, groupClass);
   			// The friend's sub-account is the receiver sub-account up to its first underscore
   			// ("1003_x" gives "1003"), or "1001" when blank.
   			String registerSubaccount = elsRegisterCodeVO.getReceiveElsSubAccount();
   			String sub = "";
               if(StringUtils.isNotBlank(registerSubaccount)){
                   if(registerSubaccount.indexOf("_") != -1){
                       sub = registerSubaccount.split("_")[0];
                   }else{
                       sub = registerSubaccount;
                   }
               }else{
                   sub = "1001";
               }
               
   			// 保存好友关系
   			FriendsRelationshipVO friendsRelationshipVO = new FriendsRelationshipVO();
   			// Each side is placed in the first group findFriendsGroupA returns for its role, if
   			// any; otherwise the group stays unset.
   			friendsRelationshipVO.setElsAccount(elsAccount);
   			friendsRelationshipVO.setElsSubAccount(elsSubAccount);
   			friendsRelationshipVO.setFriendElsAccount(friendEls);
               friendsRelationshipVO.setFriendElsSubAccount(sub);
   			if (CollectionUtils.isNotEmpty(list)) {
   				friendsRelationshipVO.setGroupIdA(list.get(0).getGroupId());
   			}
   			friendsRelationshipVO.setAddDateTime(new Date());
   			friendsRelationshipVO.setFriendStatus(FriendStatusEnum.NORMAL.getValue());
   			friendsRelationshipVO.setCreateUser(getCreateUser());
   			friendsMapper.insertFriendsRelationship(friendsRelationshipVO);
   			// The group for the friend side is looked up with the new account's sub-account
   			// number.
   			List<FriendsGroupVO> list2 = findFriendsGroupA(friendEls, elsSubAccount, groupClass);
   			FriendsRelationshipVO friendsRelationshipVO2 = new FriendsRelationshipVO();
   			// 保存好友关系
   			friendsRelationshipVO2.setElsAccount(friendEls);
   			friendsRelationshipVO2.setElsSubAccount(sub);
   			friendsRelationshipVO2.setFriendElsAccount(elsAccount);
   			friendsRelationshipVO2.setFriendElsSubAccount(elsSubAccount);
   			if (CollectionUtils.isNotEmpty(list2)) {
   				friendsRelationshipVO2.setGroupIdA(list2.get(0).getGroupId());
   			}
   			friendsRelationshipVO2.setAddDateTime(new Date());
   			friendsRelationshipVO2.setFriendStatus(FriendStatusEnum.NORMAL.getValue());
   			friendsRelationshipVO2.setCreateUser(getCreateUser());
   			// fbk5 of the friend-side row takes the register code's fbk2 when it is set.
   			if(StringUtils.isNotBlank(elsRegisterCodeVO.getFbk2())) {
   				friendsRelationshipVO2.setFbk5(elsRegisterCodeVO.getFbk2());
   			}
   			friendsMapper.insertFriendsRelationship(friendsRelationshipVO2);
   			
   			// 发送消息
   			MsgVO msgVO = new MsgVO();
   			// The message goes from the new account to the friend's chosen sub-account, with the
   			// sender shown as "<elsAccount>_<fullName>".
   			msgVO.setElsAccount(elsAccount);
   			msgVO.setElsSubAccount(elsSubAccount);
   			msgVO.setToElsAccount(friendEls);
               msgVO.setToElsSubAccount(sub);
   			msgVO.setFromName(elsAccount+"_"+fullName);
   			msgVO.setModule("friend");
   			msgVO.setMsgType("requestAddFriend");
   			msgVO.setMsgContent(getI18n("i18n_g1y1s1z4c4c2g1，y3t1j1w2h3y3-120995811","供应商注册成功，已添加为好友"));
   			msgVO.setMsgUrl("friendManager.jsp");
   			msgService.sendMsg(msgVO);
   		} catch (Exception e) {
   			logger.error("添加好友异常", e);
   			throw new BusinessException("保存异常：" + e.getMessage());	
   		}
   	}
   	
   	/**
   	 * Role comes from the looked-up sub-account's station; if findSubaccount returns its error
   	 * entity, the session's role is used instead.
   	 */
   	public List<FriendsGroupVO> findFriendsGroupA(String elsAccount, String elsSubAccount, Integer groupClass) {
   		// 获取到好友群组
   		List<FriendsGroupVO> list = new ArrayList<FriendsGroupVO>();
   		String role="";
   		 HttpServletRequest request = ContextFilter.context.get();
   		 // findSubaccount always returns a response, so only its entity type decides which role
   		 // source applies.
   		 Object obj=findSubaccount(elsAccount,elsSubAccount).getEntity();
   		 if(obj!=null){
   		 if(	obj instanceof SubAccountVO ){
   			 SubAccountVO subAccountVO=(SubAccountVO)obj;
   			 role=subAccountVO.getStation();
   		 }else{
   			 role = (String) request.getSession().getAttribute("role");
   		 }
   		 }else{
   			 role = (String) request.getSession().getAttribute("role");
   		 }
   		FriendsGroupVO queryVO = new FriendsGroupVO();
   		// Groups are queried by role alone through fbk2.
   		queryVO.setFbk2(role);
   		try {
   			list = friendsMapper.findMyFriendsGroupA(queryVO);
   		} catch (Exception e) {
   			logger.error("添加好友异常", e);
   			throw new BusinessException("保存异常：" + e.getMessage());	
   		}

   		return list;
   	}

	/**
	 * Login without a password, keyed only by the account pair in the VO; the captcha rule, frozen
	 * flag and validity checks match login.
	 */
	@Override
    public Response loginWithoutPwd(SubAccountVO subAccountVO, HttpServletRequest request, HttpServletResponse response) {
        try {
            if(redisDao.getList(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue())!=null) {
                redisDao.getList(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue()).contains(subAccountVO.getElsAccount() + "_" +subAccountVO.getElsSubAccount());
            }
			// The request and response are passed in explicitly rather than read from
			// ContextFilter.
			List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
			if (list == null || list.size() == 0) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_accountDoesNotExist", "账号不存在."));
			}
			String loginType = subAccountVO.getLoginType();
			// Same one-attempt captcha rule as login unless loginType is "auto".
			if (loginType == null || !loginType.equals("auto")) {
				if (request.getSession().getAttribute("rand") == null) {// 验证码为null
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeOverTime", "验证码已过期."));
				}

				String identifyCode = (String) request.getSession().getAttribute("rand");
				request.getSession().removeAttribute("rand");
				if (!identifyCode.equalsIgnoreCase(subAccountVO.getIdentifyCode())) {// 输入的验证码错误
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeError", "验证码错误."));
				}
			}

			final SubAccountVO acount = list.get(0);
			String frozenFlag = acount.getFrozenFlag();
			if ("Y".equals(frozenFlag)) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_accountIsFrozen", "您的账户已经被冻结，详情请联系管理员！"));
			}
			Date accountValidityDate = acount.getAccountValidityDate();
			Date timeDate = new Date();
			if (accountValidityDate == null || timeDate.getTime() > accountValidityDate.getTime()) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_outValidityDate", "您的账户已过有效期限，详情请联系管理员！"));
			}
			try {
                // The cookie subject is built from the submitted pair, which matched the stored
                // row in the lookup above.
                SSOToken st = new SSOToken(request,subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
				SSOHelper.setSSOCookie(request, response, st, true);
				SSOToken token = (SSOToken) SSOHelper.getToken(request);
				logger.info("token=" + token);
			} catch (Exception e) {
				logger.info("SSOToken exception" + e.getMessage());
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
			// exemptLogin "Y" marks sessions opened without a password.
			request.getSession().setAttribute("exemptLogin", "Y");// 设置免登陆标记
			EnterpriseVO enterpriseVO = accountMapper.findEnterpriseByNumber(acount.getElsAccount());

			/**
             * 企业信息可能为空
			 */
			if (enterpriseVO != null) {
				request.getSession().setAttribute("fullName", enterpriseVO.getFullName());
				request.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
				logger.info("" + enterpriseVO.getShortName() + "login in!");
			}

			// This overload of setLanguage is given the request explicitly.
			i18nService.setLanguage(subAccountVO.getLanguage(), request);

			// 在 Redis 中记录在线用户
            logger.info("redis 记录登录用户1");
			// Adds the user to the two online lists on a separate thread; no system-log entry is
			// written.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (!redisDao.getList(RedisKeyEnum.ONLINE_USER_LIST_KEY_PREFIX.getValue()).contains(acount.getName())) {
						redisDao.lpush(RedisKeyEnum.ONLINE_USER_LIST_KEY_PREFIX.getValue(), acount.getName());
					}
                    if(!redisDao.getList(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue()).contains(acount.getElsAccount() + "_" +acount.getElsSubAccount())) {
                        redisDao.lpush(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue(), acount.getElsAccount() + "_" + acount.getElsSubAccount());
                    }
					logger.info("redis 记录登录用户2");
				}
			}).start();

			logger.info(acount.getName() + "上线了");
			return getOkResponse(subAccountVO);
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("登录错误:" + e.getMessage());
			Map<String, String> map = new HashMap<>();
			map.put("elsAccount", subAccountVO.getElsAccount());
            map.put("exception", getI18n("i18n_account_error_loginError","登录出错:") + e.getMessage());
            sendSms(SmsTemplateEnum.ELS_LOGIN_SMS_TEMPLATE.getValue(), map);//发送登录异常短信
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_loginError","登录出错:"));
		}
	}

	@Override
	public Response queryPurchaseEnquirySupplyByCondtion(EnterpriseVO epVO) {
		EnterpriseVO enterprise = null;
		try {
			// A missing enterprise becomes an empty VO, so the response always has an entity.
			enterprise = accountMapper.findEnterpriseByNumber(epVO.getElsAccount());
			if (enterprise == null) {
				enterprise = new EnterpriseVO();
			}
			ContactInfoVO checkInfo = new ContactInfoVO();
			checkInfo.setElsAccount(epVO.getElsAccount());
			List<ContactInfoVO> contactInfoList = contactInfoMapper.selectByPrimaryList(checkInfo);

			ContactInfoVO contactInfo = new ContactInfoVO();
			if (CollectionUtils.isNotEmpty(contactInfoList)) {
				contactInfo = contactInfoList.get(0);
			}
			// A null logo produces a path ending in "null", since string concatenation prints null
			// that way.
			String logoURL = enterprise.getLogo();

			Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
			final String fileSystemPath = sysProperties.getProperty("fileSystemPath");

			// fbk1 of the returned VO is overwritten with the full logo path, and the first
			// contact, or an empty one, is attached.
			String srcPath = fileSystemPath + File.separator + logoURL;
			enterprise.setFbk1(srcPath);
			enterprise.setContactInfoVO(contactInfo);

		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_vendor_query_failure", "供应商查询失败"));
		}
		return Response.ok(enterprise).build();

	}

	/**
	 * Gathers enterprise, account, one sub-account, its roles, resources and apps for display.
	 */
	@Override
	public Response getAccountInfo(String elsAccount, String toElsAccount, String subElsAccount) {
		AccountInfoVO accountInfoVO = null;
		EnterpriseVO enterpriseVO =new EnterpriseVO();
		AccountVO accountVO = new AccountVO();
		List<SubAccountVO> subAccountList = new ArrayList<SubAccountVO>();

		try {
			// A null toElsAccount returns OK with no entity.
			if(toElsAccount != null){
				enterpriseVO = DALClientService.getMapper(toElsAccount, AccountMapper.class).getElsEnterpriseInfoByelsAccount(toElsAccount);
				accountVO = DALClientService.getMapper(toElsAccount, AccountMapper.class).findAccountByNumber(toElsAccount);

				SubAccountVO subAccountVO = new SubAccountVO();
				subAccountVO.setElsAccount(elsAccount);
				subAccountVO.setElsSubAccount(subElsAccount);
				// pageSize 99999 is set on the query VO used for roles, resources and apps.
				subAccountVO.setPageSize(99999);

				// Mappers are chosen by toElsAccount while the sub-account keys come from
				// elsAccount and subElsAccount.
				SubAccountVO tempSub = DALClientService.getMapper(toElsAccount, AccountMapper.class).selectSubAccountInfoAudit(elsAccount, subElsAccount);
				subAccountList.add(tempSub);
				List<SubAccountRoleVO> subAccountRoleList = DALClientService.getMapper(toElsAccount, SubAccountRoleMapper.class).findSubAccountRole(subAccountVO);
				List<AccountResourceVO> accountResourceList = DALClientService.getMapper(toElsAccount, AccountResourceMapper.class).queryAccountResourceByEls(subAccountVO);
				List<AccountAppVO> accountAppList = DALClientService.getMapper(toElsAccount, AccountAppMapper.class).queryAccountAppListByEls1(subAccountVO);

				accountInfoVO = new AccountInfoVO();
				accountInfoVO.setEnterpriseVO(enterpriseVO);
				accountInfoVO.setAccountVO(accountVO);
				accountInfoVO.setSubAccountList(subAccountList);
				accountInfoVO.setSubAccountRoleList(subAccountRoleList);
				accountInfoVO.setAccountResourceList(accountResourceList);
				accountInfoVO.setAccountAppList(accountAppList);
			}
		} catch (Exception e) {
			logger.error("保存日志信息查询失败", e);
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "保存日志信息查询异常");
		}
		return Response.ok().entity(accountInfoVO).build();
	}

	@Override
	public Response paymentAdvice(String fullName,String requisitionNumber,String telphone){
		// Sends a payment notice SMS naming the company and requisition number; a sending
		// exception returns the failure message.
		try {
			Map<String, String> codeList = new HashMap<>();
			codeList.put("fullName", fullName);
            codeList.put("requisitionNumber", requisitionNumber);
			SmsAsynTask task = new SmsAsynTask();
			// A new SmsAsynTask per call, as in warningForPriceStatus.
			task.sendAliyunSms(telphone, "SMS_132395150", codeList);
		} catch (Exception e) {
		    e.printStackTrace();
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),getI18n("i18n_failure_send_SMS","发送通知短信失败"));
		}
        return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(),"发送通知短信成功"));
    }
	
	/**
	 * <p>Purpose: 注册校验.</p>
	 * 
	 * @param enterpriseVO 企业信息
	 */
	private Response registerCheck(EnterpriseVO enterpriseVO) throws Exception {
		// Registration duplicate checks; returns an error response on a clash and an OK response
		// wrapping the VO otherwise, and register reads the entity's status code.
		try {
			@SuppressWarnings("unused")
			Response req = null;
			@SuppressWarnings("unused")
			BaseVO result = null;
			EnterpriseVO queryVO = new EnterpriseVO();
			// The full name is trimmed before the lookup.
			queryVO.setFullName(enterpriseVO.getFullName().trim());
			List<EnterpriseVO> lstEnterprise = accountMapper.findElsAccountList1(queryVO);
			if (lstEnterprise.size() > 0) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_company_name_exist", "公司名称已存在"));
			}
			// A non-empty fbk16 is checked on its own, with the name filter cleared.
			if (StringUtils.isNotEmpty(enterpriseVO.getFbk16())) {
				queryVO.setFullName(null);
				queryVO.setFbk16(enterpriseVO.getFbk16());
				lstEnterprise = accountMapper.findElsAccountList1(queryVO);
				if (lstEnterprise.size() > 0) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("", "三证合一码已存在"));
				}
			}
			// Other exceptions are logged and rethrown unchanged.
			return getOkResponse(enterpriseVO);
		} catch(Exception e) {
			logger.error("registerCheck failed:", e);
			throw e;
		}
	}
	
	/**
	 * Self-registration: checks the optional invitation code, allocates the next ELS number,
	 * creates enterprise, role, account, admin sub-account 1001, default theme and home-page apps,
	 * texts the credentials and logs the user in. It then links the new account to a partner
	 * enterprise through supplier data, organisations, route, service URL and friend requests;
	 * everything shares one transaction, and failures become a RuntimeException.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Response register(EnterpriseVO enterpriseVO) throws Exception {
		System.out.println(enterpriseVO.toString());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 若注册码不为空，需要比对注册码是否存在
			ElsRegisterCodeVO elsRegisterCodeVO = null;
			// Only codes in the states unregistered, reserved or unclaimed are accepted; none
			// found means the code is unknown or used.
			if (StringUtils.isNotEmpty(enterpriseVO.getRegisterCode())) {
				List<ElsRegisterCodeVO> lstData = elsRegisterCodeMapper.findUnregisteredCode(enterpriseVO.getRegisterCode(),
						Lists.newArrayList(RegisterCodeStatusEnum.UNREGISTERED.getValue(),
								RegisterCodeStatusEnum.RESERVATION.getValue(),
								RegisterCodeStatusEnum.UNCLAIMED.getValue()));       //注册码状态：未注册、已预留、未认领
				if (lstData == null || lstData.size() == 0) {
					return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_inviteCodeUnavailable", "邀请码不存在或已被使用."));
				}

				// The first matching code row is used.
				elsRegisterCodeVO = lstData.get(0);
				String friendEls=elsRegisterCodeVO.getReceiveEls();
				// A code from any account other than "100000" cannot register a purchase-role
				// enterprise.
				if(!"100000".equals(friendEls))
				{
					if(RoleEnum.PURCHASE.getValue().equals(enterpriseVO.getStation()))
					{
						return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_not_registered_purchasers", "不能注册采购商"));
					}
				}
				enterpriseVO.setFriendELs(friendEls);
			}

			// 非空校验
			BaseVO ret = (BaseVO) registerCheck(enterpriseVO).getEntity();
			// A FAIL from the duplicate checks returns that message before any insert.
			if (ResponseCodeEnum.FAIL.getValue().equals(ret.getStatusCode())) {
				return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), ret.getMessage());
			}

			// 初始化client表（企业代码等）
			// 取最大账号
			String maxAccount = accountMapper.findMaxAccount();
			// An empty table starts numbering from the literal "105000"; otherwise the maximum is
			// normalised through parseInt as in masterRegister.
			if (maxAccount == null) {
				maxAccount = "105000";
			}
			// A non-numeric value throws and the whole registration fails with the generic
			// message.
			String elsAccount = String.valueOf(Integer.parseInt(maxAccount));
			String elsSubAccount = "1001";

			SubAccountVO paramVO = new SubAccountVO();
			paramVO.setElsAccount(elsAccount);
			paramVO.setNewPassword(enterpriseVO.getElsSubAccountPassword());

			enterpriseVO.setElsAccount(elsAccount);
			enterpriseVO.setElsSubAccount(elsSubAccount);
			enterpriseVO.setFbk1(enterpriseVO.getStation());//注册时的用户角色
			enterpriseVO.setShortName(enterpriseVO.getName());
			enterpriseVO.setCreateDate(new Date());
			enterpriseVO.setCreateUser(enterpriseVO.getName());
			enterpriseVO.setFbk6(sdf.format(new Date()));//注册日期
			// The plain password stays on the VO because the SMS below sends it.
			enterpriseVO.setNoEncryptPassword(enterpriseVO.getElsSubAccountPassword());//密码没有加密存储
			
			// fbk4 is set only when a register code was used, since elsRegisterCodeVO is null
			// otherwise.
			if(StringUtils.isNotBlank(enterpriseVO.getRegisterCode())) {
				enterpriseVO.setFbk4(elsRegisterCodeVO.getFbk3());//来源于哪一个模板
			}
			
			// Enterprise first, then role, account and sub-account rows, all under the same
			// transaction.
			accountMapper.insertEnterprise(enterpriseVO);

			// 初始化client_role
			accountMapper.insertElsSubaccuntRole(elsAccount, elsSubAccount, enterpriseVO.getStation());

			// 初始化Account(基础账号表)
			AccountVO accountVO = new AccountVO();
			// The base account starts with status 1 and the current time as registration and
			// creation date.
			accountVO.setElsAccount(elsAccount);
			accountVO.setStatus(1);
			accountVO.setRegiterDate(new Date());
			accountVO.setCreateDate(new Date());
			accountMapper.insertAccount(accountVO);

			// 初始化els_subaccount(子账号表)
			SubAccountVO subAccountVO = new SubAccountVO();
			// Only the MD5 digest of the plain password is stored.
			subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(enterpriseVO.getNoEncryptPassword()));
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
			// A fixed far-future validity date for the admin sub-account.
			subAccountVO.setAccountValidityDate(new SimpleDateFormat("yyyy-MM-dd").parse("2099-12-31"));//有效期限
			subAccountVO.setLastUpdateUser(enterpriseVO.getName());
			accountMapper.insertSubAccount(subAccountVO);
			
			// 初始化userinfo_style (默认主题)
			ElsSubaccountParamVO systemStyleParamVO = new ElsSubaccountParamVO();
			systemStyleParamVO.setElsAccount(elsAccount);
			systemStyleParamVO.setElsSubAccount(elsSubAccount);
			systemStyleParamVO.setParamId("systemStyle");
			systemStyleParamVO.setParamValue("default");
			// replace stores the default theme for the new admin sub-account.
			elsSubAccountParamMapper.replace(systemStyleParamVO);
			// 初始化home_page设置（使用标准模板）
			List<RoleAppVO> lstRoleApp = roleAppMapper.getInitTemplateMall();
			// Template rows are re-keyed to the new account and inserted in one batch; an empty
			// template list inserts nothing.
			for (RoleAppVO roleAppVO : lstRoleApp) {
				roleAppVO.setElsAccount(elsAccount);
			}
			// The batch call is skipped for an empty list.
			if (lstRoleApp.size() > 0) {
				roleAppMapper.batchInsert(lstRoleApp);
			}
			
			// 注册成功发送短信
			Map<String,String> paramList = new HashMap<>();
			// The SMS carries the new account number, sub-account number and plain password.
			paramList.put("elsAccount", subAccountVO.getElsAccount());
			paramList.put("elsSubAccount", subAccountVO.getElsSubAccount());
			paramList.put("password", enterpriseVO.getNoEncryptPassword());
			
			// Sent before the session is set up; a sending exception aborts the whole
			// registration.
			sendAliyun(enterpriseVO.getTelphone(), "SMS_106970029",paramList);
			
			// The registering user is logged in right away, with cookie and session set as in
			// login.
			HttpServletRequest request = ContextFilter.context.get();
			// 写入cookie
			try {
				// Cookie errors are logged only, so the session alone still works.
				SSOToken st = new SSOToken(request, subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
				SSOHelper.setSSOCookie(request, ContextFilter.responseContext.get(), st, true);
				SSOToken ssoToken = (SSOToken) SSOHelper.getToken(request);
				logger.info("token=" + ssoToken);
			} catch (Exception e) {
				logger.error("SSOToken exception:", e);
			}
			// 写入session
			request.getSession().setAttribute("elsAccount", subAccountVO.getElsAccount());
			// Same attributes as login, taken from the new sub-account; the language is fixed to
			// zh_cn.
			request.getSession().setAttribute("elsSubAccount", subAccountVO.getElsSubAccount());
			request.getSession().setAttribute("username", subAccountVO.getName());
			request.getSession().setAttribute("role", subAccountVO.getStation());
			request.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
			request.getSession().setAttribute("logo", subAccountVO.getLogo());
			request.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
			request.getSession().setAttribute("nickname", subAccountVO.getNickname());
			request.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
			request.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
			request.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
			// No captcha or password check applies, since the account was just created in this
			// request.
			i18nService.setLanguage("zh_cn");
			
			
			// The online lists are updated on the shared pool instead of a new thread.
			taskExecutor.execute(new Runnable () {
				@Override
				public void run() {
					//如果用户列表中，不存在该用户，则存入用户列表 
					if (!redisDao.getList("key_onlineUserList#").contains(subAccountVO.getName())) {
					      // Entries are pushed only when absent, keyed by name and by
					      // "<els>_<sub>".
					      redisDao.lpush("key_onlineUserList#", subAccountVO.getName());
					}
			    	//如果用户账号列表中，不存在该用户账号，则存入用户账号列表
					if (!redisDao.getList("key_onlineElsAccountList#").contains(subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount())) {
						redisDao.lpush("key_onlineElsAccountList#",subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
					}
				}
			});
			
			// Partner account: the literal "250042", replaced by a non-empty enterpriseEls
			// setting, replaced again by the invitation's receiver; with the setting X and an
			// invitation from Y, the partner is Y.
			String bigElsAccount = "250042";
	        Properties pro = SysProperties.INSTANCE.getSysProperties();
	        String enterpriseEls=pro.getProperty("enterpriseEls"); // 平台企业账号
	        // An empty setting keeps the literal.
	        if(StringUtils.isNotEmpty(enterpriseEls))
	        {
	        	bigElsAccount=enterpriseEls;
	        }
	        // Set only when a valid register code was supplied above.
	        if(StringUtils.isNotEmpty(enterpriseVO.getFriendELs()))  //若有企业邀请码，企业账号为邀请码的企业账号
	        {
	        	bigElsAccount=enterpriseVO.getFriendELs();
	        }
	        
			// The partner lists the new account in one category and the new account lists the
			// partner in another.
			String bigFirstType = FriendsGroupCateEnum.UNFAMILIARSUPPLIER.getValue();
			String minFirstType = FriendsGroupCateEnum.POTENTIALCUSTOMER.getValue();
			// 将注册供应商存入大企业供应商库中
			SupplierMasterDataVO bigDataVO = new SupplierMasterDataVO();
			// The partner's supplier record points at the new account, named by its full name.
			bigDataVO.setElsAccount(bigElsAccount);
			bigDataVO.setToElsAccount(elsAccount);
			bigDataVO.setVender("");
			bigDataVO.setFirstType(bigFirstType);
			bigDataVO.setSupplierName(enterpriseVO.getFullName());
			bigDataVO.setSupplierDesc(enterpriseVO.getFullName());
			bigDataVO.setFbk13(sdf.format(new Date()));
			bigDataVO.setCreateDate(new Date());
			bigDataVO.setCreateUser(elsAccount);
			
			// The partner's service URL decides whether a remote copy of this record is written
			// below.
			String serviceUrl = findServiceURL(bigElsAccount); //获取到远程企业的路由
			
			// Stored locally first; the remote insert happens later if serviceUrl is non-empty.
			supplierMasterDataMapper.insert(bigDataVO);
			
			// 将注册供应商存入所属组织供应商库中
			if(StringUtils.isNotBlank(enterpriseVO.getRegisterCode()) && StringUtils.isNotBlank(elsRegisterCodeVO.getFbk1()))
			{
			    // The invitation's fbk1 is a comma-separated list of company codes; each becomes
			    // an access-organisation row for the new account, and a code with no organisation
			    // row throws and rolls back the whole registration.
			    List<AccessOrganizationVO> accessOrganizationVOList=new ArrayList<AccessOrganizationVO>();
				  String[] companyCodeArr=elsRegisterCodeVO.getFbk1().split(",");//来源于哪一个邀请码(可选组织)
			       ElsOrganizationInfoVO elsOrganizationInfo=new ElsOrganizationInfoVO();
			       
			       for (String companyCode : companyCodeArr) {
				        // Descriptions are read under the literal account "250042" through the
				        // mapper chosen for the new account.
				        elsOrganizationInfo=DALClientService.getMapper(elsAccount, ElsOrganizationInfoMapper.class).selectByPrimaryKey("250042","company",companyCode);
				        
					    AccessOrganizationVO accessOrganizationVO=new AccessOrganizationVO();
						accessOrganizationVO.setElsAccount(elsAccount);
						accessOrganizationVO.setToElsAccount(elsAccount);
						accessOrganizationVO.setAccessOrg(companyCode);
						accessOrganizationVO.setAccessOrgDesc(elsOrganizationInfo.getOrgDesc());
						accessOrganizationVO.setTemplateCode(elsRegisterCodeVO.getFbk2());
						accessOrganizationVO.setTemplateName(elsRegisterCodeVO.getFbk4());
						accessOrganizationVO.setFbk1("N");
						accessOrganizationVO.setCreateTime(new Date());
						accessOrganizationVO.setCreateUser(elsAccount);
						accessOrganizationVOList.add(accessOrganizationVO);
				  }
			      // All organisation rows are written in one batch.
			      accessOrganizationMapper.insertBatch(accessOrganizationVOList);
			    }
			// 插入大企业的供应商库中
			if (StringUtils.isNotEmpty(serviceUrl)) {
				// The same supplier record is written into the partner's remote store.
				dalClientService.getRemoteMapper(serviceUrl, SupplierMasterDataMapper.class).insert(bigDataVO);
			} 
			
			// The partner may have no local enterprise row; the names below are then left unset.
			EnterpriseVO bigInfo = accountMapper.findEnterpriseByNumber(bigElsAccount);
			// 将大企业供应商存入注册供应商供应商库中
			SupplierMasterDataVO minDataVO = new SupplierMasterDataVO();
			// The reverse record: the new account lists the partner.
			minDataVO.setElsAccount(elsAccount);
			minDataVO.setToElsAccount(bigElsAccount);
			minDataVO.setVender("");
			minDataVO.setFirstType(minFirstType);
			if (bigInfo != null) {
				minDataVO.setSupplierName(bigInfo.getFullName());
				minDataVO.setSupplierDesc(bigInfo.getFullName());
			}
			minDataVO.setCreateDate(new Date());
			minDataVO.setCreateUser(elsAccount);
			
			// Stored locally only.
			supplierMasterDataMapper.insert(minDataVO);
			
			
			// 新增路由表数据
			try {
				// The new account inherits the partner's route, which is also returned to the
				// caller as urlStr; failures are logged only.
				String forwardUrl = accountMapper.getRoute(bigElsAccount);
				if (StringUtils.isNotEmpty(forwardUrl)) {
					accountMapper.insertElsLoginRoute(subAccountVO.getElsAccount(), forwardUrl);
					enterpriseVO.setUrlStr(forwardUrl);// 返回的路由地址
				}
			} catch (Exception e) {
				logger.error("插入路由表els_login_route失败：", e);
			}
			
			// 新增企业配置数据
			try {
				// Stores the partner's service URL for the new account; failures are logged only.
				if(StringUtils.isNotBlank(serviceUrl)) {
					insertServiceURL(elsAccount,serviceUrl);
					}
				} catch (Exception e) {
					logger.error("插入企业表service_url_mapping失败：", e);
        }
			
			// 注册码更改为已注册状态
			if (elsRegisterCodeVO != null) {
				// The used code is marked registered (status 2) and records the new account and
				// time.
				elsRegisterCodeVO.setElsAccount(elsAccount);
				elsRegisterCodeVO.setRegisterElsAccount(elsAccount);
				elsRegisterCodeVO.setRegisterTime(new Timestamp(new Date().getTime()));
				// After this the code no longer matches the states accepted at the start, so it
				// cannot be used twice.
				elsRegisterCodeVO.setCodeStatus(2); //注册码状态：注册码已注册
				elsRegisterCodeVO.setRegisterCode(enterpriseVO.getRegisterCode());
				elsRegisterCodeMapper.updateSelective(elsRegisterCodeVO);
				//当注册用户是销售时，该用户如果不是在平台上注册的。则和邀请码里的企业加好友，互为对方到的客户
				if(!"100000".equals(bigElsAccount) && RoleEnum.SALE.getValue().equals(enterpriseVO.getStation()))
				{
					// Friend requests are made only for sale registrants whose partner is not
					// "100000"; their errors are logged and do not undo registration.
					try {
						FriendsGroupVO friendsGroupVO=new FriendsGroupVO();
						friendsGroupVO.setFbk2(RoleEnum.SALE.getValue());
						// Groups configured for the sale role; only the one tagged "customer"
						// leads to requests.
						List<FriendsGroupVO> lstGroup = friendsMapper.findMyFriendsGroupA(friendsGroupVO);
						for (FriendsGroupVO fg : lstGroup) {
							// For that group a default custom group is created for the new account
							// before any request is made.
							if("customer".equals(fg.getFbk3()))
							{
								 // 初始化分组
							     friendsGroupVO = new FriendsGroupVO();
			                     // groupClass 2 with name "默认"; the insert must fill its id, which
			                     // the requests reference as groupIdB.
			                     friendsGroupVO.setElsAccount(elsAccount);
			                     friendsGroupVO.setElsSubAccount(subAccountVO.getElsSubAccount());
			                     friendsGroupVO.setGroupClass(2);//自定义
			    	             friendsGroupVO.setGroupName("默认");
		    	                 friendsGroupVO.setGroupDes("默认");
			                     friendsMapper.insertFriendsGroup(friendsGroupVO); 
			                     // Request targets are the partner's purchase sub-accounts, its
			                     // 1001 when it has none, or the specific sub-account named in the
			                     // register code.
			                     SubAccountVO toSubAccountVO = new SubAccountVO();
			                     toSubAccountVO.setElsAccount(bigElsAccount);
			                     List<SubAccountVO> list = new ArrayList<SubAccountVO>();
			                     //若为指定账号，加指定的账号，否则查出对方所的采购员
			                     if(!StringUtils.isNotBlank(elsRegisterCodeVO.getReceiveElsSubAccount()))
			                     {
			                    	//查出对方所有的采购员
				                     List<SubAccountVO> toSubAccountList = accountMapper.findSubAccountByNumber(toSubAccountVO);
				                     // A sub-account without a station throws here and the whole
				                     // friend step is skipped by the catch.
				                     for (SubAccountVO subAccount : toSubAccountList) {
					                    String toStation = subAccount.getStation();
					                    if (toStation.equals(RoleEnum.PURCHASE.getValue())) {
						                    list.add(subAccount);
					                    }
				                     }
				                     // With no purchase sub-account found, the partner's 1001
				                     // becomes the only target.
				                     if (list.size() == 0) {
										SubAccountVO sub = new SubAccountVO();
										sub.setElsAccount(bigElsAccount);
										sub.setElsSubAccount("1001");
										list.add(sub);
			                         }
			                     }
			                     else
			                     {
			                    	// A named receiver is used up to its first underscore, as in
			                    	// addFriendsRelationship.
			                    	SubAccountVO sub=new SubAccountVO();
			                    	sub.setElsAccount(bigElsAccount);
									sub.setElsSubAccount(elsRegisterCodeVO.getReceiveElsSubAccount().split("_")[0]);
									list.add(sub);
			                     }
				                 
			                     for (SubAccountVO subAccount : list) {
			                    	 // One request and one message per target sub-account.
			                    	 FriendsRequestMsgVO friendsRequestMsgVO = new FriendsRequestMsgVO();
									 friendsRequestMsgVO.setElsAccount(elsAccount);
									 friendsRequestMsgVO.setFromElsAccount(bigElsAccount);
									 friendsRequestMsgVO.setElsSubAccount(subAccountVO.getElsSubAccount());
									 friendsRequestMsgVO.setFromElsSubAccount(subAccountVO.getElsSubAccount());
									 friendsRequestMsgVO.setGroupIdA(fg.getGroupId());
									 friendsRequestMsgVO.setGroupIdB(friendsGroupVO.getGroupId());
									 friendsRequestMsgVO.setToElsAccount(subAccount.getElsAccount());
									 friendsRequestMsgVO.setToElsSubAccount(subAccount.getElsSubAccount());
									 friendsRequestMsgVO.setCreateUser(enterpriseVO.getFullName());
									 // The request records the partner as sender side and the
									 // target sub-account as receiver.
									 friendsMapper.insertFriendsRequestMsg(friendsRequestMsgVO);
									    
								     MsgVO msgVO = new MsgVO();
								     msgVO.setElsAccount(elsAccount);
								     msgVO.setElsSubAccount(subAccountVO.getElsSubAccount());
								     msgVO.setToElsAccount(subAccount.getElsAccount());
								     msgVO.setToElsSubAccount(subAccount.getElsSubAccount());
								     // Sender name reads "<elsAccount><fullName>_<contact name>".
								     msgVO.setFromName(new StringBuilder().append(elsAccount).append(enterpriseVO.getFullName()).append("_").append(enterpriseVO.getName()).toString());
								     msgVO.setModule("friend");
								     msgVO.setMsgType("requestAddFriend");
								     msgVO.setMsgContent(getI18n("i18n_friend_msg_RequestYouAsFriend","请求你为好友"));
								     msgVO.setMsgUrl("supplier/masterData/supplierMainDataUpdNew.jsp");
								     msgService.sendMsg(msgVO);
			                     }
							}
						}
					} catch (Exception e) {
						// Friend-request failures are logged only; the code remains marked
						// registered.
						logger.error("注册添加好友失败："+e.getMessage());
					}
				}
			}

			// Marks success on the returned VO, which also carries urlStr when a route was found.
			enterpriseVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			return 	getOkResponse(enterpriseVO);
		}catch (Exception e) {
			logger.error("register failed:", e);
			// Every failure, including the organisation lookups, becomes this generic exception
			// and rolls back all inserts.
			throw new RuntimeException("注册失败！");
		}
	}

	// ---- the members only 001's copy of this class has (the LHDZ/IDM variant), as written there ----

    private static final String ENTERPRISE_KEY_PREFIX = "key_enterprise#";

    /**
     * Resolved lazily on first use; only createUserIDMRegister calls it.
     */
    @Resource
    @Lazy
    private InterfaceConfigService interfaceConfigService;

    /**
     * 获取当前时间
     * <p>
     * 返回字符串格式的当前日期时间 form : yyyy-MM-dd HH:mm:ss
     */
    public static String getDateStr() {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // threads.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Invitation-based supplier registration against the literal account "540000". It checks the
     * invitation, the name and tax code, then creates a supplier or updates the one named by
     * toElsAccount, adds a frozen admin sale sub-account, marks the code used and pushes the user
     * to IDM; all in one transaction.
     */
    @Override

    @Transactional(rollbackFor = { Exception.class })
    public Response register(SupplierMainDataVO mainVO) {
        try {
            System.out.println("registerMethod");
            EnterpriseVO enterprise = mainVO.getEnterpriseVO();
            // The VO must carry its register code object; a missing one throws and ends in
            // BusinessException.
            String registerCode = mainVO.getElsRegisterCodeVO().getRegisterCode();
            //判断registerCode是否存在
            ElsRegisterCodeVO elsRegisterCodeVO = DALClientService.getMapper("540000", ElsRegisterCodeMapper.class).checkRegisterCode(registerCode);
            // A code unknown to the "540000" store is rejected before any other check.
            if (elsRegisterCodeVO == null) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "非法邀请注册!");
            }
            // The customer notice field is used as the registrant's email.
            String eamilTemp = enterprise.getCustomerNotice();
            // Null means the code is usable; otherwise the text explains why not.
            String message = checkRegisterCode(elsRegisterCodeVO, eamilTemp);
            if (message != null) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), message);
            }
            // fbk1 is cleared before the VO is inserted or updated.
            mainVO.setFbk1(null);
            // The name check applies only when creating a new supplier.
            if (StringUtils.isBlank(mainVO.getToElsAccount())) {
                EnterpriseVO queryVO = new EnterpriseVO();
                // All whitespace is removed from the name before the lookup, not only the ends.
                queryVO.setFullName(StringUtils.deleteWhitespace(mainVO.getEnterpriseVO().getFullName()));
                List<EnterpriseVO> lstEnterprise = accountMapper.findElsAccountList(queryVO);
                if (!lstEnterprise.isEmpty()) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "该供应商名称已经注册");
                }
            }
            //税务码判断
            List<String> listFbk20 = DALClientService.getMapper("540000", SupplierMainDataMapper.class).checkFbk20(mainVO.getFbk20(), mainVO.getCountryCode());
            // A tax code already registered for the same country blocks registration.
            if (listFbk20.size() > 0) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "该国的税务码已注册过");
            }
            // The invitation record for this code names the inviting sub-account; it must exist,
            // else registration fails.
            ElsInvitationRecordVO invitation = DALClientService.getMapper("540000", ElsInvitationRecordMapper.class).selectByRegisterCode(mainVO.getElsRegisterCodeVO().getRegisterCode());
            // The inviter's sub-account number and name are copied into the supplier's main-data
            // fields.
            SubAccountVO subAccountInfo = DALClientService.getMapper("540000", AccountMapper.class).selectInfoByElsSubAccount(invitation.getElsSubAccount());
            System.out.println(subAccountInfo.getName());
            // fbk25 and fbk17 both take the inviter's sub-account number.
            mainVO.setFbk25(subAccountInfo.getElsSubAccount());
            mainVO.setFbk31(subAccountInfo.getName());
            mainVO.setFbk17(subAccountInfo.getElsSubAccount());
            mainVO.setFbk46(subAccountInfo.getOrganizationCode());
            mainVO.setFbk47(getDateStr());
            mainVO.setFbk29("1");
            // New or updated main data is marked not purchase-frozen.
            mainVO.setPurchaseFrozen("0");
            //企业注册
            mainVO.setElsAccount("540000");
            // Set in one branch or the other; it names the supplier's account from here on.
            String toElsAccount = null;
            if (StringUtils.isBlank(mainVO.getToElsAccount())) {
                // Numbering follows register: the current maximum, normalised through parseInt,
                // and a blank value stops with a message instead.
                String maxAccount = accountMapper.findMaxAccount();
                if (StringUtils.isBlank(maxAccount)) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "无法创建ELS号，请联系系统管理员!");
                }
                // A non-numeric value throws and ends in BusinessException.
                toElsAccount = String.valueOf(Integer.parseInt(maxAccount));
                mainVO.setFbk48(getDateStr());
                mainVO.setFbk50(getCurrentSubAccount());
                mainVO.setToElsAccount(toElsAccount);
                mainVO.setFbk42("1");
                mainVO.setFbk39("1");
                mainVO.setFbk19("1");
                // New supplier: main data, enterprise info and an empty business-info row, all in
                // the "540000" store.
                DALClientService.getMapper("540000", SupplierMainDataMapper.class).insert(mainVO);
                enterprise.setElsAccount(toElsAccount);
                enterprise.setFbk38(getDateStr());
                enterprise.setFbk40(enterprise.getName());
                enterprise.setShortName(enterprise.getFullName());
                enterprise.setLastUpdateDate(new Date());
                enterprise.setCreateDate(new Date());
                // The enterprise takes its short name from the full name.
                DALClientService.getMapper("540000", AccountMapper.class).insertEnterpriseInfo(enterprise);
                SupplierBusinessInfoVO business = new SupplierBusinessInfoVO();
                business.setElsAccount(toElsAccount);
                business.setCreate_datetime(getDateStr());
                business.setCreater_user(getCurrentSubAccountPrefix());
                // Creation time and the session's sub-account prefix are recorded.
                DALClientService.getMapper("540000", SupplierBusinessInfoMapper.class).insert(business);
            } else {
                // Existing supplier: the enterprise and main data are updated instead of inserted.
                toElsAccount = mainVO.getToElsAccount();
                enterprise.setElsAccount(toElsAccount);
                enterprise.setFbk39(getDateStr());
                enterprise.setFbk41(enterprise.getName());
                enterprise.setShortName(enterprise.getFullName());
                enterprise.setLastUpdateDate(new Date());
                enterprise.setCreateDate(new Date());
                // Only the non-null fields of the enterprise are written.
                DALClientService.getMapper("540000", AccountMapper.class).updateByPrimaryKeySelective(enterprise);
                mainVO.setFbk28(enterprise.getName());
                mainVO.setFbk49(getDateStr());
                // The updater's name and time go into fbk28 and fbk49.
                DALClientService.getMapper("540000", SupplierMainDataMapper.class).updateMainInfo(mainVO);
            }

            // 新增供应商子账号
            String maxSubAccount = DALClientService.getMapper("540000", AccountMapper.class).findNextSubAccount(toElsAccount);
            // A null or "1" from findNextSubAccount is treated the same, and numbering starts at
            // "1001".
            if (maxSubAccount == null || "1".equals(maxSubAccount)) {
                maxSubAccount = "1001";
            }
            SubAccountVO subAccountVO = new SubAccountVO();
            subAccountVO.setElsAccount(toElsAccount);
            subAccountVO.setElsSubAccount(maxSubAccount);
            // The initial password is read from sysconfig.properties and stored as read.
            Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
            String password = config.getProperty("password");
            subAccountVO.setElsSubAccountPassword(password);
            // The account starts frozen, so every login path refuses it until frozenOrUnfreeze
            // clears the flag.
            subAccountVO.setFrozenFlag("Y");
            subAccountVO.setName(enterprise.getName());
            subAccountVO.setEmail(enterprise.getCustomerNotice());
            subAccountVO.setCreateDate(new Date());
            subAccountVO.setCreateUser(enterprise.getName());
            subAccountVO.setLastUpdateDate(new Date());
            subAccountVO.setCreateUser(enterprise.getName());

            // Sale station with admin rights and a fixed far-future validity date.
            subAccountVO.setStation("sale");
            subAccountVO.setIsAdmin("Y");
            DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing this constant text cannot fail.
            Date myDate1 = dateFormat1.parse("2099-12-31");
            subAccountVO.setAccountValidityDate(myDate1);

            DALClientService.getMapper("540000", AccountMapper.class).insertSubAccount(subAccountVO);
            ElsRegisterCodeVO registerCodeVO = mainVO.getElsRegisterCodeVO();
            // The code is marked used by its text only.
            DALClientService.getMapper("540000",ElsRegisterCodeMapper.class).updateCodeStatus(registerCodeVO.getRegisterCode());
            //SRM供应商账号创建后同步到IDM
            createUserIDMRegister(toElsAccount, enterprise.getFullName(), enterprise.getName(), enterprise.getCustomerNotice(), subAccountInfo.getName(), subAccountInfo.getEmail());
            // The push result text is not checked, but an exception from it aborts and rolls back
            // the whole registration.
            subAccountVO.setStatusCode("200");
            return Response.ok(subAccountVO).build();
        } catch (Exception e) {
            logger.error("注册失败", e);
            // Every failure becomes this generic exception.
            throw new BusinessException("注册失败!");
        }
    }

    /**
     * Returns null when the code may be used, otherwise the first failing reason: older than 72
     * hours, already registered (status 2), or email already used.
     */
    public String checkRegisterCode(ElsRegisterCodeVO elsRegisterCodeVO, String eamilTemp) {
        // Sub-accounts already using the registrant's email.
        List<SubAccountVO> querySubAccountByEmail = accountMapper.querySubAccountByEmail(eamilTemp);
        // Whole hours since the code was created, rounded down: 72 hours 59 minutes gives 72 and
        // passes, 73 hours fails.
        int hours = (int) ((System.currentTimeMillis() - elsRegisterCodeVO.getCreateTime().getTime()) / (60 * 60 * 1000));
        String message = null;
        // Age is checked first, so an expired code reports expiry even if it was also used.
        if (hours > 72) {
            message = "注册链接已失效!";
        } else if (elsRegisterCodeVO.getCodeStatus() != null && elsRegisterCodeVO.getCodeStatus() == 2) {
            message = "该链接已注册，不能再次注册!";
        } else if (!querySubAccountByEmail.isEmpty()) {
            message = "注册邮箱已存在，注册失败!";
        }
        // Null here is the "allowed" result for register.
        return message;
    }

    /**
     * 负责同账号只允许登陆一个地方
     *
     * @param user    ELS_ELSSUBT
     * @param request
     */
    private void removeLoginUser(String user, HttpServletRequest request) {

        // Keeps one session per "<els>_<sub>" key: an existing session for the same user has its
        // id added to OnlineUserListener's remove map with "true".
        if (OnlineUserListener.getSessionmap().containsKey(user)) {
            HttpSession session = (HttpSession) OnlineUserListener.getSessionmap().get(user);
            System.out.println("--添加removesessionid---" + session.getId());
            OnlineUserListener.getRemovesessionidmap().put(session.getId(), "true");
        }
        // The current session then takes that user's place in the map.
        OnlineUserListener.getSessionmap().put(user, request.getSession());

    }

    /**
     * Login by user ID (materialCate). Accounts with unionId "1" are checked by local MD5; all
     * others by the LDAP SOAP service. Then the frozen and validity checks, a fresh session, SSO
     * cookie, session attributes, single-session enforcement and online lists follow.
     */
    @Override
    public Response loginLD(SubAccountVO subAccountVO) {
        // An empty user ID is rejected at the end with "UserID为空".
        String materialCate = subAccountVO.getMaterialCate();
        if (materialCate != null && !"".equals(materialCate)) {
            try {
                // Looks the user up by ID; no row returns the generic wrong-credentials message.
                SubAccountVO acount = accountMapper.findSubaccountByUserId(subAccountVO);
                if (acount == null) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                            getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误！"));
                }
                // The list is read but the result of contains is not used.
                if (redisDao.getList("key_onlineElsAccountList#") != null) {
                    redisDao.getList("key_onlineElsAccountList#").contains(acount.getElsAccount() + "_" + acount.getElsSubAccount());
                }
                // unionId "1" selects the local password check; any other value, including null,
                // selects LDAP.
                String unionId = acount.getUnionId();
                // LDAP branch: the stored user ID and the submitted password are validated
                // remotely.
                if (!"1".equals(unionId)) {
                    System.out.println("IDM接口认证登录");
                    // User Name
                    String username = acount.getMaterialCate();
                    // Secret
                    String subPassword = subAccountVO.getElsSubAccountPassword();
                    System.out.println("账号："+username);
                    //读取配置文件中的url
                    Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
                    String LdapAuthServiceWSDL = config.getProperty("IDM.LdapAuthServiceWSDL");
                    //获取根目录路径
                    String wsdlPath1 = AccountServiceImpl.class.getResource("/").getFile();
                    // The WSDL is a file under "wsdl/" beneath the classpath root, named by the
                    // IDM.LdapAuthServiceWSDL setting.
                    String wsdlPath = "file:" + wsdlPath1 + "wsdl/" + LdapAuthServiceWSDL;
                    URL url = null;
                    // A malformed URL is logged and url stays null, which is then passed to the
                    // service constructor.
                    try {
                        url = new URL(wsdlPath);
                    } catch (MalformedURLException e) {
                        logger.error(e.getMessage());
                    }
                    // A new service client is built on every login.
                    LdapAuthService ldapAuthService = new LdapAuthService(url);

                    // The bind credentials for validate come from sysconfig.properties.
                    String adminname = config.getProperty("adminname");
                    String adminpwd = config.getProperty("adminpwd");
                    //读取配置文件完毕
                    LdapAuthServicePortType endpoint = ldapAuthService.getLdapAuthServiceHttpSoap11Endpoint();
                    // validate returns JSON text; its "result" field decides the outcome.
                    String validate = endpoint.validate(adminname, adminpwd, username, subPassword);
                    System.out.println("出参:" + validate);
                    // fastjson parses the reply; text that is not JSON throws into the outer
                    // catch.
                    JSONObject object = JSONObject.parseObject(validate);
                    String result = object.getString("result");
                    // "lockedAccount" gives the locked message, any other value than "true" gives
                    // wrong credentials.
                    if ("lockedAccount".equals(result)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_js_els_locked", "你的账号已被锁定(IDM系统验证)"));
                    } else if (!"true".equals(result)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误(IDM系统验证）"));
                    }
                } else {
                    System.out.println("ipur系统账密验证");
                    // Local branch: the submitted password is hashed with MD5 and compared with
                    // the stored digest.
                    String password = EncryptUtil.md5(subAccountVO.getElsSubAccountPassword());
                    String password2 = acount.getElsSubAccountPassword();
                    if (!password.equals(password2)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误!"));
                    }
                }

                // Auto logins use the submitted language; others use the current one, defaulting
                // to zh_cn.
                String loginType = subAccountVO.getLoginType();
                HttpServletRequest request = ContextFilter.context.get();
                String defaultLanguage = "";
                // The choice is made now because the session is replaced below.
                if (loginType != null && loginType.equals("auto")) {
                    defaultLanguage = subAccountVO.getLanguage();
                } else {
                    defaultLanguage = getCurrentLanguage();
                    if (defaultLanguage == null || "".equals(defaultLanguage)) {
                        defaultLanguage = "zh_cn";
                    }
                }

                // 判断是否被冻结
                String frozenFlag = acount.getFrozenFlag();
                // Same frozen and validity checks as login, applied after authentication.
                if ("Y".equals(frozenFlag)) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_accountIsFrozen", "您的账户已经被冻结，详情请联系管理员！"));
                }

                // 判断有效期
                Date accountValidityDate = acount.getAccountValidityDate();
                Date timeDate = new Date();
                // A missing validity date counts as expired.
                if (accountValidityDate == null || timeDate.getTime() > accountValidityDate.getTime()) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_outValidityDate", "您的账户已过有效期限，详情请联系管理员！"));
                }

                // 登陆成功
                request.getSession().invalidate();
                // The old session was invalidated just above, and a new one is created before any
                // attribute is set, so nothing from the pre-login session survives.
                request.getSession(true);
                // 设置sso
                try {
                    HttpServletResponse response = ContextFilter.responseContext.get();
                    // Cookie subject "<els>_<sub>", as in login; errors are logged only.
                    SSOToken st = new SSOToken(request, acount.getElsAccount() + "_" + acount.getElsSubAccount() + "");
                    SSOHelper.setSSOCookie(request, response, st, true);
                    SSOToken token = SSOHelper.getToken(request);
                    logger.info("token=" + token);
                } catch (Exception e) {
                    logger.info("SSOToken exception" + e.getMessage());
                }
                // userID holds the login ID used for this login path.
                request.getSession().setAttribute("userID", acount.getMaterialCate());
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
                request.getSession().setAttribute("userID", acount.getMaterialCate());

                // Role code and friend account are cached in the session as in login.
                String userRole = accountMapper.getUserRoleCode(acount.getElsAccount(), acount.getElsSubAccount());
                request.getSession().setAttribute("userRole", userRole);
                String toElsAccount = friendsMapper.getFriendElsAccount(acount.getElsAccount(), acount.getElsSubAccount());
                request.getSession().setAttribute("toElsAccount", toElsAccount);
                EnterpriseVO enterpriseVO = accountMapper.findEnterpriseByNumber(acount.getElsAccount());
                if (enterpriseVO != null) {
                    request.getSession().setAttribute("fullName", enterpriseVO.getFullName());
                    request.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                    logger.info(enterpriseVO.getShortName() + "login in!");
                }
                // Only LDAP-checked accounts are limited to one session through removeLoginUser.
                if (!"1".equals(unionId)) {
                    // 负责同账号只允许登陆一个地方!
                    removeLoginUser(acount.getElsAccount() + "_" + acount.getElsSubAccount(), request);
                }
                // The language chosen above is applied to the new session.
                String language = defaultLanguage;

                i18nService.setLanguage(language);
                // Session parameters are loaded after the attributes above are set, and the user's
                // data-rule cache is dropped.
                elsParamService.setSessionParam();
                redisDao.del("key_dataRule#" + acount.getElsAccount() + "$" + acount.getElsSubAccount());
                logger.info("redis 记录登录用户1");
                // The IP is read on the request thread and handed to the background thread as a
                // final value.
                final String ip = IpUtil.getIpAddr(request);
                // Adds the user to the online lists and, for LDAP-checked accounts only, writes
                // the login log.
                new Thread(new Runnable() {
                    public void run() {
                        if (!redisDao.getList("key_onlineUserList#").contains(acount.getName())) {
                            redisDao.lpush("key_onlineUserList#", acount.getName());
                        }
                        if (!redisDao.getList("key_onlineElsAccountList#").contains(acount.getElsAccount() + "_" + acount.getElsSubAccount())) {
                            redisDao.lpush("key_onlineElsAccountList#", acount.getElsAccount() + "_" + acount.getElsSubAccount());
                        }
                        logger.info("redis 记录登录用户2");
                        // Accounts with unionId "1" get no system-log entry.
                        if (!"1".equals(acount.getUnionId())) {
                            SystemLogVO logVO = new SystemLogVO();
                            logVO.setElsAccount(acount.getElsAccount());
                            logVO.setElsSubAccount(acount.getElsSubAccount() + "_" + acount.getName());
                            logVO.setOperation("login");
                            logVO.setModule("login");
                            logVO.setDescription("登陆系统");
                            logVO.setClientIP(ip);
                            logVO.setLogtime(new Date());
                            logVO.setClientOs(subAccountVO.getClientOs());
                            logVO.setClientType(subAccountVO.getClientType());
                            logVO.setBrowser(subAccountVO.getBrowser());
                            logVO.setLanguage(language);
                            setIpAdress(ip, logVO);
                            // log writes the entry; login calls insertSyslog instead.
                            log(logVO);
                        }
                    }
                }).start();
                logger.info(acount.getName() + "上线了");
                return getOkResponse(subAccountVO);
            } catch (Exception e) {
                // Unexpected errors send an alert SMS and return the generic login failure.
                logger.error(e.getMessage());
                logger.info("登录错误:" + e.getMessage());
                Map<String, String> map = new HashMap<String, String>();
                map.put("elsAccount", subAccountVO.getElsAccount());
                map.put("exception", getI18n("i18n_account_error_loginError", "登录出错:") + e.getMessage());
                // The template is named by a string literal here, where login uses
                // SmsTemplateEnum.
                sendSms("ELS_LOGIN_SMS_TEMPLATE", map);
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_loginError", "登录出错:"));
            }
        } else {
            // Reached only when materialCate is null or empty.
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("", "UserID为空"));
        }

    }

    /**
     * Rows are fetched only when the count is positive; otherwise the page is empty.
     */
    @Override
    public Response findSubAccountByAll(SubAccountVO subAccountVO) {
        PageListVO pageListVO = new PageListVO();
        // Count first, to skip the row query when nothing matches.
        int count = accountMapper.findSubAccountByAllCount(subAccountVO);
        if (count > 0) {
            List<SubAccountVO> rows = accountMapper.findSubAccountByAll(subAccountVO);
            pageListVO.setRows(rows);
            pageListVO.setTotal(count);
        }
        return Response.ok(pageListVO).build();
    }

    /**
     * 获取我的联系人列表
     */
    @Override
    public Response findMyFriendSubAccountList(String MyElsAccount, String MyElsSubAccount, String MyRole, String friendElsAccount) {
        // The query uses only the caller's account and the friend account.
        return Response.ok(friendsMapper.findFriendAndFriendSubAccount(MyElsAccount, friendElsAccount)).build();
    }

    /**
     * Inserts enterprise info; errors return a translated failure message.
     */
    public Response addPurchaseEnquirySupply(EnterpriseVO epVO) {

        try {

            // No cache entry is touched here, since a new enterprise has none.
            accountMapper.insertEnterpriseInfo(epVO);
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_vendor_insert_failure", "供应商插入失败"));
        }
        return getOkResponse(epVO);
    }

    /**
     * Deletes the enterprise, its contact info and its cache entry.
     */
    public Response deletePurchaseEnquirySupply(EnterpriseVO epVO) {

        try {
            // Enterprise row and contact rows are removed by account number.
            accountMapper.deleteEnterpriseByPrimaryKey(epVO.getElsAccount());

            ContactInfoVO contactInfo = new ContactInfoVO();
            contactInfo.setElsAccount(epVO.getElsAccount());
            contactInfoMapper.deleteByPrimaryKey(contactInfo);
            // The key uses the literal prefix key_enterprise#; the next cached read reloads from
            // the database.
            redisDao.del(ENTERPRISE_KEY_PREFIX + epVO.getElsAccount());
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_vendor_delect_failure", "供应商删除失败"));
        }
        return getOkResponse(epVO);
    }

    /**
     * Updates only the non-null fields, then drops the cache entry.
     */
    public Response updatePurchaseEnquirySupply(EnterpriseVO epVO) {

        try {
            accountMapper.updateByPrimaryKeySelective(epVO);
            // Same literal-prefix key as in deletePurchaseEnquirySupply.
            redisDao.del(ENTERPRISE_KEY_PREFIX + epVO.getElsAccount());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_vendor_update_failure", "供应商更新失败"));
        }
        return getOkResponse(epVO);
    }

    /**
     * Returns the extension row, or an empty one, from the store chosen by the account.
     */
    @Override
    public Response findEnterpriseExtend(String elsAccount) {
        try {
            // A missing row becomes an empty VO so the caller always gets an entity.
            ElsEnterpriseExtendVO extendVO = DALClientService.getMapper(elsAccount, ElsEnterpriseExtendMapper.class).findEnterpriseExtendByPrimaryKey(elsAccount);
            if (extendVO == null) {
                extendVO = new ElsEnterpriseExtendVO();
            }
            // The SUCCESS code is placed in the message field.
            extendVO.setMessage(ResponseCodeEnum.SUCCESS.getValue());
            return Response.ok(extendVO).build();
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_error_find_info", "查找企业银行、地址、认证、联系人资料出错!"));
        }
    }

    /**
     * Same reset as resetPassword: every listed sub-account gets the MD5 of the resetPassword
     * property.
     */
    @Transactional
    public Response resetPassworda(List<SubAccountVO> record) {
        try {
            if (CollectionUtils.isNotEmpty(record)) {
                for (SubAccountVO subAccountVO : record) {
                    SubAccountVO subAccountVO1 = new SubAccountVO();
                    subAccountVO1.setElsAccount(subAccountVO.getElsAccount());
                    subAccountVO1.setElsSubAccount(subAccountVO.getElsSubAccount());
                    // The mapper is chosen per ELS account of each record.
                    subAccountVO1.setElsSubAccountPassword(EncryptUtil.md5(SysProperties.INSTANCE.getSysProperties().getProperty("resetPassword")));
                    subAccountVO1.setLastUpdateDate(new Date());
                    DALClientService.getMapper(subAccountVO.getElsAccount(), AccountMapper.class).updateSubAccountPassword(subAccountVO1);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            // The log names the first record's account; the caller then gets a BusinessException.
            logger.error(record.get(0).getElsAccount() + "重置密码异常：" + e.getMessage());
            throw new BusinessException("重置密码异常：" + e.getMessage());
        }
        return Response.ok(record).build();
    }

    /**
     * 供应商账号同步到IDM注册
     */
    String createUserIDMRegister(String idcard, String supplierName, String userName, String email, String uaesName,
            String uaesEmail) {
        // Pushes a supplier user to IDM through a configured interface and returns its reply text.
        System.out.println("进入供应商到IDM注册-方法");
        // Payload fields: supplier account, supplier name, user name and email, inviter name and
        // email, and system "iPur".
        JSONObject jsb = new JSONObject();
        jsb.put("idcard", idcard);
        jsb.put("supplierName", supplierName);
        jsb.put("userName", userName);
        jsb.put("email", email);
        jsb.put("uaesName", uaesName);
        jsb.put("uaesEmail", uaesEmail);
        jsb.put("system", "iPur");
        // The interface is looked up under account "540000" and code "createUserIDMRegister".
        InterfaceParamVO interfaceParamVO = new InterfaceParamVO();
        interfaceParamVO.setElsAccount("540000");
        interfaceParamVO.setInterfaceCode("createUserIDMRegister");
        interfaceParamVO.setParamObj(jsb.toJSONString());
        // Only a configured interface is called; its message text is returned.
        if (interfaceConfigService.interfaceExists(interfaceParamVO)) {
            InterfaceResultVO result = interfaceConfigService.callInterface(interfaceParamVO);
            System.out.println("供应商到IDM注册结果:" + result.getResult());
            System.out.println("返回结果:" + result.getMsg());
            return result.getMsg();
        }
        System.out.println("供应商到IDM注册,该方法没有在表里注册");
        // Without configuration no call is made and this fixed error JSON is returned.
        return "{\"result\":\"error\",\"desc\":\"该方法没有在表里注册\"}";
    }

    /**
     * Lists every sub-account of "540000" as "<sub>_<name>".
     */
    public Response selectSubAccountName() {
        List<SubAccountVO> list = new ArrayList<SubAccountVO>();
        List<String> lists = new ArrayList<String>();
        try {
            // All rows are read from the "540000" store.
            list = DALClientService.getMapper("540000", AccountMapper.class).selectSubAccountName();
            if (list.size() > 0) {
                for (SubAccountVO vo : list) {
                    // Sub-account 1002 named Wang becomes "1002_Wang".
                    lists.add(vo.getElsSubAccount() + "_" + vo.getName());
                }
                return Response.ok(lists).build();
            }
            // No rows gives a FAIL response with an empty message.
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "");
        } catch (Exception e) {
            throw new BusinessException("查询elSubAccount异常：" + e.getMessage());
        }
    }

    /**
     * Returns the country list exactly as the mapper provides it.
     */
    public Response countrys() {
        List<SubAccountVO> countrys = accountMapper.selectCountry();
        return Response.ok(countrys).build();
    }

    /**
     * Deletes whatever Redis key the caller names.
     */
    public Response clearCache(String key) {
        redisDao.del(key);
        return Response.ok().build();
    }

    /**
     * Returns the role names for the two fixed role-code pairs under "project_procurement" and
     * "business_procurement".
     */
    public Response init() {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // 项目采购角色
            List<SubAccountVO> list1 = new ArrayList<SubAccountVO>();
            // Role codes are placed in VOs because selectRoleName takes a list of VOs.
            SubAccountVO s1 = new SubAccountVO();
            s1.setRoleCode("PCP-P-engineer");
            SubAccountVO s2 = new SubAccountVO();
            s2.setRoleCode("PCP-P-teamLeader");
            list1.add(s1);
            list1.add(s2);
            // The mapper is chosen by the logged-in account.
            List<SubAccountVO> project_procurement = DALClientService.getMapper(getLoginElsAccount(), AccountMapper.class).selectRoleName(list1);
            // 商务采购角色
            List<SubAccountVO> list2 = new ArrayList<SubAccountVO>();
            SubAccountVO s3 = new SubAccountVO();
            s3.setRoleCode("PCP-S-engineer");
            SubAccountVO s4 = new SubAccountVO();
            s4.setRoleCode("PCP-S-teamLeader");
            list2.add(s3);
            list2.add(s4);
            List<SubAccountVO> business_procurement = DALClientService.getMapper(getLoginElsAccount(), AccountMapper.class).selectRoleName(list2);
            // Both results go into one map.
            map.put("project_procurement", project_procurement);
            map.put("business_procurement", business_procurement);
        } catch (Exception e) {
            logger.error("初始化查询商务采购/项目采购出错" + e.getMessage());
            throw new BusinessException("初始化查询商务采购/项目采购出错");
        }
        return Response.ok(map).build();
    }

    /**
     * Paged supplier accounts from the "540000" store.
     */
    @Override
    public Response SupplierAccountManagement(SubAccountVO vo) {
        PageListVO pageListVO = new PageListVO();
        List<SubAccountVO> listVo = null;
        Integer count = null;
        try {
            // Rows and count come from two separate queries on the same VO.
            listVo = DALClientService.getMapper("540000", AccountMapper.class).getSupplierAccount(vo);
            count = DALClientService.getMapper("540000", AccountMapper.class).getSupplierAccountCount(vo);
        } catch (Exception e) {
            logger.error("初始化查询供应商账号管理列表" + e.getMessage());
            throw new BusinessException("初始化查询供应商账号管理列表出错");
        }
        // Both values are set only after both queries succeed.
        pageListVO.setTotal(count);
        pageListVO.setRows(listVo);
        return Response.ok(pageListVO).build();
    }

    /**
     * Exports the sub-account list to an .xls file under fileSystemPath/temp and returns its
     * relative path in the message field.
     */
    @Override
    public Response AccountExport(SubAccountVO vo) {
        BaseVO baseVO = new BaseVO();

        ExportExcel<AccountExecl> ex = new ExportExcel<AccountExecl>();
        List<String> headers = new ArrayList<String>();
        List<String> fieldNames = new ArrayList<String>();

        try {
            // The data set comes from the local mapper, filtered by the VO.
            List<AccountExecl> dataset = accountMapper.AccountExecl(vo);

            // Column headings in the order the sheet shows them.
            headers.add("iPUR公司代码");
            headers.add("子账号代码");
            headers.add("是否管理员");
            headers.add("系统基本角色");
            headers.add("角色");
            headers.add("姓名");
            headers.add("帐号");
            headers.add("工号");
            headers.add("科室");
            headers.add("电子邮箱");
            headers.add("手机号码");
            headers.add("电话号码");
            headers.add("传真号码");
            headers.add("昵称");
            headers.add("账户状态");
            headers.add("账户有效期至");
            headers.add("最后更新时间");

            // fileSystemPath is the root for the temporary export files.
            Properties pro = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = pro.getProperty("fileSystemPath");
            // mkdir creates only the last directory, so fileSystemPath itself must already exist.
            File tempDir = new File(fileSystemPath + "/temp");
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            // The file name is the current time in milliseconds followed by ".xls".
            String fileName = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".xls")
                    .toString();
            // A failed createNewFile is logged only; the stream below then creates or opens the
            // file.
            File temp = new File(fileSystemPath + "/temp/" + fileName);
            if (!temp.exists()) {
                boolean flag = temp.createNewFile();
                if (!flag) {
                    logger.error("create new file failed!");
                }
            }
            // try-with-resources closes the stream even when exportExcel throws.
            try (OutputStream out = new FileOutputStream(temp)) {
                ex.exportExcel("账号管理", headers.toArray(new String[0]), fieldNames.toArray(new String[0]), dataset,
                        out);
                // The caller gets "temp/<name>.xls", relative to fileSystemPath.
                baseVO.setMessage("temp/" + fileName);
            }
        } catch (Exception e) {
            // Any failure is logged and rethrown as a RuntimeException carrying the message.
            logger.error(e.getMessage());
            logger.error("账号管理失败：" + e.getMessage());
            throw new RuntimeException("账号管理导出失败：" + e.getMessage());
        }
        return Response.ok(baseVO).build();
    }
}
