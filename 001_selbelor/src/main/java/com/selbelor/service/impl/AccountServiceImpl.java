package com.selbelor.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.kisso.SSOHelper;
import com.baomidou.kisso.SSOToken;
import com.selbelor.async.SmsAsynTask;
import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AccountAgentMapper;
import com.selbelor.dao.AccountAppMapper;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.AccountResourceMapper;
import com.selbelor.dao.CommonMapper;
import com.selbelor.dao.ContactInfoMapper;
import com.selbelor.dao.ElsEnterpriseExtendMapper;
import com.selbelor.dao.ElsInvitationRecordMapper;
import com.selbelor.dao.ElsPasswordSecurityMapper;
import com.selbelor.dao.ElsRegisterCodeMapper;
import com.selbelor.dao.ElsSubaccountParamMapper;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.dao.PasswordPolicyMapper;
import com.selbelor.dao.PasswordRecordMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.RoleAppMapper;
import com.selbelor.dao.RoleResourceMapper;
import com.selbelor.dao.SubAccountRoleMapper;
import com.selbelor.dao.SupplierBusinessInfoMapper;
import com.selbelor.dao.SupplierMainDataMapper;
import com.selbelor.enumerate.PasswordStatusEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.enumerate.RoleEnum;
import com.selbelor.message.listener.OnlineUserListener;
import com.selbelor.sap.ldap.LdapAuthService;
import com.selbelor.sap.ldap.LdapAuthServicePortType;
import com.selbelor.service.AccountService;
import com.selbelor.service.DALClientService;
import com.selbelor.service.ElsParamService;
import com.selbelor.service.I18nService;
import com.selbelor.service.InterfaceConfigService;
import com.selbelor.service.MsgService;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.util.EncryptUtil;
import com.selbelor.util.ExportExcel;
import com.selbelor.util.IpUtil;
import com.selbelor.util.RandomUtil;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.AccountAppVO;
import com.selbelor.vo.AccountExecl;
import com.selbelor.vo.AccountInfoVO;
import com.selbelor.vo.AccountResourceVO;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.AuditEntityVO;
import com.selbelor.vo.BusinessPartnerVO;
import com.selbelor.vo.ContactInfoVO;
import com.selbelor.vo.ElsEnterpriseExtendVO;
import com.selbelor.vo.ElsInvitationRecordVO;
import com.selbelor.vo.ElsPasswordSecurityVO;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.InterfaceParamVO;
import com.selbelor.vo.InterfaceResultVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PasswordPolicyVO;
import com.selbelor.vo.PasswordRecordVO;
import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SupplierBusinessInfoVO;
import com.selbelor.vo.SupplierMainDataVO;
import com.selbelor.vo.SystemLogVO;
import com.selbelor.web.filter.ContextFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring creates a single instance of this service, and every request thread uses it. The instance
 * fields therefore hold only injected mappers and services, the Redis DAO and a concurrent map.
 * Per-user data such as the current account, captcha and verification codes is read from the
 * request and session that ContextFilter exposes to the current thread.
 */
@Service
public class AccountServiceImpl extends BaseServiceImpl implements AccountService {

    private static final Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);

    /**
     * Redis key prefix for cached sub-account data. It is followed by the els account alone for
     * the list that findSubAccountList(String) caches, for example "key_subAccount#" plus "1234"
     * gives "key_subAccount#1234". It is followed by account + "$" + sub-account for the
     * per-sub-account key that updateSubaccount and removeSubaccount delete.
     */
    private static final String SUB_ACCOUNT_KEY_PREFIX = "key_subAccount#";

    /**
     * Redis key prefix for the full sub-account list that checkSubAccountIsExist caches per els
     * account. createSubaccount, updateSubaccount and removeSubaccount delete this key, so the
     * next existence check reloads the list from the database.
     */
    private static final String ALL_SUB_ACCOUNT_KEY = "all_subAccount_key#";

    /**
     * Redis key prefix for one EnterpriseVO per els account. findEnterpriseInfo and
     * findEnterpriseInfoByElsAccount read and fill these entries, and deletePurchaseEnquirySupply
     * evicts the entry when it deletes an enterprise.
     */
    private static final String ENTERPRISE_KEY_PREFIX = "key_enterprise#";

    /**
     * 添加好友通知模块
     */
    private static final String MSG_MODULE = "friend";

    /**
     * 添加好友通知类型
     */
    private static final String MSG_TYPE = "requestAddFriend";

    /**
     * 好友审核页面
     */
    private static final String MSG_URL = "friendVerify.jsp";

    /**
     * Session attribute prefix for the registration SMS code. getVerificationByTelphone appends
     * the phone number, so a separate code is kept for each number requested in the same session.
     */
    private static final String REG_PHONE_VERI_CODE = "telphone_verify_code#";

    /**
     * Session attribute prefix, also suffixed with the phone number, that holds the
     * epoch-millisecond time at which the registration code for that number was issued.
     */
    private static final String REG_PHONE_VERI_CODE_PERIOD = "telphone_verify_PERIOD#";

    /**
     * Session attribute holding the six-digit administrator code. sendVerificationCode writes it,
     * and verification compares it with the input and removes it after a successful match within
     * the time limit.
     */
    private static final String ELS_ADMIN_VERIFICATION = "els_admin_verification#";

    /**
     * Session attribute holding the epoch-millisecond time at which the administrator code was
     * sent; verification measures the code's five-minute lifetime from this value.
     */
    private static final String ELS_ADMIN_VERIFICATION_PERIOD = "els_admin_verification_period#";

    /**
     * Session attribute set by verification to the time of a successful administrator check.
     * getAdminloginStatus reports success for ten minutes after that time.
     */
    private static final String ELS_ADMIN_PERIOD = "ELS_ADMIN_PERIOD#";

    /**
     * Comma-separated administrator phone numbers, filled once by the static initializer from the
     * system properties. If the property is missing the field stays null, and sendVerificationCode
     * then fails inside its try block and returns the failure response.
     */
    private static String adminPhone;

    // 企业列表信息
    private Map<String, EnterpriseVO> cacheMap = new ConcurrentHashMap<String, EnterpriseVO>();

    @Autowired
    private ElsPasswordSecurityMapper elsPasswordSecurityMapper;
    @Autowired
    private AccountMapper accountMapper;

    @Autowired
    private ContactInfoMapper contactInfoMapper;

    @Autowired
    private ElsSubaccountParamMapper elsSubAccountParamMapper;

    @Autowired
    private FriendsMapper friendsMapper;

    @Autowired
    @Qualifier("msgServiceImpl")
    private MsgService msgService;

    @Autowired
    @Qualifier("elsParamServiceImpl")
    private ElsParamService elsParamService;

    @Autowired
    private AccountAgentMapper accountAgentMapper;

    @Autowired
    private SubAccountRoleMapper subAccountRoleMapper;

    @Autowired
    private RoleResourceMapper roleResourceMapper;

    @Autowired
    private RoleAppMapper roleAppMapper;

    @Autowired
    private CommonMapper commonMapper;

    @Autowired
    @Qualifier("i18nServiceImpl")
    private I18nService i18nService;

    /**
     * The field has the same name as its type, so calls written as DALClientService.getMapper(...)
     * in this class go through this injected instance. getMapper selects a mapper for a given els
     * account, and getRemoteMapper targets a service URL returned by findServiceURL.
     */
    @Autowired
    private DALClientService DALClientService;
    @Autowired
    private PasswordRecordMapper passwordRecordMapper;

    @Autowired
    private PasswordPolicyMapper passwordPolicyMapper;

    @Autowired
    private ElsRegisterCodeMapper elsRegisterCodeMapper;

    @Autowired
    private SupplierMainDataMapper supplierMainDataMapper;

    /**
     * Created directly instead of being injected, and shared by all request threads and by the
     * background threads that login starts. It backs every cache key used in this class and the
     * online-user lists.
     */
    private final RedisClusterDao redisDao = new RedisClusterDao();

    @Autowired
    private AccountResourceMapper accountResourceMapper;

    /**
     * Used only by createUserIDMRegister, to check that the IDM registration interface is
     * configured and then to call it.
     */
    @Resource
    private InterfaceConfigService interfaceConfigService;

    static {
        // Runs once when the class is loaded, so a change to the adminPhone property takes effect
        // only after the class is loaded again.
        Properties properties = SysProperties.INSTANCE.getSysProperties();
        adminPhone = properties.getProperty("adminPhone");
    }

    @Override
    public Response findAccountByNumber(String elsAccountNumber) {
        // Looks up the account record by number and wraps it in an OK response; a missing record
        // gives a FAIL response with the localized "account does not exist" text.
        AccountVO vo = accountMapper.findAccountByNumber(elsAccountNumber);
        if (vo != null) {
            return getOkResponse(vo);
        } else {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_accountDoesNotExist", "No Account found"));
        }
    }

    /**
     * 获取当前时间
     * <p>
     * 返回字符串格式的当前日期时间 form : yyyy-MM-dd HH:mm:ss
     */
    public static String getDateStr() {
        // Builds a new SimpleDateFormat on every call because that class is not thread-safe and
        // this method runs on many request threads. The result is a 19-character local-time string
        // in the pattern yyyy-MM-dd HH:mm:ss, which register writes into several fbk columns.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Registers a supplier from an invitation. The checks run in order: the register code exists,
     * checkRegisterCode finds no problem, the name is unique (new enterprises only), and the tax
     * code is unique. The code then creates or updates the enterprise, adds an admin sub-account,
     * marks the code and pushes the account to IDM. Any exception is logged and rethrown as
     * BusinessException, and rollbackFor Exception makes Spring undo every insert and update made
     * here. The early error returns happen before any write.
     */
    @Override

    @Transactional(rollbackFor = { Exception.class })
    public Response register(SupplierMainDataVO mainVO) {
        try {
            System.out.println("registerMethod");
            EnterpriseVO enterprise = mainVO.getEnterpriseVO();
            String registerCode = mainVO.getElsRegisterCodeVO().getRegisterCode();
            //判断registerCode是否存在
            ElsRegisterCodeVO elsRegisterCodeVO = DALClientService.getMapper("540000", ElsRegisterCodeMapper.class).checkRegisterCode(registerCode);
            // An unknown code stops registration at once. The code is looked up through the mapper
            // for account 540000, which every mapper call in this method uses.
            if (elsRegisterCodeVO == null) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "非法邀请注册!");
            }
            // customerNotice carries the registrant's email. checkRegisterCode uses it to reject
            // an email that already belongs to a sub-account.
            String eamilTemp = enterprise.getCustomerNotice();
            // checkRegisterCode returns null when the code is usable and otherwise the first
            // failing reason, which is returned to the caller unchanged.
            String message = checkRegisterCode(elsRegisterCodeVO, eamilTemp);
            if (message != null) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), message);
            }
            mainVO.setFbk1(null);
            // The name-uniqueness check applies only when no target account is given, that is,
            // when a new enterprise will be created. The full name is queried with all whitespace
            // removed, so "Acme Co" is looked up as "AcmeCo".
            if (StringUtils.isBlank(mainVO.getToElsAccount())) {
                EnterpriseVO queryVO = new EnterpriseVO();
                queryVO.setFullName(StringUtils.deleteWhitespace(mainVO.getEnterpriseVO().getFullName()));
                List<EnterpriseVO> lstEnterprise = accountMapper.findElsAccountList(queryVO);
                if (!lstEnterprise.isEmpty()) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "该供应商名称已经注册");
                }
            }
            //税务码判断
            List<String> listFbk20 = DALClientService.getMapper("540000", SupplierMainDataMapper.class).checkFbk20(mainVO.getFbk20(), mainVO.getCountryCode());
            // Rejects the registration if the tax code in fbk20 is already registered for the same
            // country code. Unlike the name check, this also applies when the registrant updates
            // an existing account.
            if (listFbk20.size() > 0) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "该国的税务码已注册过");
            }
            // The invitation record found by register code names the inviting sub-account. That
            // sub-account's number, name and organization code are copied into fbk25, fbk31, fbk17
            // and fbk46. If either lookup finds nothing, the following getter throws, and the
            // catch block turns this into a BusinessException.
            ElsInvitationRecordVO invitation = DALClientService.getMapper("540000", ElsInvitationRecordMapper.class).selectByRegisterCode(mainVO.getElsRegisterCodeVO().getRegisterCode());
            SubAccountVO subAccountInfo = DALClientService.getMapper("540000", AccountMapper.class).selectInfoByElsSubAccount(invitation.getElsSubAccount());
            System.out.println(subAccountInfo.getName());
            mainVO.setFbk25(subAccountInfo.getElsSubAccount());
            mainVO.setFbk31(subAccountInfo.getName());
            mainVO.setFbk17(subAccountInfo.getElsSubAccount());
            mainVO.setFbk46(subAccountInfo.getOrganizationCode());
            mainVO.setFbk47(getDateStr());
            mainVO.setFbk29("1");
            mainVO.setPurchaseFrozen("0");
            //企业注册
            mainVO.setElsAccount("540000");
            String toElsAccount = null;
            if (StringUtils.isBlank(mainVO.getToElsAccount())) {
                // findMaxAccount supplies the number that the new enterprise receives. A blank
                // result stops registration with a message asking for the administrator.
                String maxAccount = accountMapper.findMaxAccount();
                if (StringUtils.isBlank(maxAccount)) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "无法创建ELS号，请联系系统管理员!");
                }
                // The number is round-tripped through int, so leading zeros are dropped: "0012345"
                // becomes "12345". A non-numeric value throws NumberFormatException, which ends in
                // the BusinessException and a rollback.
                toElsAccount = String.valueOf(Integer.parseInt(maxAccount));
                mainVO.setFbk48(getDateStr());
                mainVO.setFbk50(getCurrentSubAccount());
                mainVO.setToElsAccount(toElsAccount);
                // fbk42, fbk39 and fbk19 start as "1" for new suppliers. login blocks a supplier
                // only when fbk39 is "0", so a freshly registered supplier is not blocked by this
                // flag.
                mainVO.setFbk42("1");
                mainVO.setFbk39("1");
                mainVO.setFbk19("1");
                // The main data, the enterprise row and an empty business-info row are inserted in
                // this order, all for the new account number and all inside the same transaction.
                DALClientService.getMapper("540000", SupplierMainDataMapper.class).insert(mainVO);
                enterprise.setElsAccount(toElsAccount);
                enterprise.setFbk38(getDateStr());
                enterprise.setFbk40(enterprise.getName());
                enterprise.setShortName(enterprise.getFullName());
                enterprise.setLastUpdateDate(new Date());
                enterprise.setCreateDate(new Date());
                DALClientService.getMapper("540000", AccountMapper.class).insertEnterpriseInfo(enterprise);
                SupplierBusinessInfoVO business = new SupplierBusinessInfoVO();
                business.setElsAccount(toElsAccount);
                business.setCreate_datetime(getDateStr());
                business.setCreater_user(getCurrentSubAccountPrefix());
                DALClientService.getMapper("540000", SupplierBusinessInfoMapper.class).insert(business);
            } else {
                // Existing-account branch: the enterprise row and the supplier main data are
                // updated selectively instead of inserted. The timestamp goes into fbk39 and the
                // name into fbk41 on the enterprise, instead of fbk38 and fbk40 as in the insert
                // branch.
                toElsAccount = mainVO.getToElsAccount();
                enterprise.setElsAccount(toElsAccount);
                enterprise.setFbk39(getDateStr());
                enterprise.setFbk41(enterprise.getName());
                enterprise.setShortName(enterprise.getFullName());
                enterprise.setLastUpdateDate(new Date());
                enterprise.setCreateDate(new Date());
                DALClientService.getMapper("540000", AccountMapper.class).updateByPrimaryKeySelective(enterprise);
                mainVO.setFbk28(enterprise.getName());
                mainVO.setFbk49(getDateStr());
                DALClientService.getMapper("540000", SupplierMainDataMapper.class).updateMainInfo(mainVO);
            }

            // 新增供应商子账号
            String maxSubAccount = DALClientService.getMapper("540000", AccountMapper.class).findNextSubAccount(toElsAccount);
            // A null result or "1" from findNextSubAccount is replaced by "1001", so a new
            // enterprise's first sub-account is 1001. createSubaccount and
            // checkEnterpriseExistByName later look up sub-account "1001" of an account by that
            // exact number.
            if (maxSubAccount == null || "1".equals(maxSubAccount)) {
                maxSubAccount = "1001";
            }
            SubAccountVO subAccountVO = new SubAccountVO();
            subAccountVO.setElsAccount(toElsAccount);
            subAccountVO.setElsSubAccount(maxSubAccount);
            // The first password is the value of the password property in sysconfig.properties,
            // placed on the VO as read.
            Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
            String password = config.getProperty("password");
            subAccountVO.setElsSubAccountPassword(password);
            // The new admin sub-account is created frozen. Both login paths refuse accounts whose
            // frozen flag is "Y", so this account cannot log in until frozenOrUnfreeze clears the
            // flag.
            subAccountVO.setFrozenFlag("Y");
            subAccountVO.setName(enterprise.getName());
            subAccountVO.setEmail(enterprise.getCustomerNotice());
            subAccountVO.setCreateDate(new Date());
            subAccountVO.setCreateUser(enterprise.getName());
            subAccountVO.setLastUpdateDate(new Date());
            subAccountVO.setCreateUser(enterprise.getName());

            subAccountVO.setStation("sale");
            subAccountVO.setIsAdmin("Y");
            DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            // The validity date is parsed from a fixed literal. login compares the current time
            // with it, and createSubaccount derives new sub-accounts' validity from sub-account
            // 1001's date.
            Date myDate1 = dateFormat1.parse("2099-12-31");
            subAccountVO.setAccountValidityDate(myDate1);

            DALClientService.getMapper("540000", AccountMapper.class).insertSubAccount(subAccountVO);
            ElsRegisterCodeVO registerCodeVO = mainVO.getElsRegisterCodeVO();
            // Marks the register code through updateCodeStatus so that the invitation link's
            // status changes after a successful registration; checkRegisterCode rejects codes
            // whose status is 2.
            DALClientService.getMapper("540000",ElsRegisterCodeMapper.class).updateCodeStatus(registerCodeVO.getRegisterCode());
            //SRM供应商账号创建后同步到IDM
            createUserIDMRegister(toElsAccount, enterprise.getFullName(), enterprise.getName(), enterprise.getCustomerNotice(), subAccountInfo.getName(), subAccountInfo.getEmail());
            // The status code is set by hand and the VO is returned directly with Response.ok. The
            // entity is the created sub-account, which includes the initial password value set
            // above.
            subAccountVO.setStatusCode("200");
            return Response.ok(subAccountVO).build();
        } catch (Exception e) {
            logger.error("注册失败", e);
            throw new BusinessException("注册失败!");
        }
    }

    /**
     * Returns null when the code may be used, otherwise the first failing reason. Age is checked
     * first, then status, then email. Age is counted in whole hours by integer division: a code
     * created 72 hours 59 minutes ago gives 72 and passes, and one created 73 hours ago gives 73
     * and has expired. A null createTime throws instead of returning a message.
     */
    public String checkRegisterCode(ElsRegisterCodeVO elsRegisterCodeVO, String eamilTemp) {
        // The email query runs before any other test, even when the code turns out to be expired
        // and the result is not used.
        List<SubAccountVO> querySubAccountByEmail = accountMapper.querySubAccountByEmail(eamilTemp);
        int hours = (int) ((System.currentTimeMillis() - elsRegisterCodeVO.getCreateTime().getTime()) / (60 * 60 * 1000));
        String message = null;
        if (hours > 72) {
            message = "注册链接已失效!";
        } else if (elsRegisterCodeVO.getCodeStatus() != null && elsRegisterCodeVO.getCodeStatus() == 2) {
            message = "该链接已注册，不能再次注册!";
        } else if (!querySubAccountByEmail.isEmpty()) {
            message = "注册邮箱已存在，注册失败!";
        }
        return message;
    }

    /**
     * Supplier login by email. The steps are: account lookup; refusal of account 540000; supplier
     * block flag; captcha unless auto login; password check against IDM or the local MD5 hash;
     * frozen flag; validity date; then a new session, SSO cookie, session attributes, single-login
     * enforcement and background logging. Every refusal returns FAIL with a localized message. Any
     * exception is caught, reported by SMS with template ELS_LOGIN_SMS_TEMPLATE and answered with
     * a generic login error.
     */
    @Override
    public Response login(SubAccountVO subAccountVO) {
        SubAccountVO acountTemp = accountMapper.findLoginSubAccountByEmail(subAccountVO);
        if (acountTemp == null) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误"));
        } else if ("540000".equals(acountTemp.getElsAccount())) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("", "采购方不允许通过该登录地址进行登录"));
        } else {
            try {
                if (redisDao.getList("key_onlineElsAccountList#") != null) {
                    redisDao.getList("key_onlineElsAccountList#").contains(acountTemp.getElsAccount() + "_" + acountTemp.getElsSubAccount());
                }
                SubAccountVO acount = accountMapper.findLoginSubAccount(acountTemp);
                //判断供应商是否被冻结
                SupplierMainDataVO supplierMainDataVO = new SupplierMainDataVO();
                // The block check reads the supplier main data keyed by 540000 and the supplier's
                // own account. If fbk39 is exactly "0" the supplier cannot log in, whatever the
                // password; a missing record or any other value lets login continue.
                supplierMainDataVO.setElsAccount("540000");
                if (StringUtils.isNotBlank(acount.getElsAccount())) {
                    supplierMainDataVO.setToElsAccount(acount.getElsAccount());
                }
                SupplierMainDataVO recond = supplierMainDataMapper.selectByPrimaryKey(supplierMainDataVO);
                if (recond != null) {
                    String fbk39 = recond.getFbk39();
                    if ("0".equals(fbk39)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("", "该供应商被冻结，不可登入，请联系负责的采购人员。"));
                    }
                }
                if (acount == null) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误."));
                }
                String loginType = subAccountVO.getLoginType();
                HttpServletRequest request = ContextFilter.context.get();
                // The image captcha is skipped only when loginType is "auto". Otherwise a missing
                // "rand" attribute means the captcha has expired.
                if (loginType == null || !loginType.equals("auto")) {
                    if (request.getSession().getAttribute("rand") == null) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_VerificationCodeOverTime", "验证码已过期."));
                    }
                    String identifyCode = (String) request.getSession().getAttribute("rand");
                    // The captcha is removed from the session before it is compared, so each
                    // captcha can be tried once. A mismatch answers with the same text as a wrong
                    // password and does not reveal which part failed.
                    request.getSession().removeAttribute("rand");
                    if (!identifyCode.equalsIgnoreCase(subAccountVO.getIdentifyCode())) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误."));
                    }
                }
                String unionId = acountTemp.getUnionId();
                System.out.println(acountTemp.getEmail() + "_unionId:" + unionId);
                // unionId "1" selects the local check, which compares the MD5 of the typed
                // password with the stored hash. Any other value, including null, sends the email
                // and plain password to the external LDAP web service, which is called with admin
                // credentials from sysconfig.properties.
                if (!"1".equals(unionId)) {
                    String username = acount.getEmail();
                    String subPassword = subAccountVO.getElsSubAccountPassword();
                    //读取配置文件中的url
                    SysProperties.INSTANCE.getSysProperties().getProperty("lhdz.sap.idm.URL");

                    Properties config = SysProperties.INSTANCE.getProperties("sysconfig.properties");
                    String LdapAuthServiceWSDL = config.getProperty("IDM.LdapAuthServiceWSDL");
                    //获取根目录路径
                    String wsdlPath1 = AccountServiceImpl.class.getResource("/").getFile();
                    // The WSDL is loaded from a file URL under the classpath root. For a root of
                    // "/app/WEB-INF/classes/" and a configured name "auth.wsdl", the URL is
                    // "file:/app/WEB-INF/classes/wsdl/auth.wsdl".
                    String wsdlPath = "file:" + wsdlPath1 + "wsdl/" + LdapAuthServiceWSDL;
                    System.out.println("WSDLPath:" + wsdlPath);
                    URL url = null;
                    try {
                        // A malformed URL is only logged, and url stays null when it is passed to
                        // the LdapAuthService constructor.
                        url = new URL(wsdlPath);
                    } catch (MalformedURLException e) {
                        logger.error(e.getMessage());
                    }
                    LdapAuthService ldapAuthService = new LdapAuthService(url);
                    String adminname = config.getProperty("adminname");
                    String adminpwd = config.getProperty("adminpwd");
                    System.out.println("供应商登入账号：" + username);
                    LdapAuthServicePortType endpoint = ldapAuthService.getLdapAuthServiceHttpSoap11Endpoint();
                    String validate = endpoint.validate(adminname, adminpwd, username, subPassword);
                    System.out.println("IDM验证出参：" + validate);
                    // The service answers with JSON. A "result" of "lockedAccount" is reported as
                    // a locked account, and any other value except "true" is reported as a wrong
                    // user name or password.
                    JSONObject object = JSONObject.parseObject(validate);
                    String result = object.getString("result");
                    if ("lockedAccount".equals(result)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_js_els_locked", "你的账号已被锁定(IDM系统验证)"));
                    } else if (!"true".equals(result)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误(IDM系统验证)"));
                    }
                } else {
                    String password = EncryptUtil.md5(subAccountVO.getElsSubAccountPassword());
                    String password2 = acount.getElsSubAccountPassword();
                    if (!password.equals(password2)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误"));
                    }
                }
                String frozenFlag = acount.getFrozenFlag();
                // The frozen flag is checked only after the password has passed, so a frozen
                // account with a wrong password gets the wrong-password message.
                if ("Y".equals(frozenFlag)) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_accountIsFrozen", "您的账户已经被冻结，详情请联系管理员！"));
                }
                Date accountValidityDate = acount.getAccountValidityDate();
                Date timeDate = new Date();
                // A null validity date counts as expired, as does any date earlier than now.
                if (accountValidityDate == null || timeDate.getTime() > accountValidityDate.getTime()) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_outValidityDate", "您的账户已过有效期限，详情请联系管理员！"));
                }
                // The old session, which held the captcha, is invalidated and a new one is
                // created. The login attributes that follow therefore live only in the fresh
                // session.
                request.getSession().invalidate();
                request.getCookies()[0].setMaxAge(0);
                request.getSession(true);
                //设置sso
                try {
                    // Sets an SSO cookie whose token is named elsAccount_elsSubAccount. Failures
                    // here are logged at info level only, so login still succeeds without the SSO
                    // cookie.
                    HttpServletResponse response = ContextFilter.responseContext.get();
                    SSOToken st = new SSOToken(request, acount.getElsAccount() + "_" + acount.getElsSubAccount() + "");
                    SSOHelper.setSSOCookie(request, response, st, true);
                    SSOToken token = SSOHelper.getToken(request);
                    logger.info("token=" + token);
                } catch (Exception e) {
                    logger.info("SSOToken exception" + e.getMessage());
                }
                // Other methods read these attributes back: elsAccount and elsSubAccount in
                // findMySubaccount, findEnterpriseByCondition, adminChangePassword,
                // updateSubaccount and turntoFormalAccountList, and username in updateSubaccount.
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
                // The role code and the related toElsAccount are looked up once at login and
                // cached in the session for later requests.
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
                // Single-login enforcement applies only to IDM-checked accounts (unionId not "1").
                // Accounts with unionId "1" may hold several sessions at once.
                if (!"1".equals(unionId)) {
                    // 负责同账号只允许登陆一个地方!
                    removeLoginUser(acount.getElsAccount() + "_" + acount.getElsSubAccount(), request);
                }
                String language = subAccountVO.getLanguage();

                i18nService.setLanguage(language);
                elsParamService.setSessionParam();
                // Deletes the cached data rule for this sub-account under "key_dataRule#" +
                // account + "$" + sub-account, so that it is built again after this login.
                redisDao.del("key_dataRule#" + acount.getElsAccount() + "$" + acount.getElsSubAccount());
                logger.info("redis 记录登录用户1");
                // The client IP is read on the request thread before the background thread starts,
                // because the thread runs after the request may already have finished.
                final String ip = IpUtil.getIpAddr(request);
                // The background thread adds the user's name and account_sub-account to the two
                // Redis online lists when they are not yet present, then writes a login log entry
                // enriched with country, region and city. Failures in this thread do not affect
                // the response, which has already been returned.
                new Thread(new Runnable() {
                    public void run() {
                        if (!redisDao.getList("key_onlineUserList#").contains(acount.getName())) {
                            redisDao.lpush("key_onlineUserList#", acount.getName());
                        }
                        if (!redisDao.getList("key_onlineElsAccountList#").contains(acount.getElsAccount() + "_" + acount.getElsSubAccount())) {
                            redisDao.lpush("key_onlineElsAccountList#", acount.getElsAccount() + "_" + acount.getElsSubAccount());
                        }
                        logger.info("redis 记录登录用户2");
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
                        log(logVO);

                    }
                }).start();
                logger.info(acount.getName() + "上线了");
                // The response carries the submitted VO, not the account loaded from the database.
                return getOkResponse(subAccountVO);
            } catch (Exception e) {
                // Every unexpected error sends an alert SMS with the submitted els account and the
                // exception message, and the caller receives only the generic localized login
                // error.
                logger.error(e.getMessage());
                logger.info("登录错误:" + e.getMessage());
                Map<String, String> map = new HashMap<String, String>();
                map.put("elsAccount", subAccountVO.getElsAccount());
                map.put("exception", getI18n("i18n_account_error_loginError", "登录出错:") + e.getMessage());
                sendSms("ELS_LOGIN_SMS_TEMPLATE", map);
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_loginError", "登录出错:"));
            }
        }
    }

    /**
     * 负责同账号只允许登陆一个地方
     *
     * @param user    ELS_ELSSUBT
     * @param request
     */
    private void removeLoginUser(String user, HttpServletRequest request) {

        // OnlineUserListener keeps one session per account_sub-account key. If a session is
        // already registered for this user, its id is put into the remove-session-id map with
        // "true". The map entry is then replaced with the current session, so the most recent
        // login holds the slot.
        if (OnlineUserListener.getSessionmap().containsKey(user)) {
            HttpSession session = (HttpSession) OnlineUserListener.getSessionmap().get(user);
            System.out.println("--添加removesessionid---" + session.getId());
            OnlineUserListener.getRemovesessionidmap().put(session.getId(), "true");
        }
        OnlineUserListener.getSessionmap().put(user, request.getSession());

    }

    @Override
    public Response loginLD(SubAccountVO subAccountVO) {
        // Login by user ID, which is held in materialCate. It has no captcha, no account-540000
        // refusal and no supplier block-flag check. When IDM validates the password, the user ID
        // is sent as the user name in place of the email. A blank user ID is refused in the final
        // else branch.
        String materialCate = subAccountVO.getMaterialCate();
        if (materialCate != null && !"".equals(materialCate)) {
            try {
                // The account is found by user ID alone; a missing account gives the
                // wrong-credentials message before any password is checked.
                SubAccountVO acount = accountMapper.findSubaccountByUserId(subAccountVO);
                if (acount == null) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                            getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误！"));
                }
                if (redisDao.getList("key_onlineElsAccountList#") != null) {
                    redisDao.getList("key_onlineElsAccountList#").contains(acount.getElsAccount() + "_" + acount.getElsSubAccount());
                }
                String unionId = acount.getUnionId();
                // Same split as login: unionId "1" compares MD5 hashes locally, and any other
                // value asks the LDAP web service, loaded from the same classpath WSDL location.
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
                    String wsdlPath = "file:" + wsdlPath1 + "wsdl/" + LdapAuthServiceWSDL;
                    URL url = null;
                    try {
                        url = new URL(wsdlPath);
                    } catch (MalformedURLException e) {
                        logger.error(e.getMessage());
                    }
                    LdapAuthService ldapAuthService = new LdapAuthService(url);

                    String adminname = config.getProperty("adminname");
                    String adminpwd = config.getProperty("adminpwd");
                    //读取配置文件完毕
                    LdapAuthServicePortType endpoint = ldapAuthService.getLdapAuthServiceHttpSoap11Endpoint();
                    String validate = endpoint.validate(adminname, adminpwd, username, subPassword);
                    System.out.println("出参:" + validate);
                    JSONObject object = JSONObject.parseObject(validate);
                    String result = object.getString("result");
                    if ("lockedAccount".equals(result)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_js_els_locked", "你的账号已被锁定(IDM系统验证)"));
                    } else if (!"true".equals(result)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误(IDM系统验证）"));
                    }
                } else {
                    System.out.println("ipur系统账密验证");
                    String password = EncryptUtil.md5(subAccountVO.getElsSubAccountPassword());
                    String password2 = acount.getElsSubAccountPassword();
                    if (!password.equals(password2)) {
                        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_alertMsg_usernameOrPasswordWrong", "用户名或密码错误!"));
                    }
                }

                String loginType = subAccountVO.getLoginType();
                HttpServletRequest request = ContextFilter.context.get();
                String defaultLanguage = "";
                // The language comes from the request only for auto login. Otherwise it comes from
                // the current language setting and falls back to "zh_cn" when that is null or
                // empty.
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
                if ("Y".equals(frozenFlag)) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_accountIsFrozen", "您的账户已经被冻结，详情请联系管理员！"));
                }

                // 判断有效期
                Date accountValidityDate = acount.getAccountValidityDate();
                Date timeDate = new Date();
                if (accountValidityDate == null || timeDate.getTime() > accountValidityDate.getTime()) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_alert_outValidityDate", "您的账户已过有效期限，详情请联系管理员！"));
                }

                // 登陆成功
                request.getSession().invalidate();
                // A new session replaces the invalidated one; unlike login, this path leaves the
                // request cookies untouched.
                request.getSession(true);
                // 设置sso
                try {
                    HttpServletResponse response = ContextFilter.responseContext.get();
                    SSOToken st = new SSOToken(request, acount.getElsAccount() + "_" + acount.getElsSubAccount() + "");
                    SSOHelper.setSSOCookie(request, response, st, true);
                    SSOToken token = SSOHelper.getToken(request);
                    logger.info("token=" + token);
                } catch (Exception e) {
                    logger.info("SSOToken exception" + e.getMessage());
                }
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
                if (!"1".equals(unionId)) {
                    // 负责同账号只允许登陆一个地方!
                    removeLoginUser(acount.getElsAccount() + "_" + acount.getElsSubAccount(), request);
                }
                String language = defaultLanguage;

                i18nService.setLanguage(language);
                elsParamService.setSessionParam();
                redisDao.del("key_dataRule#" + acount.getElsAccount() + "$" + acount.getElsSubAccount());
                logger.info("redis 记录登录用户1");
                final String ip = IpUtil.getIpAddr(request);
                new Thread(new Runnable() {
                    public void run() {
                        if (!redisDao.getList("key_onlineUserList#").contains(acount.getName())) {
                            redisDao.lpush("key_onlineUserList#", acount.getName());
                        }
                        if (!redisDao.getList("key_onlineElsAccountList#").contains(acount.getElsAccount() + "_" + acount.getElsSubAccount())) {
                            redisDao.lpush("key_onlineElsAccountList#", acount.getElsAccount() + "_" + acount.getElsSubAccount());
                        }
                        logger.info("redis 记录登录用户2");
                        // Only IDM-checked accounts get a login log entry; accounts with unionId
                        // "1" are still added to the online lists but are not logged.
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
                            log(logVO);
                        }
                    }
                }).start();
                logger.info(acount.getName() + "上线了");
                return getOkResponse(subAccountVO);
            } catch (Exception e) {
                logger.error(e.getMessage());
                logger.info("登录错误:" + e.getMessage());
                Map<String, String> map = new HashMap<String, String>();
                map.put("elsAccount", subAccountVO.getElsAccount());
                map.put("exception", getI18n("i18n_account_error_loginError", "登录出错:") + e.getMessage());
                sendSms("ELS_LOGIN_SMS_TEMPLATE", map);
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_account_error_loginError", "登录出错:"));
            }
        } else {
            // Reached when materialCate is null or empty; no lookup is made.
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("", "UserID为空"));
        }

    }


    private void setIpAdress(final String ip, SystemLogVO logVO) {
        // Fills the location fields from the IP lookup result; a key missing from the map leaves
        // the matching field null.
        Map<String, String> addressMap = IpUtil.getLocationFromIp(ip);
        logVO.setCountry(addressMap.get("country"));
        logVO.setRegion(addressMap.get("region"));
        logVO.setCity(addressMap.get("city"));
    }

    @Override
    public PageListVO findEnterpriseByCondition(EnterpriseVO enterpriseVO) {

        HttpServletRequest request = ContextFilter.context.get();
        // The current user's enterprise decides the filter. When its fbk1 is "sale" the query is
        // forced to fbk1 "purchase", so a supplier sees only purchasing enterprises; otherwise the
        // caller's fbk1 is kept. The session must hold elsAccount.
        String elsAccount = request.getSession().getAttribute("elsAccount").toString();
        EnterpriseVO enterprise = accountMapper.findEnterpriseByNumber(elsAccount);
        if ("sale".equals(enterprise.getFbk1())) {
            enterpriseVO.setFbk1("purchase");
        }

        PageListVO pageListVO = new PageListVO();
        // Count and rows are separate queries with the same filter, so the total reflects all
        // matches while the rows depend on the paging fields in the VO.
        int total = accountMapper.findEnterpriseByConditionCount(enterpriseVO);
        pageListVO.setTotal(total);
        pageListVO.setRows(accountMapper.findEnterpriseByCondition(enterpriseVO));

        return pageListVO;
    }

    @Override
    public int findEnterpriseByConditionCount(EnterpriseVO enterpriseVO) {
        return accountMapper.findEnterpriseByConditionCount(enterpriseVO);
    }

    @Override
    public Response findSubAccountByAll(SubAccountVO subAccountVO) {
        PageListVO pageListVO = new PageListVO();
        int count = accountMapper.findSubAccountByAllCount(subAccountVO);
        // Rows are queried only when the count is positive; with no matches the response carries
        // an empty PageListVO with default rows and total.
        if (count > 0) {
            List<SubAccountVO> rows = accountMapper.findSubAccountByAll(subAccountVO);
            pageListVO.setRows(rows);
            pageListVO.setTotal(count);
        }
        return Response.ok(pageListVO).build();
    }

    @Override

    public Response findSubAccountList(SubAccountVO subAccountVO) {

        // An empty sub-account string is turned into null so that the mapper receives null and not
        // an empty filter value; the same VO then feeds both the row query and the count query.
        if (subAccountVO.getElsSubAccount() != null && subAccountVO.getElsSubAccount().equals("")) {
            subAccountVO.setElsSubAccount(null);
        }
        List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
        PageListVO pageListVO = new PageListVO();
        pageListVO.setRows(rows);
        pageListVO.setTotal(accountMapper.findSubAccountByNumberCount(subAccountVO));
        return Response.ok(pageListVO).build();
    }

    @Override
    public Response getSubAccountList(SubAccountVO subAccountVO) {
        List<SubAccountVO> rows = accountMapper.getSubAccountList(subAccountVO);
        PageListVO pageListVO = new PageListVO();
        pageListVO.setRows(rows);
        // Unlike the paged queries, the total here is simply the number of rows returned.
        pageListVO.setTotal(rows.size());
        return Response.ok(pageListVO).build();
    }

    @Override
    public Response findBusinessPartner(BusinessPartnerVO businessPartnerVO) {
        List<BusinessPartnerVO> rows = new ArrayList<BusinessPartnerVO>();
        try {
            rows = accountMapper.findBusinessPartnerByNumber(businessPartnerVO);
            PageListVO pageListVO = new PageListVO();
            pageListVO.setRows(rows);
            pageListVO.setTotal(accountMapper.findBusinessPartnerNumberCount(businessPartnerVO));
            return Response.ok(pageListVO).build();
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.info("查找els账号业务信息失败:" + e.getMessage());
            // Failures are rethrown as RuntimeException carrying the original message instead of
            // being turned into an error response.
            throw new RuntimeException("查找els账号业务信息失败:" + e.getMessage());
        }
    }

    public List<SubAccountVO> findSubAccountList(String elsAccount) {
        // Cache-aside read: a non-empty cached list is returned as is. A missing or empty list
        // counts as a miss, so an account with no sub-accounts is queried again on every call and
        // its empty result is written back each time.
        String key = SUB_ACCOUNT_KEY_PREFIX + elsAccount;
        List<SubAccountVO> list = redisDao.getObjectList(key);
        if (null != list && list.size() > 0) {
            logger.info("从缓存获取subAccountVO list");
            return list;
        } else {
            SubAccountVO subAccountVO = new SubAccountVO();
            subAccountVO.setElsAccount(elsAccount);
            List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
            redisDao.setObjectList(key, rows);
            return rows;
        }
    }



    @Override
    public List<SubAccountVO> findSubAccountListByElsAccount(String elsAccount) {
        // Uncached lookup of all sub-accounts for one els account; findParentOrChildSubAccountList
        // calls it once per related account.
        SubAccountVO subAccountVO = new SubAccountVO();
        subAccountVO.setElsAccount(elsAccount);
        List<SubAccountVO> rows = accountMapper.findSubAccountByNumber(subAccountVO);
        return rows;
    }

    /**
     * 获取我的联系人列表
     */
    @Override
    public Response findMyFriendSubAccountList(String MyElsAccount, String MyElsSubAccount, String MyRole, String friendElsAccount) {
        return null;
    }

    @Override
    @Transactional
    public Response createSubaccount(SubAccountVO subAccountVO) {
        // Supplier accounts, meaning any logged-in account other than 540000, may hold at most ten
        // sub-accounts. A count of 10 already refuses the next creation. The count uses the
        // logged-in account, while the insert further down uses the account on the request VO.
        try {
            String elsAccount = getLoginElsAccount();
            SubAccountVO sVo = new SubAccountVO();
            sVo.setElsAccount(elsAccount);
            if (!elsAccount.equals("540000")) {
                int count = DALClientService.getMapper(elsAccount, AccountMapper.class).findSubaccountByCount(sVo);
                if (count >= 10) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("", "供应商角色只能创建10位！"));
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new RuntimeException("判断子账号错误:" + e.getMessage());
        }
        // 不能在供应商端创建采购方角色
        if (RoleEnum.SALE.getValue().equals(getCurrentRole())) {
            if (RoleEnum.PURCHASE.getValue().equals(subAccountVO.getStation())) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_cannot_build_new_purchase", "供应商不能新建采购角色"));
            }
        }
        // 验证邮箱、手机号、工号唯一性
        Response response = verifySubAccount(subAccountVO);
        if (response.getEntity() instanceof String) {
            String result = (String) response.getEntity();
            if (!result.equals("")) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), result + getI18n("i18n_account_alert_isExisting", "已存在！请重新输入"));
            }
        }
        // The new sub-account number comes from the account on the VO and overwrites any number
        // the caller supplied.
        String elsSubAccount = accountMapper.findNextSubAccount(subAccountVO.getElsAccount());
        subAccountVO.setElsSubAccount(elsSubAccount);
        // Every new sub-account starts with the MD5 of the same constant placeholder string as its
        // password.
        subAccountVO.setElsSubAccountPassword(EncryptUtil.md5("DEFAULT_PASSWORD_PLACEHOLDER"));
        subAccountVO.setCreateDate(new Date());
        subAccountVO.setCreateUser(getCreateUser() != null ? getCreateUser() : "");
        subAccountVO.setLastUpdateDate(new Date());
        subAccountVO.setLastUpdateUser(getCreateUser() != null ? getCreateUser() : "");
        // The new sub-account's validity date is taken from sub-account 1001 of the same account,
        // 604800 milliseconds earlier. If sub-account 1001 is missing, the call throws outside the
        // try blocks and the exception leaves the method.
        SubAccountVO subVo = accountMapper.selectSubAccountPrimaryKey(subAccountVO.getElsAccount(), "1001");
        long time = subVo.getAccountValidityDate().getTime() - 604800L;
        subAccountVO.setAccountValidityDate(new Date(time));
        // 封装角色
        SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
        subAccountRoleVO.setElsAccount(subAccountVO.getElsAccount());
        subAccountRoleVO.setElsSubAccount(elsSubAccount);
        subAccountRoleVO.setRoleCode(subAccountVO.getStation());
        List<SubAccountRoleVO> lstData = new ArrayList<SubAccountRoleVO>();
        lstData.add(subAccountRoleVO);
        try {
            // getValidatorResult returns a non-empty message when the VO fails validation, and
            // that message is returned as the error.
            String validatorResult = getValidatorResult(subAccountVO);
            if (!StringUtils.isEmpty(validatorResult)) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), validatorResult);
            }
            //采购方创建的子账号，直接是正式账号
            if (!"540000".equals(subAccountVO.getElsAccount())) {
                subAccountVO.setFrozenFlag("Y");
            } else {
                subAccountVO.setFrozenFlag("N");
            }
            //解决本地服务器创建子账号
            String serviceUrl = findServiceURL(subAccountVO.getElsAccount());
            if (serviceUrl == null) {
                accountMapper.insertSubAccount(subAccountVO);
                subAccountRoleMapper.batchInsert(lstData);
            } else {
                try {
                    DALClientService.getRemoteMapper(serviceUrl, AccountMapper.class).insertSubAccount(subAccountVO);
                    DALClientService.getRemoteMapper(serviceUrl, SubAccountRoleMapper.class).batchInsert(lstData);
                } catch (Exception e) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_common_error_systemError", "System error!"));
                }
                accountMapper.insertSubAccount(subAccountVO);
                subAccountRoleMapper.batchInsert(lstData);
            }
            //供应商子账号同步到IDM
            if (!"540000".equals(subAccountVO.getElsAccount())) {
                //获取供应商邀请人姓名和邮箱
                SubAccountVO sub = accountMapper.selectByMainFbk17(subAccountVO.getElsAccount());
                /**
                 ** 传给IDM创建账号
                 *供应商账号
                 * 供应商简称
                 * 供应商子账号名称
                 * 供应商子账号邮箱
                 * 邀请人员姓名
                 * 邀请人员邮箱
                 **/
                String inviteName = sub.getName();
                String email = sub.getEmail();
                logger.info("新增供应商账号inviteName:" + inviteName);
                logger.info("新增供应商账号email:" + email);
                createUserIDMRegister(subAccountVO.getElsAccount(), getCreateCompanyShortName(), subAccountVO.getName(), subAccountVO.getEmail(), inviteName, email);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.info("创建子账号错误:" + e.getMessage());
            throw new RuntimeException("创建子账号错误:" + e.getMessage());
        }
        // Both cached sub-account lists for the account are deleted only after a successful
        // insert, so the next read reloads them with the new row.
        redisDao.del(SUB_ACCOUNT_KEY_PREFIX + subAccountVO.getElsAccount());
        redisDao.del(ALL_SUB_ACCOUNT_KEY + subAccountVO.getElsAccount());
        return getOkResponse(subAccountVO);
    }

    @Override
    @Transactional
    public Response updateSubaccount(SubAccountVO subAccountVO) {
        // Per-sub-account cache key, deleted at the end together with the two list keys.
        String key = SUB_ACCOUNT_KEY_PREFIX + subAccountVO.getElsAccount() + "$" + subAccountVO.getElsSubAccount();
        try {
            // The stored email is read through the 540000 mapper. If the submitted email differs,
            // it must not belong to any sub-account. The account is then frozen and registered
            // again with IDM, with the logged-in user's name and email as the inviter. An
            // unchanged email skips all of this.
            String email = DALClientService.getMapper("540000", AccountMapper.class).getEmail(subAccountVO.getElsAccount(), subAccountVO.getElsSubAccount());
            if (!email.equals(subAccountVO.getEmail())) {
                List<SubAccountVO> querySubAccountByEmail = accountMapper.querySubAccountByEmail(subAccountVO.getEmail());
                if (querySubAccountByEmail != null && querySubAccountByEmail.size() > 0) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "注册邮箱已存在，注册失败!");
                }
                subAccountVO.setFrozenFlag("Y");
                //获取中文名
                HttpServletRequest request = ContextFilter.context.get();
                Object obj = request.getSession().getAttribute("username");
                String loginUser = String.valueOf(obj);
                createUserIDMRegister(subAccountVO.getElsAccount(), getCreateCompanyShortName(), subAccountVO.getName(), subAccountVO.getEmail(), loginUser, getEmail());
            }
            subAccountVO.setLastUpdateDate(new Date());
            subAccountVO.setLastUpdateUser(getCreateUser());
            // 封装角色
            SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
            subAccountRoleVO.setElsAccount(subAccountVO.getElsAccount());
            subAccountRoleVO.setElsSubAccount(subAccountVO.getElsSubAccount());
            subAccountRoleVO.setRoleCode(subAccountVO.getStation());
            // Same remote-then-local write order as createSubaccount. The role row is updated only
            // when a station was supplied, so an update without a station leaves the role
            // untouched.
            String serviceUrl = findServiceURL(subAccountVO.getElsAccount());
            if (serviceUrl == null) {
                accountMapper.updateSubAccount(subAccountVO);
                if (!StringUtils.isEmpty(subAccountRoleVO.getRoleCode())) {
                    subAccountRoleMapper.updateSubAccountRole(subAccountRoleVO);
                }
            } else {
                try {
                    DALClientService.getRemoteMapper(serviceUrl, AccountMapper.class).updateSubAccount(subAccountVO);
                    if (!StringUtils.isEmpty(subAccountRoleVO.getRoleCode())) {
                        DALClientService.getRemoteMapper(serviceUrl, SubAccountRoleMapper.class).updateSubAccountRole(subAccountRoleVO);
                    }
                } catch (Exception e) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_common_error_systemError", "System error!"));
                }
                accountMapper.updateSubAccount(subAccountVO);
                if (!StringUtils.isEmpty(subAccountRoleVO.getRoleCode())) {
                    subAccountRoleMapper.updateSubAccountRole(subAccountRoleVO);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.info("更新子账号错误:" + e.getMessage());
            throw new RuntimeException("更新子账号错误:" + e.getMessage());
        }
        HttpServletRequest request = ContextFilter.context.get();
        String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
        // When the edited sub-account number matches the logged-in user's, every non-null profile
        // field is copied into the session so that pages show the new values without another
        // login. The comparison uses only the sub-account number and not the els account.
        if (null != subAccountVO.getElsSubAccount() && subAccountVO.getElsSubAccount().equals(elsSubAccount)) {
            if (subAccountVO.getName() != null) {
                request.getSession().setAttribute("username", subAccountVO.getName());
            }
            if (subAccountVO.getStation() != null) {
                request.getSession().setAttribute("role", subAccountVO.getStation());
            }
            if (subAccountVO.getIsAdmin() != null) {
                request.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
            }
            if (subAccountVO.getLogo() != null) {
                request.getSession().setAttribute("logo", subAccountVO.getLogo());
            }
            if (subAccountVO.getEmployeeNumber() != null) {
                request.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
            }
            if (subAccountVO.getNickname() != null) {
                request.getSession().setAttribute("nickname", subAccountVO.getNickname());
            }
            if (subAccountVO.getWxAccount() != null) {
                request.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
            }
            if (subAccountVO.getQqAccount() != null) {
                request.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
            }
        }
        // Evicts the per-sub-account entry and both list caches after a successful update; a
        // failed update throws before reaching this point.
        redisDao.del(key);
        redisDao.del(SUB_ACCOUNT_KEY_PREFIX + subAccountVO.getElsAccount());
        redisDao.del(ALL_SUB_ACCOUNT_KEY + subAccountVO.getElsAccount());
        logger.info("从缓存删除subAccountVO");
        return getOkResponse(subAccountVO);
    }

    @Override
    @Transactional
    public Response removeSubaccount(String elsAccount, String elsSubAccount) {
        String key = SUB_ACCOUNT_KEY_PREFIX + elsAccount + "$" + elsSubAccount;
        SubAccountVO subAccountVO = new SubAccountVO();
        subAccountVO.setElsAccount(elsAccount);
        subAccountVO.setElsSubAccount(elsSubAccount);
        String serviceUrl = findServiceURL(subAccountVO.getElsAccount());
        SubAccountRoleVO subAccountRoleVO = new SubAccountRoleVO();
        subAccountRoleVO.setElsAccount(elsAccount);
        subAccountRoleVO.setElsSubAccount(elsSubAccount);
        try {
            // Before deleting, the current sub-account is serialized to JSON with Jackson and
            // stored as an audit entry for table els_subaccount_info. If findSubaccount returns an
            // error entity instead of a SubAccountVO, no audit row is written and the deletion
            // still goes ahead.
            Response response = findSubaccount(elsAccount, elsSubAccount);
            if (response != null && response.getEntity() != null) {
                if (response.getEntity() instanceof SubAccountVO) {
                    SubAccountVO entity = (SubAccountVO) response.getEntity();
                    ObjectMapper mapper = new ObjectMapper();
                    AuditEntityVO auditEntityVO = new AuditEntityVO();
                    auditEntityVO.setAuditTable("account_audit");
                    auditEntityVO.setBusinessId(elsAccount);
                    auditEntityVO.setBusinessType("Account");
                    auditEntityVO.setElsAccount(elsAccount);
                    auditEntityVO.setElsSubAccount(elsSubAccount);
                    auditEntityVO.setOperationUser(getCreateUser());
                    auditEntityVO.setEntity(mapper.writeValueAsString(entity));
                    auditEntityVO.setTableName("els_subaccount_info");
                    auditEntityVO.setVO(SubAccountVO.class.getName());
                    commonMapper.insertAuditEntity(auditEntityVO);
                }
            }
            // Deletes through setDel and removes every role row of the sub-account, remote first
            // when a service URL exists, following the same order and early return as
            // createSubaccount.
            if (serviceUrl == null) {
                accountMapper.setDel(subAccountVO);
                subAccountRoleMapper.batchDelete(subAccountRoleVO);
            } else {
                try {
                    DALClientService.getRemoteMapper(serviceUrl, AccountMapper.class).setDel(subAccountVO);
                    DALClientService.getRemoteMapper(serviceUrl, SubAccountRoleMapper.class).batchDelete(subAccountRoleVO);
                } catch (Exception e) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_common_error_systemError", "System error!"));
                }
                accountMapper.setDel(subAccountVO);
                subAccountRoleMapper.batchDelete(subAccountRoleVO);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.info("删除子账号错误:" + e.getMessage());
            throw new RuntimeException("删除子账号错误:" + e.getMessage());
        }
        // The three cache keys are deleted only after the deletion succeeded.
        redisDao.del(key);
        redisDao.del(SUB_ACCOUNT_KEY_PREFIX + subAccountVO.getElsAccount());
        redisDao.del(ALL_SUB_ACCOUNT_KEY + subAccountVO.getElsAccount());
        logger.info("从缓存删除subAccountVO");
        return getOkResponse(subAccountVO);
    }

    @Override
    public Response findMySubaccount() {
        HttpServletRequest request = ContextFilter.context.get();
        String elsAccount = (String) request.getSession().getAttribute("elsAccount");
        String elsSubAccount = (String) request.getSession().getAttribute("elsSubAccount");
        // Uses the els account and sub-account that login stored in the session, so it returns the
        // caller's own record.
        return findSubaccount(elsAccount, elsSubAccount);
    }

    @Override
    public Response findSubaccount(String elsAccount, String elsSubAccount) {
        SubAccountVO subAccountVO = new SubAccountVO();
        subAccountVO.setElsAccount(elsAccount);
        subAccountVO.setElsSubAccount(elsSubAccount);
        List<SubAccountVO> list = null;
        // Mapper exceptions are logged and treated like an empty result, so a database failure is
        // reported as "sub-account does not exist". When several rows match, the first is
        // returned.
        try {
            list = accountMapper.findSubAccountByNumber(subAccountVO);
        } catch (Exception e) {
            logger.info("查找子账号异常:" + e.getMessage());
            logger.error(e.getMessage());
        }
        if (list != null && list.size() > 0) {
            SubAccountVO vo = list.get(0);
            return getOkResponse(vo);
        } else {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_sub_not_exit", "子账号不存在!"));
        }
    }

    @Override
    public Response checkPassword(SubAccountVO subAccountVO) {
        String pwd = subAccountVO.getNewPassword();
        // The rules come from getPasswordSecurity, which falls back to the policy of 540000 when
        // the account has none. With no policy at all the password passes. Each failed rule adds a
        // fragment, and the final message is "密码必须" followed by the fragments.
        Response req = getPasswordSecurity(subAccountVO.getElsAccount());
        ElsPasswordSecurityVO security = (ElsPasswordSecurityVO) req.getEntity();
        String msg = "";
        if (security != null) {
            // check length
            if (security.getMinLength() > 0) {
                if (pwd.length() < security.getMinLength()) {
                    msg += getI18n("i18n_msg_greater", "长度大于等于") + security.getMinLength()
                            + getI18n("i18n_label_A", "位");
                }
            }
            // check number
            if (security.getComplexity().indexOf("num") >= 0) {
                // matches() with leading and trailing ".*" succeeds when at least one digit
                // appears anywhere in the password.
                Pattern p = Pattern.compile(".*\\d+.*");
                Matcher m = p.matcher(pwd);
                if (!m.matches()) {
                    if (StringUtils.isNotBlank(msg)) {
                        msg += ",";
                    }
                    msg += getI18n("i18n_msg_IncludeNumber", "包含数字");
                }
            }
            // check lower
            if (security.getComplexity().indexOf("lower") >= 0) {
                Pattern p = Pattern.compile(".*[a-z]+.*");
                Matcher m = p.matcher(pwd);
                if (!m.matches()) {
                    if (StringUtils.isNotBlank(msg)) {
                        msg += ",";
                        // Once the message contains "包含", later fragments omit that word. Tracing
                        // minimum 8 with "num,upper" for "abc" gives "长度大于等于8位" then ",包含数字" then
                        // ",大写字母", so the reply reads "密码必须长度大于等于8位,包含数字,大写字母".
                        if (msg.indexOf("包含") >= 0) {
                            msg += getI18n("i18n_label_Numericlowercase", "小写字母");
                        } else {
                            msg += getI18n("i18n_msg_includeLowerCase", "包含小写字母");
                        }
                    } else {
                        msg += getI18n("i18n_msg_includeLowerCase", "包含小写字母");
                    }
                }
            }
            // check upper
            if (security.getComplexity().indexOf("upper") >= 0) {
                Pattern p = Pattern.compile(".*[A-Z]+.*");
                Matcher m = p.matcher(pwd);
                if (!m.matches()) {
                    if (StringUtils.isNotBlank(msg)) {
                        msg += ",";
                        if (msg.indexOf("包含") >= 0) {
                            msg += getI18n("i18n_label_Thecapitalletters", "大写字母");
                        } else {
                            msg += getI18n("i18n_label_IncludeThecapitalletters", "包含大写字母");
                        }
                    } else {
                        msg += getI18n("i18n_label_IncludeThecapitalletters", "包含大写字母");
                    }
                }
            }
            // check char
            if (security.getComplexity().indexOf("char") >= 0) {
                // The character class lists ASCII and full-width punctuation; a password passes
                // when it contains at least one of them.
                Pattern p = Pattern.compile(".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+.*");
                Matcher m = p.matcher(pwd);
                if (!m.matches()) {
                    if (StringUtils.isNotBlank(msg)) {
                        msg += ",";
                        if (msg.indexOf("包含") >= 0) {
                            msg += getI18n("i18n_label_Specialcharacters", "特殊字符");
                        } else {
                            msg += getI18n("i18n_label_Includespecialcharacters", "包含特殊字符");
                        }
                    } else {
                        msg += getI18n("i18n_label_Includespecialcharacters", "包含特殊字符");
                    }
                }
            }
        }

        if (StringUtils.isNotBlank(msg)) {
            msg = getI18n("i18n_msg_Passwordmust", "密码必须") + msg;
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), msg);
        } else {
            // A passing password returns a fresh BaseVO. Callers detect failure only by a
            // statusCode equal to FAIL, so this entity counts as success.
            return Response.ok(new BaseVO()).build();
        }
    }

    @Override
    @Transactional
    public Response changePassword(SubAccountVO subAccountVO) {
        // The strength rules are checked before the old password. A weak new password is refused
        // even when the old password is wrong.
        Response req = checkPassword(subAccountVO);
        BaseVO result = (BaseVO) req.getEntity();
        if (ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())) {
            return req;

        }
        SubAccountVO account = accountMapper.findLoginSubAccount(subAccountVO);
        if (account == null) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_accountDoesNotExist", "No Account found"));
        }
        String pwd = account.getElsSubAccountPassword();
        // The old password is verified by comparing its MD5 with the stored hash.
        if (!EncryptUtil.md5(subAccountVO.getOldPassword()).equals(pwd)) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_oldPasswordError", "旧密码错误"));
        }
        String newPassword = subAccountVO.getNewPassword();
        if (StringUtils.isEmpty(newPassword)) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
        }
        subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
        // The new hash is written remotely first when the account has a service URL; a remote
        // failure returns a system error without a local update. Each successful change adds a
        // history entry through addPasswordRecord with sended false, so no SMS is sent.
        String serviceUrl = findServiceURL(subAccountVO.getElsAccount());
        if (serviceUrl == null) {
            accountMapper.updateSubAccountPassword(subAccountVO);
            addPasswordRecord(account, false);
        } else {
            try {
                DALClientService.getRemoteMapper(serviceUrl, AccountMapper.class).updateSubAccountPassword(subAccountVO);
            } catch (Exception e) {
                logger.error(e.getMessage());
                logger.error(e.getMessage());
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_common_error_systemError", "System error!"));
            }
            accountMapper.updateSubAccountPassword(subAccountVO);
            addPasswordRecord(account, false);
        }

        return getOkResponse(subAccountVO);
    }

    public Response queryPurchaseEnquirySupplyByCondtion(EnterpriseVO epVO) {

        EnterpriseVO enterprise = null;
        try {
            // A missing enterprise or contact record is replaced by an empty object, so the
            // response entity is never null on success.
            enterprise = accountMapper.findEnterpriseByNumber(epVO.getElsAccount());
            if (enterprise == null) {
                enterprise = new EnterpriseVO();
            }
            ContactInfoVO checkInfo = new ContactInfoVO();
            checkInfo.setElsAccount(epVO.getElsAccount());
            ContactInfoVO contactInfo = contactInfoMapper.selectByPrimaryKey(checkInfo);
            if (contactInfo == null) {
                contactInfo = new ContactInfoVO();
            }
            String logoURL = enterprise.getLogo();
            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");
            // fbk1 is overwritten with the absolute logo path. With fileSystemPath "/data/files"
            // and logo "logo/a.png" on a system whose separator is "/", the result is
            // "/data/files/logo/a.png". A null logo gives a path ending in "null".
            String srcPath = fileSystemPath + File.separator + logoURL;

            enterprise.setFbk1(srcPath);//图片绝对路径
            enterprise.setContactInfoVO(contactInfo);
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_vendor_query_failure", "供应商查询失败"));
        }
        return Response.ok(enterprise).build();
    }

    public Response addPurchaseEnquirySupply(EnterpriseVO epVO) {

        try {

            // Inserts the enterprise row as given; a failure is logged and answered with the
            // localized insert-failure message.
            accountMapper.insertEnterpriseInfo(epVO);
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_vendor_insert_failure", "供应商插入失败"));
        }
        return getOkResponse(epVO);
    }

    public Response deletePurchaseEnquirySupply(EnterpriseVO epVO) {

        try {
            // Deletes the enterprise and its contact info, then evicts the enterprise cache entry
            // so that findEnterpriseInfo does not return the deleted record.
            accountMapper.deleteEnterpriseByPrimaryKey(epVO.getElsAccount());

            ContactInfoVO contactInfo = new ContactInfoVO();
            contactInfo.setElsAccount(epVO.getElsAccount());
            contactInfoMapper.deleteByPrimaryKey(contactInfo);
            redisDao.del(ENTERPRISE_KEY_PREFIX + epVO.getElsAccount());
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_vendor_delect_failure", "供应商删除失败"));
        }
        return getOkResponse(epVO);
    }

    public Response updatePurchaseEnquirySupply(EnterpriseVO epVO) {

        return null;
    }

    public Response getEnterpriseLogo(String elsAccount) {

        EnterpriseVO enterpriseVO = new EnterpriseVO();
        String logo = "";
        try {
            // A missing enterprise makes getLogo throw; the exception is logged and the response
            // carries an empty string.
            enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);

            String dbURL = enterpriseVO.getLogo();

            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");
            logo = fileSystemPath + File.separator + dbURL;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return Response.ok(logo).build();
    }

    @Override
    public Response doLogoURL(String logoURL) {

        String logo = "";
        try {
            Properties sysProperties = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = sysProperties.getProperty("fileSystemPath");
            // Prefixes any given relative path with the configured file-system root and the
            // platform separator, without checking that the file exists.
            logo = fileSystemPath + File.separator + logoURL;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return Response.ok(logo).build();
    }

    @Override
    public Response checkSubAccountIsExist(SubAccountVO subAccountVO) {
        // The full sub-account list is cached per account under ALL_SUB_ACCOUNT_KEY; an empty list
        // counts as a miss and is loaded again.
        String key = ALL_SUB_ACCOUNT_KEY + subAccountVO.getElsAccount();
        List<SubAccountVO> listVOs = redisDao.getObjectList(key);
        if (null != listVOs && listVOs.size() > 0) {
            logger.info("从缓存获取subAccountVO list");
        } else {
            SubAccountVO accountVO = new SubAccountVO();
            accountVO.setElsAccount(subAccountVO.getElsAccount());
            listVOs = accountMapper.findSubAccountList(accountVO);
            redisDao.setObjectList(key, listVOs);
        }

        // The answer is the string "1" when the requested sub-account number appears in the list,
        // and "0" otherwise. A null sub-account number skips every row and gives "0".
        for (SubAccountVO vo : listVOs) {
            if (subAccountVO.getElsSubAccount() == null || subAccountVO.getElsSubAccount() == "") {
                continue;
            }
            if (subAccountVO.getElsSubAccount().equals(vo.getElsSubAccount())) {
                return Response.ok("1").build();
            }
        }
        return Response.ok("0").build();
    }

    @Override
    public Response checkInfoIsExist(SubAccountVO subAccountVO) {
        // Only the first matching row is examined. "1" means the data belongs to a different
        // account or sub-account; a match on the same sub-account, or no match, gives "0". For
        // example, an email used only by 1001 of the same account, checked for 1001, returns "0".
        List<SubAccountVO> lstVOs = accountMapper.findSubAccountListByInfo(subAccountVO);
        // 判断是否是同一人
        if (lstVOs.size() > 0 && (!lstVOs.get(0).getElsAccount().equals(subAccountVO.getElsAccount())
                || !lstVOs.get(0).getElsSubAccount().equals(subAccountVO.getElsSubAccount()))) {
            return Response.ok("1").build();
        }

        return Response.ok("0").build();
    }

    /**
     * 验证工号、邮箱和手机号唯一性
     *
     * @param subAccountVO
     * @return
     */
    private Response verifySubAccount(SubAccountVO subAccountVO) {

        String email = subAccountVO.getEmail();
        String telphone1 = subAccountVO.getTelphone1();
        String employeeNumber = subAccountVO.getEmployeeNumber();
        // One probe VO is reused for all three checks. Before each check the previous field is
        // cleared, so every query filters on a single field: first email, then phone, then
        // employee number.
        SubAccountVO verifyVO = new SubAccountVO();
        verifyVO.setElsAccount(subAccountVO.getElsAccount());
        verifyVO.setElsSubAccount(subAccountVO.getElsSubAccount());
        StringBuffer buffer = new StringBuffer("");
        // check email
        if (!StringUtils.isEmpty(email)) {
            verifyVO.setEmail(email);
            Response response = checkInfoIsExist(verifyVO);
            if (response.getEntity() instanceof String) {
                String result = (String) response.getEntity();
                // Every answer other than "0" adds that field's label to the result, and the
                // labels are concatenated in the order email, phone, employee number.
                if (result != "0") {
                    buffer.append(getI18n("i18n_account_title_email", "邮箱 "));
                }
            }
        }
        // check telphone1
        if (!StringUtils.isEmpty(telphone1)) {
            verifyVO.setEmail(null);
            verifyVO.setTelphone1(telphone1);
            Response response = checkInfoIsExist(verifyVO);
            if (response.getEntity() instanceof String) {
                String result = (String) response.getEntity();
                if (result != "0") {
                    buffer.append(getI18n("i18n_account_title_phonenumber", "手机号 "));
                }
            }
        }
        // check employeeNumber
        if (!StringUtils.isEmpty(employeeNumber)) {
            verifyVO.setTelphone1(null);
            verifyVO.setEmployeeNumber(employeeNumber);
            Response response = checkInfoIsExist(verifyVO);
            if (response.getEntity() instanceof String) {
                String result = (String) response.getEntity();
                if (result != "0") {
                    buffer.append(getI18n("i18n_account_title_employeenumber", "工号"));
                }
            }
        }
        return Response.ok(buffer.toString()).build();
    }

    @Override
    public Response adminChangePassword(SubAccountVO subAccountVO) {
        // Administrator reset: the strength rules apply, but no old password is needed. The target
        // must exist, and the new password must not be empty.
        Response req = checkPassword(subAccountVO);
        BaseVO result = (BaseVO) req.getEntity();
        if (ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())) {
            return req;
        }
        SubAccountVO subAccountInfo = new SubAccountVO();
        List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
        if (list != null && list.size() != 0) {
            subAccountInfo = list.get(0);
        } else {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_accountDoesNotExist", "No Account found"));
        }
        String newPassword = subAccountVO.getNewPassword();
        if (StringUtils.isEmpty(newPassword)) {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
        }
        subAccountVO.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
        try {
            accountMapper.updateSubAccountPassword(subAccountVO);
            HttpServletRequest request = ContextFilter.context.get();
            String currElsAccount = request.getSession().getAttribute("elsAccount").toString();
            String currElsSubAccount = request.getSession().getAttribute("elsSubAccount").toString();
            // Changing one's own password records sended false. Changing another user's password
            // records sended true, which sets the next-login tip and sends the target an SMS when
            // a phone number is known.
            if (subAccountInfo.getElsAccount().equals(currElsAccount)
                    && subAccountInfo.getElsSubAccount().equals(currElsSubAccount)) {
                addPasswordRecord(subAccountInfo, false);
            } else {
                addPasswordRecord(subAccountInfo, true);
            }
        } catch (Exception e) {
            // Update errors are only logged, and the method still answers OK with the submitted
            // VO.
            logger.error(e.getMessage());
            logger.error("修改密码错误 " + e.getMessage());
        }
        return Response.ok(subAccountVO).build();
    }

    @Override
    public int insertPasswordRecord(PasswordRecordVO passwordRecordVO) {
        int result = 0;
        try {
            // The mapper is obtained without an els account. Insert errors are only logged, and
            // the return value is 0 in every case.
            DALClientService.getMapper(PasswordRecordMapper.class).insertSelective(passwordRecordVO);
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error("插入密码更改记录失败 " + e.getMessage());
        }
        return result;
    }

    @Override
    public EnterpriseVO findEnterpriseInfo(String elsAccount) {
        // 获取供应商主信息
        if (StringUtils.isEmpty(elsAccount)) {
            return null;
        }
        // Cache-aside read. Only non-null enterprises are cached, so an unknown account is queried
        // again on every call. A blank account returns null without a lookup.
        EnterpriseVO enterpriseVO = redisDao.get(ENTERPRISE_KEY_PREFIX + elsAccount, EnterpriseVO.class);
        if (null != enterpriseVO) {
            logger.info("从缓存获取enterpriseVO");
        } else {
            enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
            if (null != enterpriseVO) {
                redisDao.set(ENTERPRISE_KEY_PREFIX + elsAccount, enterpriseVO);
            }
        }
        return enterpriseVO;
    }

    /**
     * 获取手机短信验证码
     */
    public Response getPhoneValiteCode(SubAccountVO subAccountVO) {
        return null;
    }

    public List<String> getAllChildElsAccount(String elsAccount) {
        List<EnterpriseVO> childList = new ArrayList<EnterpriseVO>();
        // Collects every descendant enterprise and then removes duplicates, keeping first-seen
        // order. The result contains account numbers only, not the starting account.
        getAllChildElsAccount(elsAccount, childList, 1);
        List<String> list = new ArrayList<String>();
        for (EnterpriseVO enter : childList) {
            String childElsAccount = enter.getElsAccount();
            if (!list.contains(childElsAccount)) {
                list.add(childElsAccount);
            }
        }
        return list;
    }

    private void getAllChildElsAccount(String elsAccount, List<EnterpriseVO> list, int level) {
        List<EnterpriseVO> childList = accountMapper.findEnterpriseByParentElsAccount(elsAccount);
        // The depth counter stops runaway recursion if parent links form a cycle. Calls run with
        // levels 1 to 20, and each call adds one generation of children, so at most 20 generations
        // below the start are collected. The call at level 20 adds its children but does not
        // recurse further.
        level++;
        if (childList != null && childList.size() > 0) {
            list.addAll(childList);
            if (level <= 20) {
                for (EnterpriseVO enterprise : childList) {
                    getAllChildElsAccount(enterprise.getElsAccount(), list, level);
                }
            }
        }
    }

    public List<String> getAllParentElsAccount(String elsAccount) {
        List<String> parentList = new ArrayList<String>();
        getAllParentElsAccount(elsAccount, parentList, 1);
        return parentList;
    }

    private void getAllParentElsAccount(String elsAccount, List<String> list, int level) {
        EnterpriseVO enterprise = accountMapper.findEnterpriseByNumber(elsAccount);
        // Walks up one parent per call. Levels 1 to 20 add at most 20 ancestors, nearest first,
        // each only once. The walk stops at the first enterprise with an empty parent. A missing
        // enterprise record makes the getter throw.
        level++;
        if (!StringUtils.isEmpty(enterprise.getParentElsAccount())) {
            if (!list.contains(enterprise.getParentElsAccount())) {
                list.add(enterprise.getParentElsAccount());
            }
            if (level <= 20) {
                getAllParentElsAccount(enterprise.getParentElsAccount(), list, level);
            }
        }
    }

    public Response findAllChildEnterprise(String elsAccount) {
        List<EnterpriseVO> childList = new ArrayList<EnterpriseVO>();
        getAllChildElsAccount(elsAccount, childList, 1);
        PageListVO pageListVO = new PageListVO();
        List<EnterpriseVO> resultList = new ArrayList<EnterpriseVO>();
        Map<String, EnterpriseVO> childMap = new HashMap<String, EnterpriseVO>();
        // Removes duplicate descendants by account number and keeps the first VO seen for each
        // number. The total is the number of distinct enterprises.
        for (EnterpriseVO enter : childList) {
            String childElsAccount = enter.getElsAccount();
            if (!childMap.containsKey(childElsAccount)) {
                childMap.put(childElsAccount, enter);
                resultList.add(enter);
            }
        }
        pageListVO.setRows(resultList);
        pageListVO.setTotal(resultList.size());
        return Response.ok(pageListVO).build();
    }

    /**
     * 查找上级或下级中的所有子账号，或所有相关的账号
     *
     * @param elsAccount
     * @param type       parent/child/all/others
     * @return
     */
    @Override
    public Response findParentOrChildSubAccountList(String elsAccount, String type) {
        List<SubAccountVO> rows = new ArrayList<SubAccountVO>();
        // "parent" lists the sub-accounts of all ancestors, and "child" those of all descendants.
        // "all" lists ancestors, then descendants, then the account itself, without removing
        // duplicates. Any other type returns only the account's own sub-accounts. A null type
        // throws.
        if (type.equals("parent")) {
            List<String> parentElsAccountList = new ArrayList<String>();
            getAllParentElsAccount(elsAccount, parentElsAccountList, 1);
            for (String parentElsAccount : parentElsAccountList) {
                List<SubAccountVO> parentElsSubAccountList = findSubAccountListByElsAccount(parentElsAccount);
                rows.addAll(parentElsSubAccountList);
            }
        } else if (type.equals("child")) {
            List<String> childElsAccountList = getAllChildElsAccount(elsAccount);
            for (String childElsAccount : childElsAccountList) {
                List<SubAccountVO> childElsSubAccountList = findSubAccountListByElsAccount(childElsAccount);
                rows.addAll(childElsSubAccountList);
            }
        } else if (type.equals("all")) {
            List<String> parentElsAccountList = new ArrayList<String>();
            getAllParentElsAccount(elsAccount, parentElsAccountList, 1);
            for (String parentElsAccount : parentElsAccountList) {
                List<SubAccountVO> parentElsSubAccountList = findSubAccountListByElsAccount(parentElsAccount);
                rows.addAll(parentElsSubAccountList);
            }
            List<String> childElsAccountList = getAllChildElsAccount(elsAccount);
            for (String childElsAccount : childElsAccountList) {
                List<SubAccountVO> childElsSubAccountList = findSubAccountListByElsAccount(childElsAccount);
                rows.addAll(childElsSubAccountList);
            }
            List<SubAccountVO> elsSubAccountList = findSubAccountListByElsAccount(elsAccount);
            rows.addAll(elsSubAccountList);
        } else {
            rows = findSubAccountListByElsAccount(elsAccount);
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
        Response req = checkPassword(subAccountVO);
        BaseVO result = (BaseVO) req.getEntity();
        if (ResponseCodeEnum.FAIL.getValue().equals(result.getStatusCode())) {
            return req;
        }
        String valiteElsAccount = "";
        String valiteElsSubAccount = "";
        // The reset works only when the session holds valiteElsAccount and valiteElsSubAccount
        // equal to the submitted account. The MD5 of the submitted code must also equal the stored
        // valiteCode; these attributes are set outside this method.
        if (request.getSession().getAttribute("valiteElsAccount") != null
                && request.getSession().getAttribute("valiteElsSubAccount") != null) {
            valiteElsAccount = request.getSession().getAttribute("valiteElsAccount").toString();
            valiteElsSubAccount = request.getSession().getAttribute("valiteElsSubAccount").toString();
        }
        String elsAccount = subAccountVO.getElsAccount();
        String elsSubAccount = subAccountVO.getElsSubAccount();
        if (valiteElsAccount.equals(elsAccount) && valiteElsSubAccount.equals(elsSubAccount)) {
            String valiteCodeSession = "";
            if (request.getSession().getAttribute("valiteCode") != null) {
                valiteCodeSession = request.getSession().getAttribute("valiteCode").toString();
            }

            String md5Session = EncryptUtil.md5(valiteCode);
            if (md5Session.equals(valiteCodeSession)) {
                // All three verification attributes are removed before the password is written, so
                // a code can reset a password only once, even if the update then fails.
                request.getSession().removeAttribute("valiteCode");
                request.getSession().removeAttribute("valiteElsAccount");
                request.getSession().removeAttribute("valiteElsSubAccount");
                List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
                // A missing account returns the message keyed for an empty new password.
                if (list == null || list.size() == 0) {
                    return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                            getI18n("i18n_account_error_newPasswordNotNull", "新密码不能为空"));
                }
                subAccountInfo = list.get(0);
                String newPassword = subAccountVO.getNewPassword();
                subAccountInfo.setElsSubAccountPassword(EncryptUtil.md5(newPassword));
                try {
                    accountMapper.updateSubAccountPassword(subAccountInfo);
                    addPasswordRecord(subAccountInfo, false);
                    // "1" means the password was reset. A wrong code, or an update that failed and
                    // was logged, falls through to "0".
                    return Response.ok("1").build();
                } catch (Exception e) {
                    logger.error(e.getMessage());
                    logger.error("修改密码错误 " + e.getMessage());
                }
            }
        } else {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_accountIsNotConsistent", "账号不一致"));
        }
        return Response.ok("0").build();
    }

    private int addPasswordRecord(SubAccountVO subAccountVO, boolean sended) {
        int result = 0;
        PasswordPolicyVO passwordPolicyVO = new PasswordPolicyVO();
        Date date = new Date();
        // Keeps the per-sub-account policy row in step with each change. The row is loaded, or
        // created and inserted if missing; its change count is increased by one; nextTip is set to
        // 1 for an administrator reset and 0 otherwise; and the status is set to NORMAL. A history
        // row is then inserted. A null VO or blank account records nothing and returns 0.
        if (subAccountVO == null || StringUtils.isBlank(subAccountVO.getElsAccount())) {
            return result;
        }
        String subAccount = getCurrentSubAccount();
        String localuser = getCreateUser();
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
        // A policy row created here is first inserted with the defaults from createPasswordPolicy
        // and then updated below with the new counts. If createPasswordPolicy returns null because
        // the account is missing, the later steps are skipped through the null checks.
        if (passwordPolicyVO == null) {
            passwordPolicyVO = createPasswordPolicy(subAccountVO);
            try {
                passwordPolicyMapper.insertSelective(passwordPolicyVO);
            } catch (Exception e) {
                logger.error(e.getMessage());
                logger.error("插入密码策略表失败" + e.getMessage());
            }
        }
        // A null change count starts at 0, so the first recorded change stores 1.
        if (passwordPolicyVO != null && passwordPolicyVO.getChangeTime() == null) {
            passwordPolicyVO.setChangeTime(0);
        }
        if (passwordPolicyVO != null) {
            int changeTotal = passwordPolicyVO.getChangeTime();
            passwordPolicyVO.setChangeTime(changeTotal + 1);
        }
        if (passwordPolicyVO != null) {
            if (sended) {
                passwordPolicyVO.setNextTip(1);
            } else {
                passwordPolicyVO.setNextTip(0);
            }
            passwordPolicyVO.setPasswordLastUpdateDate(date);
            passwordPolicyVO.setPasswordLastUpdateUser(username);
            passwordPolicyVO.setPasswordStation(PasswordStatusEnum.NORMAL.getValue());
        }
        try {
            passwordPolicyMapper.updateByPrimaryKeySelective(passwordPolicyVO);
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error("更新密码策略表失败" + e.getMessage());
        }
        result = insertPasswordRecord(passwordRecord);
        // The SMS goes only to administrator resets (sended true) and only when the account has a
        // phone number; the template receives the change time as "date".
        if (phoneNum != null && phoneNum != "") {
            String dateString = DataFormatUtil.parseDateTimeString(date);
            if (sended) {
                Map<String, String> paramList = new HashMap<String, String>();
                paramList.put("date", dateString);
                sendAliyun(phoneNum, "SMS_106895045", paramList);
            }
        }
        return result;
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
        }
        String elsAccount = subAccountVO.getElsAccount();
        String elsSubAccount = subAccountVO.getElsSubAccount();
        // Returns "1" when the session belongs to the same account and the MD5 of the code equals
        // the stored valiteCode. When the code does not match, every branch below returns "0"; the
        // three-minute comparison only decides which "0" return is taken. A different account
        // gives the "account not consistent" error.
        if (valiteElsAccount.equals(elsAccount) && valiteElsSubAccount.equals(elsSubAccount)) {
            String valiteCodeSession = "";
            if (request.getSession().getAttribute("valiteCode") != null) {
                valiteCodeSession = request.getSession().getAttribute("valiteCode").toString();
            }
            String md5Session = EncryptUtil.md5(valiteCode);
            if (valiteCodeSession.equals(md5Session)) {
                return Response.ok("1").build();
            }
            String valiteCodeTime = "";
            Date datenow = new Date();
            Date sessionDate = new Date();
            if (request.getSession().getAttribute("phoneValitedate") != null) {
                valiteCodeTime = request.getSession().getAttribute("phoneValitedate").toString();
                long m = DataFormatUtil.compareDate(datenow, sessionDate, "m");
                if (m > 3) {
                    return Response.ok("0").build();
                }
            } else {
                return Response.ok("0").build();
            }
        } else {
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_account_error_accountIsNotConsistent", "账号不一致"));
        }
        return Response.ok("0").build();
    }

    @Override
    public Response getAccountPassWordPolicy(SubAccountVO subAccountVO) {
        // createPasswordPolicy serves only as a key carrier here; if the account does not exist it
        // returns null and the answer is NORMAL.
        PasswordPolicyVO passwordPolicy = createPasswordPolicy(subAccountVO);
        PasswordPolicyVO passwordInfo = null;
        if (passwordPolicy != null) {
            passwordInfo = passwordPolicyMapper.selectByPrimaryKey(passwordPolicy);
        }
        if (passwordInfo != null) {
            int status = passwordInfo.getPasswordStation();
            passwordInfo.setElsAccount(passwordPolicy.getElsAccount());
            passwordInfo.setElsSubAccount(passwordPolicy.getElsSubAccount());
            passwordInfo.setCreateDate(passwordPolicy.getPasswordCreateDate());
            passwordInfo.setPasswordCreateDate(passwordPolicy.getPasswordCreateDate());
            passwordInfo.setPasswordStation(passwordPolicy.getPasswordStation());
            int nextTip = passwordInfo.getNextTip();
            // A stored status of 0 gives LOCKED, which takes precedence over the tip. A nextTip of
            // 1 gives WARN; all other combinations, and a missing policy row, give NORMAL.
            if (status == 0) {
                return Response.ok(PasswordStatusEnum.LOCKED).build();
            } else if (nextTip == 1) {
                return Response.ok(PasswordStatusEnum.WARN).build();
            }
        }
        return Response.ok(PasswordStatusEnum.NORMAL).build();
    }

    private PasswordPolicyVO createPasswordPolicy(SubAccountVO subAccountVO) {
        // PasswordPolicy
        Date date = new Date();
        String user = getCreateUser();
        PasswordPolicyVO passwordPolicyVO = new PasswordPolicyVO();
        String elsAccount = "";
        String elsSubAccount = "";
        SubAccountVO subAccountInfo = null;
        // A null VO produces an empty PasswordPolicyVO rather than null; an account that cannot be
        // found produces null. Otherwise the new policy starts with status 1, zero changes, and
        // both tip flags set to 1.
        if (subAccountVO != null) {
            elsAccount = subAccountVO.getElsAccount();
            elsSubAccount = subAccountVO.getElsSubAccount();
            List<SubAccountVO> list = accountMapper.findSubAccountByNumber(subAccountVO);
            if (list == null || list.size() == 0) {
                return null;
            }
            subAccountInfo = list.get(0);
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

    /**
     * 冻结或者解除冻结
     */
    @Override
    public Response frozenOrUnfreeze(SubAccountVO subAccountVO) {
        logger.info("Enter into method AccountServiceImpl.frozenOrUnfreeze. subAccountVO :" + subAccountVO.toString());
        try {
            subAccountVO.setLastUpdateDate(new Date());
            subAccountVO.setLastUpdateUser(getCreateUser());
            // 根据供应商id和子帐号id设置账户是否冻结
            accountMapper.frozenOrUnfreeze(subAccountVO);
            logger.info("leave the method AccountServiceImpl.frozenOrUnfreeze. and successful ！");
            return Response.ok(subAccountVO).build();
        } catch (Exception e) {
            logger.error("request failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }

    }

    /**
     * 查找 拥有指定角色的 子账号（在子账号列表中存在）
     *
     * @param subAccountRoleVO
     * @return
     */
    public Response findSubAccountsByRole(SubAccountRoleVO subAccountRoleVO) {
        List<SubAccountVO> rows = accountMapper.findSubAccountsByRole(subAccountRoleVO);
        PageListVO pageListVO = new PageListVO();
        // Only rows are set; the total stays at its default.
        pageListVO.setRows(rows);

        return Response.ok(pageListVO).build();
    }

    /**
     * 代理子账号
     */
    @Override
    public Response agentSubaccount(AccountAgentVO agentVo) {
        logger.info("Enter into method AccountServiceImpl.agentSubaccount.AccountAgentVo:" + agentVo.toString());
        // Stores the delegation as given; database errors are not caught and propagate to the
        // caller.
        accountAgentMapper.insertAccountAgent(agentVo);
        logger.info("leave the method AccountServiceImpl.agentSubaccount. and successful:");

        return Response.ok(agentVo).build();
    }

    /**
     * 查询代理授权账号
     */
    @Override
    public Response queryAgentSubAccount(AccountAgentVO agentVo) {
        List<AccountAgentVO> accountAgentVOs = null;
        // A null VO returns an empty OK response. A query error is logged and returns the
        // PageListVO in whatever state it reached, possibly empty.
        if (agentVo != null) {
            PageListVO pageListVO = new PageListVO();
            try {
                int total = accountAgentMapper.queryAccountAgentCount(agentVo);
                accountAgentVOs = accountAgentMapper.queryAccountAgent(agentVo);
                pageListVO.setRows(accountAgentVOs);
                pageListVO.setTotal(total);
            } catch (Exception e) {
                logger.error(e.getMessage());
                logger.error("查询代理授权失败" + e.getMessage());
            }
            return Response.ok(pageListVO).build();
        }
        return Response.ok().build();
    }

    /**
     * 根据elsAccount查询企业信息
     */
    @Override
    public Response findEnterpriseInfoByElsAccount(String elsAccount) {

        EnterpriseVO enterpriseVO = new EnterpriseVO();
        // A blank account returns an empty EnterpriseVO. On a cache miss the database result is
        // written to the cache without a null check, and the response carries that result.
        if (StringUtils.isNotBlank(elsAccount)) {
            enterpriseVO = redisDao.get(ENTERPRISE_KEY_PREFIX + elsAccount, EnterpriseVO.class);
            if (null != enterpriseVO) {
                return Response.ok(enterpriseVO).build();
            } else {
                enterpriseVO = accountMapper.findEnterpriseByNumber(elsAccount);
                redisDao.set(ENTERPRISE_KEY_PREFIX + elsAccount, enterpriseVO);
            }
        }
        return Response.ok(enterpriseVO).build();
    }

    @Override
    public Response goBackLogin(SubAccountVO subAccountVO) {
        try {
            SubAccountVO subAccount = new SubAccountVO();
            subAccount.setStatusCode("200");
            // The sso bundle supplies the login page address. A missing bundle or key makes
            // ResourceBundle throw, which the catch answers with the localized error. A blank
            // address gives a 200 response whose message asks for configuration.
            ResourceBundle bundle = ResourceBundle.getBundle("sso");
            if (bundle == null || StringUtils.isBlank(bundle.getString("sso.login.url"))) {
                subAccount.setMessage("无法返回,请联系维护人员配置返回地址");
                return Response.ok(subAccount).build();
            }
            String loginAddress = bundle.getString("sso.login.url");
            subAccount.setMessage("success");
            subAccount.setForwardUrl(loginAddress);
            return Response.ok(subAccount).build();
        } catch (Exception e) {
            logger.error("注册页面返回登陆出错", e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), getI18n("i18n_system_error_cannot_return", "系统出错无法返回"));
        }
    }

    /**
     * 获取ELS注册码
     */
    @Override
    public Response getRegisterCode(String elsAccount) {
        ElsRegisterCodeVO queryVO = new ElsRegisterCodeVO();
        queryVO.setReceiveEls(elsAccount);
        queryVO.setCodeStatus(1);
        // Selects the codes that are addressed to the account and have status 1, and returns one
        // of them at random; with no such code the answer is FAIL.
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
        // Same empty-to-null normalization as findSubAccountList, applied before both the row
        // query and the count query.
        if (subAccountVO.getElsSubAccount() != null && subAccountVO.getElsSubAccount().equals("")) {
            subAccountVO.setElsSubAccount(null);
        }
        List<SubAccountVO> rows = accountMapper.findSupplierSubAccountByNumber(subAccountVO);
        PageListVO pageListVO = new PageListVO();
        pageListVO.setRows(rows);
        pageListVO.setTotal(accountMapper.findSupplierSubAccountByNumberCount(subAccountVO));
        return Response.ok(pageListVO).build();
    }


    @Override
    public Response checkEnterpriseExistByName(EnterpriseVO enterpriseVO) {
        BaseVO baseVO = new BaseVO();
        try {
            String fullName = enterpriseVO.getFullName();
            // When an enterprise with this full name exists, the reply carries its account number
            // and the name of its sub-account 1001 with SUCCESS. Otherwise, or on any error, it is
            // a BaseVO without a status code.
            String elsAccount = accountMapper.checkEnterpriseExistByName(fullName);
            if (!StringUtils.isEmpty(elsAccount)) {
                SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, "1001");
                baseVO.setElsAccount(subAccountVO.getElsAccount());
                baseVO.setCreateUser(subAccountVO.getName());
                baseVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return Response.ok(baseVO).build();
    }

    @Override
    public Response getVerificationByTelphone(String telphone) {
        try {
            HttpServletRequest request = ContextFilter.context.get();
            // A five-digit code and its issue time are stored in the session under keys suffixed
            // with the phone number, so a new request for the same number replaces the previous
            // code. The code is then sent by SMS as the "code" parameter.
            String verificationCode = RandomUtil.generateNumber(5);
            StringBuilder content = new StringBuilder();
            content.append("验证码【").append(verificationCode).append("】只能用于验证注册,请勿转发他人");
            request.getSession().setAttribute(REG_PHONE_VERI_CODE + telphone, verificationCode);
            request.getSession().setAttribute(REG_PHONE_VERI_CODE_PERIOD + telphone, new Date().getTime());
            Map<String, String> codeList = new HashMap<String, String>();
            codeList.put("code", verificationCode);
            sendAliyun(telphone, "SMS_106015021", codeList);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_get_ver_code_failure", "获取验证码失败"));
        }
        return getOkResponse(
                new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_get_ver_code_success", "获取验证码成功")));
    }

    @Override
    public Response checkVerificationByTelphone(String telphone, String verificationCode) {
        // 验证码有效期  10min
        long period = 10 * 60;
        // Whatever the input, the answer is the localized "code expired, request again" failure;
        // the session values are not read.
        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                getI18n("i18n_ver_code_failure_get_again", "验证码已经失效，请重新获取！"));
    }

    @Override
    @Transactional
    public Response updatePasswordSecurity(ElsPasswordSecurityVO elsPasswordSecurityVO) {
        // replace writes the whole policy for the account given in the VO.
        elsPasswordSecurityMapper.replace(elsPasswordSecurityVO);
        return Response.ok().build();
    }

    @Override
    public Response getPasswordSecurity(String elsAccount) {
        // Falls back to the policy of 540000 when the account has none; the entity can still be
        // null if that row is missing too.
        ElsPasswordSecurityVO elsPasswordSecurityVO = elsPasswordSecurityMapper.read(elsAccount);
        if (elsPasswordSecurityVO == null) {
            elsPasswordSecurityVO = elsPasswordSecurityMapper.read("540000");
        }

        return Response.ok(elsPasswordSecurityVO).build();
    }

    @Override
    public Response getValidateCode(SubAccountVO subAccountVO, String type) {

        return null;
    }

    @Override
    public Response updatePhone(SubAccountVO subAccountVO) {

        return null;
    }

    @Override
    public Response updateMail(SubAccountVO subAccountVO) {

        return null;
    }

    @Override
    public Response checkValidateCode(String type, String target, String validateCode) {

        return null;
    }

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
            List<SubAccountVO> rows;
            // Account 267000 gets its rows from a different query, while the total comes from the
            // same count query as every other account.
            if (subAccountVO.getElsAccount().equals("267000")) {
                rows = accountMapper.findSubAccountByKeyWord_tf(subAccountVO);
            } else {
                rows = accountMapper.findSubAccountByKeyWord(subAccountVO);
            }
            int total = accountMapper.findSubAccountByKeyWordCount(subAccountVO);
            pageListVO.setRows(rows);
            pageListVO.setTotal(total);
            pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
        } catch (Exception e) {
            logger.error(e.getMessage());
            pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
            pageListVO.setMessage("查询子账号出错!");
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_msg_queryException", "查询子账号出错"));
        }
        return Response.ok(pageListVO).build();
    }

    @Override
    public Response findEnterpriseExtend(String elsAccount) {
        try {
            // The mapper is chosen by the account itself. A missing extension row becomes an empty
            // VO, and the SUCCESS code is placed in the message field.
            ElsEnterpriseExtendVO extendVO = DALClientService.getMapper(elsAccount, ElsEnterpriseExtendMapper.class).findEnterpriseExtendByPrimaryKey(elsAccount);
            if (extendVO == null) {
                extendVO = new ElsEnterpriseExtendVO();
            }
            extendVO.setMessage(ResponseCodeEnum.SUCCESS.getValue());
            return Response.ok(extendVO).build();
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_error_find_info", "查找企业银行、地址、认证、联系人资料出错!"));
        }
    }

    @Override
    public Response findEnterpriseAddress(List<String> elsAccounts) {
        try {
            List<EnterpriseVO> list = accountMapper.findEnterpriseAddress(elsAccounts);
            return Response.ok(list).build();
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_error_find_company_add", "公司地址查找出错!"));
        }
    }

    @Override
    public int checkTelphone(EnterpriseVO enterpriseVO) {
        // Returns the number of sub-accounts that already use the enterprise's phone number.
        int telphoneCount = accountMapper.checkSubAccountExistTelphone(enterpriseVO.getTelphone());
        return telphoneCount;
    }

    @Override
    public Response copySubaccount(SubAccountVO subAccountVO) {

        return null;
    }

    public Response findSubAccountInfoList(SubAccountVO subAccountVO) {
        PageListVO pageListVO = new PageListVO();
        try {
            // Errors do not change the HTTP status: the body is a PageListVO with status FAIL and
            // a message. With no matches, rows and total keep their defaults.
            int total = accountMapper.findSubAccountInfoListCount(subAccountVO);
            if (total > 0) {
                List<SubAccountVO> subAccountList = accountMapper.findSubAccountInfoList(subAccountVO);
                pageListVO.setRows(subAccountList);
                pageListVO.setTotal(total);
            }
            pageListVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
        } catch (Exception e) {
            logger.error(e.getMessage());
            pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
            pageListVO.setMessage("子账号查询出错!");
        }
        return Response.ok(pageListVO).build();
    }

    public Response getServiceTime() {

        return null;
    }

    public Response findEnterpriseByKeyword(EnterpriseVO enterpriseVO) {
        PageListVO pageListVO = new PageListVO();
        try {
            // With no matches the rows are set to an empty list rather than left unset; the total
            // is set in both cases, and errors are reported in the body.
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
            pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
            pageListVO.setMessage("查询企业信息出错:" + e.getMessage());
        }
        return Response.ok(pageListVO).build();
    }

    public Response querySubAccountList(SubAccountVO subAccountVO) {
        PageListVO pageListVO = new PageListVO();
        try {
            // Same count-first pattern as findEnterpriseByKeyword; query errors are reported
            // inside the body with status FAIL and the exception message.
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
            logger.error(e.getMessage());
            pageListVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
            pageListVO.setMessage("查询账号信息出错：" + e.getMessage());
        }
        return Response.ok(pageListVO).build();
    }

    public Response warningForPriceStatus(String elsAccount, String sku, String platformCode, String price,
            String pxPrice, String telphone) {
        try {
            // The template parameters are the account, SKU, platform, price and pxPrice, the last
            // sent under the key "xyPrice". Sending failures return the localized SMS-failure
            // message.
            Map<String, String> codeList = new HashMap<String, String>();
            codeList.put("elsAccount", elsAccount);
            codeList.put("sku", sku);
            codeList.put("platformCode", platformCode);
            codeList.put("price", price);
            codeList.put("xyPrice", pxPrice);
            SmsAsynTask task = new SmsAsynTask();
            task.sendAliyunSms(telphone, "SMS_129763399", codeList);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_failure_send_SMS", "发送通知短信失败"));
        }
        return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), "发送通知短信成功"));
    }

    public Response paymentAdvice(String fullName, String requisitionNumber, String telphone) {
        try {
            // Sends the full name and requisition number through a new SmsAsynTask; errors give
            // the localized SMS-failure response.
            Map<String, String> codeList = new HashMap<String, String>();
            codeList.put("fullName", fullName);
            codeList.put("requisitionNumber", requisitionNumber);
            SmsAsynTask task = new SmsAsynTask();
            task.sendAliyunSms(telphone, "SMS_132395150", codeList);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_failure_send_SMS", "发送通知短信失败"));
        }
        return getOkResponse(new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), "发送通知短信成功"));
    }

    public Response getAdminloginStatus() {
        // 管理员验证有效期 10min
        long period = 10 * 60;
        HttpSession session = ContextFilter.context.get().getSession();
        Object sessionAdminPeriod = session.getAttribute(ELS_ADMIN_PERIOD);
        // The administrator check stays valid for 600 seconds after verification: a check 599
        // seconds old returns SUCCESS, and one 600 seconds old returns an empty OK response.
        if (sessionAdminPeriod != null && sessionAdminPeriod != "") {
            long interval = new Date().getTime() - (Long) sessionAdminPeriod;
            if (interval / 1000 < period) {
                return Response.ok(ResponseCodeEnum.SUCCESS.getValue()).build();
            }
        }
        return Response.ok().build();
    }

    public Response sendVerificationCode() {
        try {
            HttpServletRequest request = ContextFilter.context.get();
            // A six-digit code is stored in the session with its send time and sent to every
            // number in the comma-separated admin list. All administrators receive the same code,
            // and sending it again replaces the earlier one.
            String verificationCode = RandomUtil.generateNumber(6);
            request.getSession().setAttribute(ELS_ADMIN_VERIFICATION, verificationCode);
            request.getSession().setAttribute(ELS_ADMIN_VERIFICATION_PERIOD, new Date().getTime());
            Map<String, String> codeList = new HashMap<String, String>();
            codeList.put("code", verificationCode);
            String[] arr = AccountServiceImpl.adminPhone.split(",");
            List<String> adminPhoneList = Arrays.asList(arr);
            for (String adminPhone : adminPhoneList) {
                sendAliyun(adminPhone, "SMS_135792811", codeList);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                    getI18n("i18n_get_ver_code_failure", "获取验证码失败"));
        }
        return getOkResponse(
                new BaseVO(ResponseCodeEnum.SUCCESS.getValue(), getI18n("i18n_get_ver_code_success", "获取验证码成功")));
    }

    public Response verification(String verification) {
        // 验证码有效期 5min
        long period = 5 * 60;
        try {
            HttpSession session = ContextFilter.context.get().getSession();
            Object sessionVeriCode = session.getAttribute(ELS_ADMIN_VERIFICATION);
            // The code is compared without regard to case. A wrong code leaves the stored code in
            // place, so the caller can try again.
            if (sessionVeriCode == null || !sessionVeriCode.toString().equalsIgnoreCase(verification)) {
                return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                        getI18n("i18n_account_error_VerificationCodeError", "验证码错误！"));
            }
            Object sessionMils = session.getAttribute(ELS_ADMIN_VERIFICATION_PERIOD);
            if (sessionMils != null) {
                long interval = new Date().getTime() - (Long) sessionMils;
                // The code is valid while fewer than 300 whole seconds have passed: 299999 ms
                // gives 299 and passes, and 300000 ms gives 300 and fails. On success the code is
                // consumed and ELS_ADMIN_PERIOD is stamped, which opens the ten-minute window
                // checked by getAdminloginStatus.
                if (period > interval / 1000) {
                    session.removeAttribute(ELS_ADMIN_VERIFICATION);
                    session.removeAttribute(ELS_ADMIN_VERIFICATION_PERIOD);
                    session.setAttribute(ELS_ADMIN_PERIOD, new Date().getTime());
                    return Response.ok(ResponseCodeEnum.SUCCESS.getValue()).build();
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return getErrorResponse(ResponseCodeEnum.FAIL.getValue(),
                getI18n("i18n_ver_code_failure_get_again", "验证码已经失效，请重新获取！"));
    }

    @Transactional
    public Response resetPassworda(List<SubAccountVO> record) {
        try {
            if (CollectionUtils.isNotEmpty(record)) {
                for (SubAccountVO subAccountVO : record) {
                    SubAccountVO subAccountVO1 = new SubAccountVO();
                    subAccountVO1.setElsAccount(subAccountVO.getElsAccount());
                    subAccountVO1.setElsSubAccount(subAccountVO.getElsSubAccount());
                    // Every listed sub-account receives the MD5 of the resetPassword system
                    // property, written through the mapper for its own account. Any failure throws
                    // BusinessException, so the transaction rolls back all resets in the batch.
                    subAccountVO1.setElsSubAccountPassword(EncryptUtil.md5(SysProperties.INSTANCE.getSysProperties().getProperty("resetPassword")));
                    subAccountVO1.setLastUpdateDate(new Date());
                    DALClientService.getMapper(subAccountVO.getElsAccount(), AccountMapper.class).updateSubAccountPassword(subAccountVO1);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(record.get(0).getElsAccount() + "重置密码异常：" + e.getMessage());
            throw new BusinessException("重置密码异常：" + e.getMessage());
        }
        return Response.ok(record).build();
    }

    @Transactional
    public Response turntoFormalAccountList(List<SubAccountVO> subAccountVOList) {
        HttpServletRequest request = ContextFilter.context.get();
        String elsAccount = request.getSession().getAttribute("elsAccount").toString();
        try {
            // 已有登录路由的账号已经是正式账号
            for (SubAccountVO subAccountVO : subAccountVOList) {
                String route = accountMapper.getRoute(subAccountVO.getElsAccount());
                if (!StringUtils.isEmpty(route)) {
                    throw new Exception(subAccountVO.getElsAccount() + "帐号已经是正式帐号");
                }
            }
            for (SubAccountVO subAccountVO1 : subAccountVOList) {
                if (subAccountVO1 != null) {
                    // The login route inserted for each converted account is copied from the
                    // logged-in user's own account.
                    String forwardUrl = accountMapper.getForwardUrl(elsAccount);
                    List<SubAccountVO> subAccountList = accountMapper.findSubAccountInfoByName(subAccountVO1);
                    AccountVO accountVO = accountMapper.findAccountByNumber(subAccountVO1.getElsAccount());
                    for (SubAccountVO subaccountVO : subAccountList) {
                        // All sub-accounts found for the account, and the account itself, get the
                        // same fixed validity instant; inserting the route then marks the account
                        // as formal, so a second conversion attempt is refused by the check above.
                        subaccountVO.setAccountValidityDate(new Date(4102329600000L));
                        accountMapper.updateSubAccount(subaccountVO);
                    }
                    accountVO.setAccountValidityDate(new Date(4102329600000L));
                    accountMapper.updateAccount(accountVO);
                    accountMapper.insertElsLoginRoute(accountVO.getElsAccount(), forwardUrl);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error(subAccountVOList.get(0).getElsAccount() + "转换账号出错：" + e.getMessage());
            // Any error is rethrown as BusinessException so the transactional batch rolls back;
            // the log names only the first account in the list.
            throw new BusinessException("转换账号出错：" + e.getMessage());
        }
        return Response.ok(subAccountVOList).build();
    }

    public Response newAccountByEmail(String elsAccount) {
        Map<String, Object> data = new HashMap<String, Object>();
        // Returns the enterprise's email and its fbk1 value under "station", together with a
        // SUCCESS status code, in a plain map.
        EnterpriseVO ep = accountMapper.findEmail(elsAccount);
        String email = ep.getEmail();
        String station = ep.getFbk1();
        data.put("statusCode", ResponseCodeEnum.SUCCESS.getValue());
        data.put("email", email);
        data.put("station", station);
        return Response.ok(data).build();
    }

    public Response isAdmin(String elsAccount, String elsSubAccount) {
        Map<String, Object> data = new HashMap<String, Object>();
        // Returns the raw admin flag from the database in a map with SUCCESS; an unknown
        // sub-account gives whatever the mapper returns, possibly null.
        String isAdmin = accountMapper.isAdmin(elsAccount, elsSubAccount);
        data.put("statusCode", ResponseCodeEnum.SUCCESS.getValue());
        data.put("isAdmin", isAdmin);
        return Response.ok(data).build();
    }

    /**
     * 供应商账号同步到IDM注册
     */
    String createUserIDMRegister(String idcard, String supplierName, String userName, String email, String uaesName,
            String uaesEmail) {
        System.out.println("进入供应商到IDM注册-方法");
        // Sends the new account's number, supplier name, user name and email, the inviter's name
        // and email, and the system tag "iPur" as JSON through the interface configured as
        // createUserIDMRegister under 540000. If that interface is not configured, a fixed JSON
        // error string is returned without a call. The callers in this class ignore the return
        // value, so an IDM failure does not stop registration or sub-account changes.
        JSONObject jsb = new JSONObject();
        jsb.put("idcard", idcard);
        jsb.put("supplierName", supplierName);
        jsb.put("userName", userName);
        jsb.put("email", email);
        jsb.put("uaesName", uaesName);
        jsb.put("uaesEmail", uaesEmail);
        jsb.put("system", "iPur");
        InterfaceParamVO interfaceParamVO = new InterfaceParamVO();
        interfaceParamVO.setElsAccount("540000");
        interfaceParamVO.setInterfaceCode("createUserIDMRegister");
        interfaceParamVO.setParamObj(jsb.toJSONString());
        if (interfaceConfigService.interfaceExists(interfaceParamVO)) {
            InterfaceResultVO result = interfaceConfigService.callInterface(interfaceParamVO);
            System.out.println("供应商到IDM注册结果:" + result.getResult());
            System.out.println("返回结果:" + result.getMsg());
            return result.getMsg();
        }
        System.out.println("供应商到IDM注册,该方法没有在表里注册");
        return "{\"result\":\"error\",\"desc\":\"该方法没有在表里注册\"}";
    }

    public Response selectSubAccountName() {
        List<SubAccountVO> list = new ArrayList<SubAccountVO>();
        List<String> lists = new ArrayList<String>();
        try {
            list = DALClientService.getMapper("540000", AccountMapper.class).selectSubAccountName();
            if (list.size() > 0) {
                for (SubAccountVO vo : list) {
                    // Each entry is the sub-account number and the name joined by "_", for example
                    // "1001_Zhang". An empty list returns FAIL with an empty message, and errors
                    // become BusinessException.
                    lists.add(vo.getElsSubAccount() + "_" + vo.getName());
                }
                return Response.ok(lists).build();
            }
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "");
        } catch (Exception e) {
            throw new BusinessException("查询elSubAccount异常：" + e.getMessage());
        }
    }

    public Response countrys() {
        List<SubAccountVO> countrys = accountMapper.selectCountry();
        return Response.ok(countrys).build();
    }

    public Response clearCache(String key) {
        // Deletes exactly the key given, with no prefix added.
        redisDao.del(key);
        return Response.ok().build();
    }

    public Response init() {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // 项目采购角色
            List<SubAccountVO> list1 = new ArrayList<SubAccountVO>();
            // Looks up role names for two pairs of role codes, project purchasing and business
            // purchasing, through the logged-in account's mapper, and returns them under two map
            // keys.
            SubAccountVO s1 = new SubAccountVO();
            s1.setRoleCode("PCP-P-engineer");
            SubAccountVO s2 = new SubAccountVO();
            s2.setRoleCode("PCP-P-teamLeader");
            list1.add(s1);
            list1.add(s2);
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
            map.put("project_procurement", project_procurement);
            map.put("business_procurement", business_procurement);
        } catch (Exception e) {
            logger.error("初始化查询商务采购/项目采购出错" + e.getMessage());
            throw new BusinessException("初始化查询商务采购/项目采购出错");
        }
        return Response.ok(map).build();
    }

    @Override
    public Response SupplierAccountManagement(SubAccountVO vo) {
        PageListVO pageListVO = new PageListVO();
        List<SubAccountVO> listVo = null;
        Integer count = null;
        try {
            // Rows and count come from separate queries on the 540000 mapper; either failure
            // becomes a BusinessException.
            listVo = DALClientService.getMapper("540000", AccountMapper.class).getSupplierAccount(vo);
            count = DALClientService.getMapper("540000", AccountMapper.class).getSupplierAccountCount(vo);
        } catch (Exception e) {
            logger.error("初始化查询供应商账号管理列表" + e.getMessage());
            throw new BusinessException("初始化查询供应商账号管理列表出错");
        }
        pageListVO.setTotal(count);
        pageListVO.setRows(listVo);
        return Response.ok(pageListVO).build();
    }

    @Override
    public Response AccountExport(SubAccountVO vo) {
        BaseVO baseVO = new BaseVO();

        ExportExcel<AccountExecl> ex = new ExportExcel<AccountExecl>();
        List<String> headers = new ArrayList<String>();
        List<String> fieldNames = new ArrayList<String>();

        try {
            // The Excel rows come from the mapper; the header list fixes the column titles, and
            // the field-name list is passed to ExportExcel empty.
            List<AccountExecl> dataset = accountMapper.AccountExecl(vo);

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

            Properties pro = SysProperties.INSTANCE.getSysProperties();
            String fileSystemPath = pro.getProperty("fileSystemPath");
            // mkdir creates only the last directory, so the configured fileSystemPath must already
            // exist. The file name is the current epoch milliseconds plus ".xls", and two exports
            // in the same millisecond use the same file.
            File tempDir = new File(fileSystemPath + "/temp");
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
            String fileName = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".xls")
                    .toString();
            File temp = new File(fileSystemPath + "/temp/" + fileName);
            if (!temp.exists()) {
                boolean flag = temp.createNewFile();
                if (!flag) {
                    logger.error("create new file failed!");
                }
            }
            // try-with-resources closes the stream even if the export throws. The reply message
            // holds the path relative to fileSystemPath, for example "temp/1700000000000.xls".
            try (OutputStream out = new FileOutputStream(temp)) {
                ex.exportExcel("账号管理", headers.toArray(new String[0]), fieldNames.toArray(new String[0]), dataset,
                        out);
                baseVO.setMessage("temp/" + fileName);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            logger.error("账号管理失败：" + e.getMessage());
            throw new RuntimeException("账号管理导出失败：" + e.getMessage());
        }
        return Response.ok(baseVO).build();
    }

    @Override
    public Response getAccountInfo(String elsAccount, String toElsAccount, String subElsAccount) {
        AccountInfoVO accountInfoVO = null;
        EnterpriseVO enterpriseVO = new EnterpriseVO();
        AccountVO accountVO = new AccountVO();
        SupplierMainDataVO supplierMainDataVO = new SupplierMainDataVO();
        List<SubAccountVO> subAccountList = new ArrayList<SubAccountVO>();
        try {
            // Without a toElsAccount nothing is loaded, and the response entity is null.
            if (toElsAccount != null) {
                enterpriseVO = DALClientService.getMapper(toElsAccount, AccountMapper.class).getElsEnterpriseInfoByelsAccount(toElsAccount);
                accountVO = DALClientService.getMapper(toElsAccount, AccountMapper.class).findAccountByNumber(toElsAccount);
                subAccountList = DALClientService.getMapper(toElsAccount, AccountMapper.class).getElsSubaccountInfo(toElsAccount);
                SubAccountVO subAccountVO = new SubAccountVO();
                subAccountVO.setElsAccount(elsAccount);
                subAccountVO.setElsSubAccount(subElsAccount);
                // The large page size lets the role, resource and app queries return every row for
                // the sub-account in one page. These three queries are keyed by elsAccount and
                // subElsAccount but run through toElsAccount's mapper, while the supplier main
                // data uses elsAccount's mapper.
                subAccountVO.setPageSize(99999);
                List<SubAccountRoleVO> subAccountRoleList = DALClientService.getMapper(toElsAccount, SubAccountRoleMapper.class).findSubAccountRole(subAccountVO);
                List<AccountResourceVO> accountResourceList = DALClientService.getMapper(toElsAccount, AccountResourceMapper.class).queryAccountResourceByEls(subAccountVO);
                List<AccountAppVO> accountAppList = DALClientService.getMapper(toElsAccount, AccountAppMapper.class).queryAccountAppListByEls1(subAccountVO);
                SupplierMainDataVO tempSupplier = new SupplierMainDataVO();
                tempSupplier.setElsAccount(elsAccount);
                tempSupplier.setToElsAccount(toElsAccount);
                supplierMainDataVO = DALClientService.getMapper(elsAccount, SupplierMainDataMapper.class).getSupplierByKey(tempSupplier);
                accountInfoVO = new AccountInfoVO();
                accountInfoVO.setEnterpriseVO(enterpriseVO);
                accountInfoVO.setAccountVO(accountVO);
                accountInfoVO.setSupplierMainDataVO(supplierMainDataVO);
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
}
