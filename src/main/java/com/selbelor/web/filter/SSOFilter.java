/*
 * Servlet filter that gives each request a logged-in HTTP session, trying several single sign-on
 * entry points carried in the URL before falling back to a kisso SSO cookie check. The URL with
 * its query string is tested in turn for a Redis-backed one-time ssoCode, an AES-encrypted
 * elsSsoCode, employeeSsoCode or employeeSsoCodeComment, and a WeChat or enterprise WeChat OAuth
 * code; the first branch that resolves an account fills the session and passes the request on.
 * Paths in the exclusion list from init skip authentication, and all other requests need a kisso
 * token whose uid "elsAccount_elsSubAccount[_language]" is used to reload session profile data.
 * JSP requests may then be redirected to an account-specific copy under projectPage.
 */
package com.selbelor.web.filter;

import com.baomidou.kisso.SSOHelper;
import com.baomidou.kisso.SSOToken;
import com.baomidou.kisso.Token;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsOrganizationInfoMapper;
import com.selbelor.dao.ElsOrganizationRelationMapper;
import com.selbelor.dao.ElsWechatLoginConfigMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.LanguageEnum;
import com.selbelor.enumerate.RedisKeyEnum;
import com.selbelor.service.AccountService;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.encrypt.AES;
import com.selbelor.vo.AuthVO;
import com.selbelor.vo.ElsOrganizationInfoVO;
import com.selbelor.vo.ElsOrganizationRelationVO;
import com.selbelor.vo.ElsWechatLoginConfigVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.JspRouteVO;
import com.selbelor.vo.SubAccountVO;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weixin.popular.api.SnsAPI;
import weixin.popular.bean.sns.SnsToken;

public class SSOFilter implements Filter {

    private final static Logger logger = LoggerFactory.getLogger(SSOFilter.class);

    /**
     * Path fragments that bypass the token check, matched against the request path by prefix or by
     * suffix. The list is static, so it is shared by every instance of the filter, and init
     * replaces it as a whole.
     */
    private static List<String> EXCLUDEURL = new ArrayList<String>();
    /**
     * Redis access used for the one-time "sso_" codes and for the list of online uids read when a
     * session has no account yet.
     */
    private final RedisClusterDao redisDao = new RedisClusterDao();

    /**
     * Builds the exclusion list from the comma-separated "exclude.url" init parameter and always
     * appends logout2.jsp. When the parameter is absent, string concatenation turns null into the
     * text "null", so the list then holds "null" and "logout2.jsp".
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        String excludeUrls = filterConfig.getInitParameter("exclude.url");
        excludeUrls += ",logout2.jsp";
        // Arrays.asList returns a fixed-size list, so entries cannot be added to it later.
        EXCLUDEURL = Arrays.asList(excludeUrls.split(","));

    }


    /**
     * Tries each sign-on branch in a fixed order, and each successful branch calls the chain and
     * returns at once, so the branches further down never run for that request. When a branch
     * fails, it only logs and falls through to the next check, ending with the exclusion list and
     * the token check.
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;

        // The full URL including the query string is what the contains() tests below inspect.
        // Parameter names are therefore matched as plain substrings of the whole URL, not as
        // parsed parameters.
        String url = req.getRequestURL().toString();
        String queryStr = req.getQueryString();
        if (StringUtils.isNotBlank(queryStr)) {
            url += "?" + queryStr;
        }

        //url含有相应的关键词，并且验证的session是存在的
        if (url.contains("ssoCode=") && url.contains("elsAccount=") && url.contains("elsSubAccount=") &&
                req.getParameter("ssoCode").equals(redisDao.get("sso_" + req.getParameter("elsAccount") + "_" + req.getParameter("elsSubAccount")))) {
            // 如果存在session信息,直接跳转
            req.getSession().setAttribute("elsAccount", req.getParameter("elsAccount"));
            // Reached only when the ssoCode parameter equals the Redis value stored under
            // "sso_<elsAccount>_<elsSubAccount>". The two account parameters are copied into the
            // session unchanged, and the sub-account also serves as the username.
            req.getSession().setAttribute("elsSubAccount", req.getParameter("elsSubAccount"));
            req.getSession().setAttribute("username", req.getParameter("elsSubAccount"));

            // Spring beans are fetched from SpringContextHelper on each request, because the
            // filter is not itself created by Spring.
            AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
            EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(req.getParameter("elsAccount"));
            req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
            chain.doFilter(request, response);
            // The Redis key is deleted only after the downstream chain has finished, so the code
            // can be used once; a second request with the same code no longer matches and falls
            // through to the other checks.
            redisDao.del("sso_" + req.getParameter("elsAccount") + "_" + req.getParameter("elsSubAccount"));
            return;

        }

        // Encrypted sign-on: the enterprise's fbk50 value is the AES key. When it is blank, this
        // branch is skipped and the request continues to the checks below.
        if (url.contains("elsSsoCode=") && url.contains("elsAccount=")) {
            String elsSsoCode = req.getParameter("elsSsoCode");
            String elsAccount = req.getParameter("elsAccount");
            AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
            EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
            if (StringUtils.isNotBlank(enterpriseVO.getFbk50())) {
                AES aes = new AES();
                try {
                    // The decrypted text is expected to be a uid such as "100000_001" or
                    // "100000_001_en". It is accepted only when its part before the first
                    // underscore equals the elsAccount parameter, so a code made for one
                    // enterprise does not log in to another.
                    String uid = aes.decrypt(elsSsoCode, enterpriseVO.getFbk50());
                    String uidEls = uid.split("_")[0];
                    if (uidEls.equals(elsAccount)) {
                        SSOHelper.setSSOCookie(req, res, new SSOToken(req, uid), true);
                        setSession(req, res, uid);
                        chain.doFilter(request, response);
                        return;
                    }
                } catch (Exception e) {
                    // Decryption or lookup failures are only logged, and the request continues to
                    // the later branches.
                    logger.error(e.getMessage());
                }
            }
        }
        // Employee sign-on with a fixed key instead of a per-enterprise one. The plain text must
        // be "elsAccount_elsSubAccount", and a missing underscore makes split()[1] throw, which
        // the catch below logs. Unlike the elsSsoCode and comment branches, this one writes no SSO
        // cookie.
        if (url.contains("employeeSsoCode=")){
            String employeeSsoCode = req.getParameter("employeeSsoCode");
            String account = null;
            try {
                account = AES.getInstance().decrypt(employeeSsoCode,"<employee-sso-key>");
                String elsAccount = account.split("_")[0];
                String elsSubAccount = account.split("_")[1];
                AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                // The sub-account row must exist; when it is null, only an error is logged and the
                // request falls through.
                SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);
                if (subAccountVO != null) {
                    req.getSession().setAttribute("elsAccount", subAccountVO.getElsAccount());
                    req.getSession().setAttribute("elsSubAccount", subAccountVO.getElsSubAccount());
                    logger.error("username:" + subAccountVO.getName());
                    req.getSession().setAttribute("username", subAccountVO.getName());
                    req.getSession().setAttribute("role", subAccountVO.getStation());
                    req.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());//超级管理员
                    req.getSession().setAttribute("employeeNumber",subAccountVO.getEmployeeNumber());
                    req.getSession().setAttribute("nickname", subAccountVO.getNickname());
                    req.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
                    req.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
                    req.getSession().setAttribute("email", subAccountVO.getEmail());
                    req.getSession().setAttribute("telphone1", subAccountVO.getTelphone1());
                    req.getSession().setAttribute("telphone2", subAccountVO.getTelphone2());
                    // Sign-on through this branch always sets Chinese as the session language,
                    // whatever the user's own setting is.
                    req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                    req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
                    req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
                    // Locale.setDefault changes the default locale of the whole JVM, so it affects
                    // every thread and every request, not just this session.
                    Locale.setDefault(Locale.SIMPLIFIED_CHINESE);

                    AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
                    EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
                    if (enterpriseVO != null) {
                        req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                        req.getSession().setAttribute("fullName", enterpriseVO.getFullName());
                    }
                    // The enterprise row read above only adds companyShortName and fullName when
                    // present; the request continues either way.
                    chain.doFilter(request, response);
                    return;
                } else {
                    logger.error("单点登陆用户不存在：" + account);
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("单点登陆失败：" + e.getMessage());
            }
        }
        // Same sign-on as employeeSsoCode, but the AES key is the fbk50 value of the enterprise
        // named by elsAccountComment. This branch also writes the kisso cookie, so the user stays
        // logged in after this request.
        if (url.contains("employeeSsoCodeComment=") && url.contains("elsAccountComment=")) {
            String employeeSsoCodeComment = req.getParameter("employeeSsoCodeComment");
            String elsAccountComment = req.getParameter("elsAccountComment");
            AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
            EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccountComment);
            if (StringUtils.isNotBlank(enterpriseVO.getFbk50())) {
                String account = null;
                try {
                    account = AES.getInstance().decrypt(employeeSsoCodeComment, enterpriseVO.getFbk50());
                    String elsAccount = account.split("_")[0];
                    String elsSubAccount = account.split("_")[1];
                    AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                    SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);
                    if (subAccountVO != null) {
                        try {
                            //实例化SSO对象
                            SSOToken st = new SSOToken(req, subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
                            //有效登陆信息
                            SSOHelper.setSSOCookie(req, res, st, true);
                            // Reads the token back from the request only to log it. A failure in
                            // cookie creation is logged at info level and does not stop the
                            // session setup below.
                            SSOToken token = (SSOToken) SSOHelper.getToken(req);
                            logger.info("token=" + token);
                        } catch (Exception e) {
                            logger.info("SSOToken exception" + e.getMessage());
                        }
                        // The session is filled from the database row, not from the decrypted
                        // text, so stored values such as name and role come from the account
                        // record.
                        req.getSession().setAttribute("elsAccount", subAccountVO.getElsAccount());
                        req.getSession().setAttribute("elsSubAccount", subAccountVO.getElsSubAccount());
                        logger.error("username:" + subAccountVO.getName());
                        req.getSession().setAttribute("username", subAccountVO.getName());
                        req.getSession().setAttribute("role", subAccountVO.getStation());
                        req.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());//超级管理员
                        req.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
                        req.getSession().setAttribute("nickname", subAccountVO.getNickname());
                        req.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
                        req.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
                        req.getSession().setAttribute("email", subAccountVO.getEmail());
                        req.getSession().setAttribute("telphone1", subAccountVO.getTelphone1());
                        req.getSession().setAttribute("telphone2", subAccountVO.getTelphone2());
                        req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                        req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
                        req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
                        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);

                        if (enterpriseVO != null) {
                            req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                            req.getSession().setAttribute("fullName", enterpriseVO.getFullName());
                        }
                        chain.doFilter(request, response);
                        return;
                    } else {
                        logger.error("单点登陆用户不存在：" + account);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error("单点登陆失败：" + e.getMessage());
                }
            }
        }
        // WeChat OAuth callback: any URL carrying "&code=" is treated as a sign-on attempt. The
        // app identity travels in the URL after an "@", either literal or encoded as "%40".
        if (url.contains("&code=")) {
            //进入这里，表明要进行微信单点登录
            System.out.println("微信或企业微信单点登录的url:" + url);
            String appId = null;
            String secret = null;

            String corpId = null;
            String corpsecret = null;
            String agentId = null;
            SubAccountVO subAccountVO = null;
            try {
                // Example: "...?state=x%40wx123&code=abc" splits on "%40" into two parts, and the
                // last part cut at the first "&" gives appId "wx123". When neither separator
                // occurs, the single part is the whole URL, and appId becomes everything before
                // its first "&".
                List<String> strs = Arrays.asList(url.split("%40"));
                if (strs.size() == 1) {
                    strs = Arrays.asList(url.split("@"));
                }
                System.out.println("size:" + strs.size());
                appId = strs.get(strs.size() - 1).split("&")[0];

                ElsWechatLoginConfigMapper elsWechatLoginConfigMapper
                        = (ElsWechatLoginConfigMapper) SpringContextHelper.getBean("elsWechatLoginConfigMapper");
                ElsWechatLoginConfigVO loginConfigVO = new ElsWechatLoginConfigVO();
                if (StringUtils.isNotBlank(appId)) {
                    //从公众号的url中提取出来的最后一个如果包含“_”，则认为是企业微信的情况，否者是普通的公众号登录情况
                    if (appId.indexOf("_") > 0) {
                        //说明是企业微信
                        corpId = appId.split("_")[0];
                        // An identifier with an underscore after its first character, such as
                        // "corp1_1000002", is split into corpId "corp1" and agentId "1000002" for
                        // enterprise WeChat. An identifier without one, or with a leading
                        // underscore, is looked up as an official-account appId.
                        agentId = appId.split("_")[1];
                        loginConfigVO.setAgentId(agentId);
                        loginConfigVO.setCorpId(corpId);
                    } else {
                        loginConfigVO.setAppId(appId);
                    }
                }
                // The stored configuration decides the path: a configured appId means
                // official-account OAuth; otherwise corpId and corpsecret together mean enterprise
                // WeChat. With neither, no account is resolved.
                loginConfigVO = elsWechatLoginConfigMapper.findBycorpIdOrAppId(loginConfigVO);

                SnsToken token = null;

                AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                if (loginConfigVO != null && StringUtils.isNotBlank(loginConfigVO.getAppId())) {
                    logger.error("进入微信公众服务号做单点登录");
                    appId = loginConfigVO.getAppId();
                    secret = loginConfigVO.getSecret();
                    // weixin-popular exchanges the code for an access token carrying the user's
                    // openid, and the openid is then mapped to a sub-account bound to that WeChat
                    // user.
                    token = SnsAPI.oauth2AccessToken(appId, secret, req.getParameter("code"));
                    logger.error("openid=" + token.getOpenid());
                    subAccountVO = accountMapper.getAccountByWechat(token.getOpenid());
                    logger.error("当前通过微信服务号的code登录的用户信息:" + subAccountVO.toJson());
                } else if (loginConfigVO != null && StringUtils.isNotBlank(loginConfigVO.getCorpId()) && StringUtils.isNotBlank(loginConfigVO.getCorpsecret())) {
                    logger.error("进入企业微信做单点登录");
                    // Enterprise WeChat: the wechatServer, appId and appSecret system properties
                    // address a separate REST service, and the calls to it are made under the
                    // fixed system account 100000.
                    Properties sysProperties = SysProperties.INSTANCE.getSysProperties();

                    String wechatServerUrl = sysProperties.getProperty("wechatServer");
                    String sysAppId = sysProperties.getProperty("appId");
                    String sysAppSecret = sysProperties.getProperty("appSecret");

                    String code = req.getParameter("code");
                    BaseServiceImpl baseServiceImpl = (BaseServiceImpl) SpringContextHelper.getBean("baseServiceImpl");
                    // First call: fetches an access token for the system account, which the second
                    // call sends in its accessToken header.
                    AuthVO authVO = baseServiceImpl.getWebClient(wechatServerUrl)
                            .path("rest/mobile/AuthMobileService")
                            .path("/token")
                            .path("/100000")//els系统的账户，固定为100000
                            .path(sysAppId)
                            .header("appSecret", sysAppSecret)
                            .accept("application/json").type("application/json")
                            .get(AuthVO.class);
                    // Second call: passes corpId, corpsecret and the URL-encoded code in the path
                    // and receives the enterprise WeChat user id, which is then mapped to a
                    // sub-account.
                    String userId = baseServiceImpl.getWebClient(wechatServerUrl)
                            .header("elsAccount", "100000")//els系统的账户，固定为100000
                            .header("accessToken", authVO.getAccessToken())
                            .path("rest/mobile/wechat/ShareWechatAccessTokenService/getQyUserId/" + loginConfigVO.getCorpId() + "/" + loginConfigVO.getCorpsecret() + "/" + URLEncoder.encode(code, "UTF-8"))
                            .accept("application/json").type("application/json")
                            .get(String.class);


                    subAccountVO = accountMapper.getAccountByWechatUserId(userId);
                    logger.error("当前通过企业微信code登录的用户信息:" + subAccountVO.toJson());
                }
            } catch (Exception e) {
                // Any failure while resolving the account is only logged. subAccountVO may then
                // still be null, and the request continues to the exclusion and token checks
                // below.
                logger.error("获取企业配置信息出错:" + e.getMessage());
            }

            // Cookie creation errors are printed but do not stop the session setup, so the request
            // can still proceed with a session and no SSO cookie.
            if (subAccountVO != null) {
                logger.error("当前登录的账号信息为" + subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
                try {
                    SSOToken st = new SSOToken(req, subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
                    //有效登陆信息
                    SSOHelper.setSSOCookie(req, res, st, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                req.getSession().setAttribute("elsAccount", subAccountVO.getElsAccount());
                req.getSession().setAttribute("elsSubAccount", subAccountVO.getElsSubAccount());
                req.getSession().setAttribute("username", subAccountVO.getName());
                req.getSession().setAttribute("role", subAccountVO.getStation());
                req.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
                req.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
                req.getSession().setAttribute("nickname", subAccountVO.getNickname());
                req.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
                req.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
                AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
                EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(subAccountVO.getElsAccount());
                req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
                req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
                Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                chain.doFilter(request, response);
                return;
            }
        }
        // The request path is built without the query string: context path, servlet path and any
        // path info, for example "/els/page/a.jsp".
        String requestPath = req.getContextPath() + req.getServletPath();
        if (req.getPathInfo() != null) {
            requestPath += req.getPathInfo();
        }
        for (String excludeUrl : EXCLUDEURL) {
            // Example with context "/els": the entry "/rest" matches "/els/rest/x" by prefix, and
            // "logout2.jsp" matches "/els/logout2.jsp" through the "/logout2.jsp" suffix test.
            if (requestPath.startsWith(req.getContextPath() + excludeUrl) || requestPath.endsWith("/" + excludeUrl)) {
                chain.doFilter(request, response);
                return;
            }
        }
        //获取到token令牌
        Token token = SSOHelper.getToken(req);
        // With no kisso token, control goes to SSOHelper.logout and the chain is not called, so
        // the requested resource is never served.
        if (token == null) {
            logger.error("logout. request url:" + req.getRequestURL());
            SSOHelper.logout(req, res);
            return;
        } else {
            // The token is kept as request attribute "ssotoken_attr" for later code in the same
            // request.
            logger.error("elsAccount:" + req.getSession().getAttribute("elsAccount"));
            //存在就保存起来
            req.setAttribute("ssotoken_attr", token);

            String uid = token.getUid();

            // The uid must contain at least one underscore; otherwise split()[1] throws.
            String elsAccount = uid.split("_")[0];
            String elsSubAccount = uid.split("_")[1];

            // A fresh session without an account is accepted only if the uid is in the Redis
            // online-account list, so a cookie alone does not restore a session for a uid missing
            // from that list.
            if (req.getSession().getAttribute("elsAccount") == null) {
                List<String> accountList = redisDao.getList(RedisKeyEnum.ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX.getValue());
                if (!accountList.contains(uid)) {
                    SSOHelper.logout(req, res);
                    return;
                }
            }
            // Sessions flagged exemptLogin="Y" may only reach URLs containing one of the
            // comma-separated exemptLoginOptURL entries, and any other URL logs them out. Example:
            // with "a.jsp,b.jsp", the URL ".../b.jsp?x=1" passes. An empty property lifts the
            // restriction.
            String exemptLoginFlag = (String)req.getSession().getAttribute("exemptLogin");
            if ("Y".equals(exemptLoginFlag)){
                //免登陆并含有指定操作的URL
                Properties pro = SysProperties.INSTANCE.getSysProperties();
                String exemptLoginOptURL = pro.getProperty("exemptLoginOptURL");
                if(StringUtils.isNotEmpty(exemptLoginOptURL)){
                    String[] urlArray = exemptLoginOptURL.split(",");
                    boolean checkFlag = true;
                    for(String objUrl : urlArray){
                        if (url.contains(objUrl)){
                            checkFlag = false;
                        }
                    }
                    if (checkFlag){
                        SSOHelper.logout(req, res);
                        return;
                    }
                }
            }

            // The profile is reloaded when the session has no account, or when its account or
            // sub-account differs from the token's uid, so a different user's cookie replaces the
            // stale session data.
            if (req.getSession().getAttribute("elsAccount") == null ||
                    (req.getSession().getAttribute("elsAccount") != null && (!elsAccount.equals(req.getSession().getAttribute("elsAccount").toString()) ||
                            !elsSubAccount.equals(req.getSession().getAttribute("elsSubAccount").toString())))) {

                AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                SubAccountVO acount = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);

                req.getSession().setAttribute("elsAccount", elsAccount);
                req.getSession().setAttribute("elsSubAccount", elsSubAccount);
                logger.error("username:" + acount.getName());
                req.getSession().setAttribute("username", acount.getName());
                req.getSession().setAttribute("role", acount.getStation());
                req.getSession().setAttribute("isAdmin", acount.getIsAdmin());//超级管理员
                req.getSession().setAttribute("employeeNumber",acount.getEmployeeNumber());
                req.getSession().setAttribute("nickname", acount.getNickname());
                req.getSession().setAttribute("wxAccount", acount.getWxAccount());
                req.getSession().setAttribute("qqAccount", acount.getQqAccount());
                req.getSession().setAttribute("email", acount.getEmail());
                req.getSession().setAttribute("telphone1", acount.getTelphone1());
                req.getSession().setAttribute("telphone2", acount.getTelphone2());
                // The role code read from the database is stored separately from the station-based
                // "role" attribute.
                String userRole = accountMapper.getUserRoleCode(elsAccount, elsSubAccount);
                //set user role
                req.getSession().setAttribute("userRole",userRole);
                AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
                EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
                if (enterpriseVO != null) {
                    req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                    req.getSession().setAttribute("fullName", enterpriseVO.getFullName());
                }
                // A third uid segment is the language. Example: "100000_001_en" has length 13,
                // which is more than 6+3+1=10, and substring(11) gives "en". Without a third
                // segment, Chinese becomes the default.
                if (uid.length() > elsAccount.length() + elsSubAccount.length() + 1) {
                    String language = uid.substring(elsAccount.length() + elsSubAccount.length() + 2);
                    req.getSession().setAttribute("language", language);
                } else {
                    req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                    req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
                    req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
                    Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                }
                //set purchaseOrganization
                if (StringUtils.isNotBlank(acount.getEmployeeNumber())) {
                    // The purchase organization comes from the first "person" relation row whose
                    // org id is the employee number; its fbk4 is the organization code, whose
                    // description is looked up next. Errors here are logged and skipped, so login
                    // is not blocked.
                    try {
                        ElsOrganizationRelationVO relationVO = new ElsOrganizationRelationVO();
                        relationVO.setElsAccount(acount.getElsAccount());
                        relationVO.setOrgCategoryId("person");
                        relationVO.setOrgId(acount.getEmployeeNumber());
                        ElsOrganizationRelationMapper elsOrganizationRelationMapper
                                = (ElsOrganizationRelationMapper) SpringContextHelper.getBean("elsOrganizationRelationMapper");
                        List<ElsOrganizationRelationVO> relationVOs = elsOrganizationRelationMapper.findOrgRelation(relationVO);
                        if (relationVOs != null && relationVOs.size() > 0) {
                            req.getSession().setAttribute("purchaseOrganization", relationVOs.get(0).getFbk4());
                            // set purchaseOrganizationName
                            ElsOrganizationInfoMapper elsOrganizationInfoMapper
                                    = (ElsOrganizationInfoMapper) SpringContextHelper.getBean("elsOrganizationInfoMapper");
                            ElsOrganizationInfoVO infoVO = elsOrganizationInfoMapper.selectByPrimaryKey(acount.getElsAccount(), "purchaseOrganization", relationVOs.get(0).getFbk4());
                            if (infoVO != null) {
                                req.getSession().setAttribute("purchaseOrganizationName", infoVO.getOrgDesc());
                            }
                        }
                    } catch (Exception e) {
                        logger.error("findOrgRelation failed:", e);
                    }
                }
            }
            // Routing is skipped when routeFlag is present, which the redirect below appends so
            // that the redirected request is not routed again.
            if (StringUtils.isBlank(req.getParameter("routeFlag"))) {
                if (req.getSession().getAttribute("elsAccount") == null) {
                    chain.doFilter(request, response);
                    return;
                }
                // Strips the context path, so "/els/page/a.jsp" under context "/els" gives
                // "/page/a.jsp".
                String targetUrl = requestPath.substring(req.getContextPath().length());
                JspRouteVO jspRouteVO = new JspRouteVO();
                jspRouteVO.setElsAccount(elsAccount);
                jspRouteVO.setElsSubAccount(elsSubAccount);
                jspRouteVO.setTargetUrl(targetUrl);
                if (req.getParameter("toElsAccount") != null) {
                    jspRouteVO.setToElsAccount(req.getParameter("toElsAccount"));
                }
                // Redirects only when the route object's target differs from the requested path,
                // replacing the old path in the full URL and adding routeFlag=true.
                if (!targetUrl.equals(jspRouteVO.getTargetUrl())) {
                    if (url.indexOf("?") > 0) {
                        url += "&routeFlag=true";
                    } else {
                        url += "?routeFlag=true";
                    }
                    url = url.replace(targetUrl, jspRouteVO.getTargetUrl());
                    res.sendRedirect(url);
                } else {
                    // For paths containing "jsp" past the first character, a project-specific copy
                    // is looked for under projectPage. Its folder comes from the enterpriseEls
                    // property when set, otherwise from the session toElsAccount for the sale
                    // role, and otherwise from the token's account.
                    if (targetUrl.indexOf("jsp") > 0) {
                        Properties pro = SysProperties.INSTANCE.getSysProperties();
                        String enterpriseEls = pro.getProperty("enterpriseEls");
                        String elsAccountPath = elsAccount;
                        if (StringUtils.isNotEmpty(enterpriseEls)) {
                            elsAccountPath = enterpriseEls;
                        }else if ("sale".equals(req.getSession().getAttribute("role"))) {
                                if (req.getSession().getAttribute("toElsAccount") != null) {
                                    elsAccountPath = (String) req.getSession().getAttribute("toElsAccount");
                                }
                        }
                        // Example: folder "200001" and target "/page/a.jsp" check
                        // "<webroot>/projectPage/200001/page/a.jsp". When that file exists, the
                        // URL is redirected to "/projectPage/200001/page/a.jsp"; replace()
                        // rewrites every occurrence of the target path in the URL.
                        File file = new File(req.getRealPath("/"), "projectPage/" + elsAccountPath + targetUrl);
                        if (file.exists()) {
                            url = url.replace(targetUrl, "/projectPage/" + elsAccountPath + targetUrl);
                            res.sendRedirect(url);
                        }
                    }
                }
            }
            chain.doFilter(request, response);
            return;
        }
    }

    /**
     * Returns the text after the last occurrence of route, ending before the first "?" when one
     * follows index 0. Example: "/els/page/a.jsp?x=1" with route "/page/" gives substring(10, 15),
     * that is "a.jsp".
     */
    private String getJspName(String url, String route) {
        String jspName = null;
        if (url.indexOf("?") > 0) {
            jspName = url.substring(url.lastIndexOf(route) + route.length(), url.indexOf("?"));
        } else {
            jspName = url.substring(url.lastIndexOf(route) + route.length());
        }
        return jspName;
    }

    @Override
    public void destroy() {

    }

    private void setSession(HttpServletRequest req, HttpServletResponse res, String uid) {
        String elsAccount = uid.split("_")[0];
        String elsSubAccount = uid.split("_")[1];
        AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
        SubAccountVO acount = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);
        req.getSession().setAttribute("elsAccount", acount.getElsAccount());
        req.getSession().setAttribute("elsSubAccount", acount.getElsSubAccount());
        logger.error("username:" + acount.getName());
        req.getSession().setAttribute("username", acount.getName());
        req.getSession().setAttribute("role", acount.getStation());
        req.getSession().setAttribute("isAdmin", acount.getIsAdmin());//超级管理员
        req.getSession().setAttribute("employeeNumber",acount.getEmployeeNumber());
        req.getSession().setAttribute("nickname", acount.getNickname());
        req.getSession().setAttribute("wxAccount", acount.getWxAccount());
        req.getSession().setAttribute("qqAccount", acount.getQqAccount());

        AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
        EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
        if (enterpriseVO != null) {
            req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
        }
        // Example: uid "100000_001" has length 10, which is not more than 6+3+1, so the Chinese
        // defaults are used and the JVM default locale is changed as well.
        if (uid.length() > elsAccount.length() + elsSubAccount.length() + 1) {
            String language = uid.substring(elsAccount.length() + elsSubAccount.length() + 2);
            req.getSession().setAttribute("language", language);
        } else {
            req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
            req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
            req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        }
    }

}
