/*
 * Signs a user in from a token request parameter on the first request of a session, and lets later
 * requests of that session pass straight through. It first invalidates any session that the
 * online-user listener has marked for removal, then parses the token. A parse failure or a blank
 * user name sends the browser to the vendor or default login page. For a new session, it looks up
 * the sub-account under a fixed enterprise account and copies account, enterprise, language and
 * parameter data into a fresh session. It then starts a background thread that records the user as
 * online in Redis and writes a login log entry.
 */
package com.selbelor.web.filter;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.ElsSubaccountParamMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.dao.SystemLogMapper;
import com.selbelor.enumerate.LanguageEnum;
import com.selbelor.message.listener.OnlineUserListener;
import com.selbelor.service.I18nService;
import com.selbelor.util.http.IpUtil;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.SystemUtil;
import com.selbelor.util.TokenUtil;
import com.selbelor.vo.ElsSubaccountParamVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.I18nVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SystemLogVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LHDZLoginFilter implements Filter {
    /**
     * Fixed enterprise account under which every token user is looked up; it is also put into the
     * error map when sign-in fails.
     */
    private static final String LHDZ_ELSACCOUNT = "540000";
    private static final Logger logger = LoggerFactory.getLogger(LHDZLoginFilter.class);
    /**
     * One instance shared by all requests and by the background login threads started in doFilter.
     */
    private final RedisClusterDao redisDao = new RedisClusterDao();

    /**
     * A request URL containing this text is sent to LOGIN; any other URL goes to LOGINLD.
     */
    private static final String VENDOR = "vendor";
    private static final String LOGIN = "/login/login.html";
    private static final String LOGINLD = "/login/loginLD.html";

    /**
     * Session attribute names for the language's display description and for the java.util.Locale
     * object.
     */
    private static final String LANNAME = "languageName";
    private static final String LOCALE = "Locale";

    @Override
    public void destroy() {
        System.out.println("");
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        System.out.println("进入过滤器");
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        System.out.println("--当前sessionid---" + request.getSession().getId());
        HttpServletResponse res = (HttpServletResponse) response;
        String url = request.getRequestURL().toString();
        System.out.println("请求的url:" + url);
        String token = servletRequest.getParameter("token");
        String userName = "";
        boolean sigleLogin = true;

        //该session已被标记为需移除（账号在其它地方登录），使其失效
        String sessionId = request.getSession().getId();
        // The listener map holds session ids flagged when the same account signs in elsewhere.
        // Removing the id after invalidation makes the flag apply to one request only. The later
        // getSession calls create a new empty session, so this request enters the first-login
        // branch with sigleLogin false.
        if (OnlineUserListener.getRemovesessionidmap().containsKey(sessionId)) {
            request.getSession().invalidate();
            OnlineUserListener.getRemovesessionidmap().remove(sessionId);
            sigleLogin = false;
        }

        try {
            // Runs on every request, even when the session is already signed in, so a token that
            // makes the parser throw redirects to login regardless of session state.
            userName = TokenUtil.anlysisToken(token);
        } catch (Exception e) {
            if (url.contains(VENDOR)) {
                res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGIN);
            } else {
                res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGINLD);
            }
            return;
        }
        // Only a session without a non-blank elsAccount attribute goes through sign-in; otherwise
        // the request goes straight to the chain.
        if (!StringUtils.isNotBlank((String) request.getSession().getAttribute("elsAccount"))) {
            System.out.println("--采购方单点登入，第一次加载---" + userName);
            if (StringUtils.isBlank(userName)) {
                String loginUrl;
                if (url.contains(VENDOR)) {
                    loginUrl = url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGIN;
                } else {
                    loginUrl = url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGINLD;
                }
                //单点登陆出现异常说明其它地方已登录
                if (!sigleLogin) {
                    // URL-encoded as UTF-8 so the Chinese forced-logout message survives as a
                    // query parameter.
                    loginUrl += "?msg=" + URLEncoder.encode("该账号已从其它地方登陆，您将被强制退出，如怀疑账号被盗用，请尽快修改你的密码，并通知相关人员", "utf-8");
                }
                res.sendRedirect(loginUrl);
                return;
            }
            try {
                String elsSubAccount = userName;
                String elsAccount = LHDZ_ELSACCOUNT;
                SubAccountVO subAccountVO = new SubAccountVO();
                subAccountVO.setElsAccount(elsAccount);
                // The token's user name is matched against the MaterialCate field, not the
                // sub-account field; when several rows come back, the first one is used.
                subAccountVO.setMaterialCate(elsSubAccount);
                System.out.println("访问SRM登入账号：elsAccount:" + elsAccount + ",elsSubAccount:" + elsSubAccount);
                AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                List<SubAccountVO> list = accountMapper.findSubAccountByMaterialCate(subAccountVO);
                if (list == null || list.size() == 0) {
                    System.out.println(elsAccount + "_" + elsSubAccount + "未查询到登入者在SRM注册");
                    if (url.contains(VENDOR)) {
                        res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGIN);
                        return;
                    }
                    res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGINLD);
                    return;
                }
                SubAccountVO acount = list.get(0);
                // Invalidating and then calling getSession gives the signed-in user a new session
                // id, and every attribute below lands in that new session.
                request.getSession().invalidate();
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
                // Uses the first telephone when it is non-blank, else the second, which may itself
                // be null or blank.
                request.getSession().setAttribute("telphone",
                        StringUtils.isNotBlank(acount.getTelphone1()) ? acount.getTelphone1() : acount.getTelphone2());
                request.getSession().setAttribute("email", acount.getEmail());
                request.getSession().setAttribute("fax", acount.getFax());
                request.getSession().setAttribute("userID", acount.getMaterialCate());
                request.getSession().setAttribute("userRole", acount.getStation());

                // When no enterprise row exists, fullName and companyShortName stay unset.
                EnterpriseVO enterpriseVO = accountMapper.findEnterpriseByNumber(acount.getElsAccount());
                if (null != enterpriseVO) {
                    request.getSession().setAttribute("fullName", enterpriseVO.getFullName());
                    request.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                }
                // Language is matched case-insensitively. The locale is stored only in this
                // session.
                String language = acount.getLanguage();
                if (LanguageEnum.CN.getValue().equalsIgnoreCase(language)) {
                    request.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                    request.getSession().setAttribute(LANNAME, LanguageEnum.CN.getDesc());
                    request.getSession().setAttribute(LOCALE, Locale.SIMPLIFIED_CHINESE);
                } else if (LanguageEnum.EN.getValue().equalsIgnoreCase(language)) {
                    request.getSession().setAttribute("language", LanguageEnum.EN.getValue());
                    request.getSession().setAttribute(LANNAME, LanguageEnum.EN.getDesc());
                    request.getSession().setAttribute(LOCALE, Locale.US);
                } else if (LanguageEnum.CN_TW.getValue().equalsIgnoreCase(language)) {
                    request.getSession().setAttribute("language", LanguageEnum.CN_TW.getValue());
                    request.getSession().setAttribute(LANNAME, LanguageEnum.CN_TW.getDesc());
                    request.getSession().setAttribute(LOCALE, Locale.TRADITIONAL_CHINESE);
                } else {
                    // For an unknown or null language, LANNAME is not set. Locale is Simplified
                    // Chinese, matching the stored language.
                    request.getSession().setAttribute(LOCALE, Locale.SIMPLIFIED_CHINESE);
                    request.getSession().setAttribute("language", "zh_cn");
                }
                final ElsSubaccountParamMapper elsSubaccountParamMapper = (ElsSubaccountParamMapper) SpringContextHelper.getBean(ElsSubaccountParamMapper.class);
                ElsSubaccountParamVO param = new ElsSubaccountParamVO();
                param.setElsAccount(elsAccount);
                param.setElsSubAccount(elsSubAccount);
                // Parameters are keyed by the fixed elsAccount and the token user name. A null
                // list throws in the loop below and is handled by the catch.
                List<ElsSubaccountParamVO> lstData = elsSubaccountParamMapper.getParams(param);
                Map<String, String> map = new HashMap<String, String>();
                for (ElsSubaccountParamVO paramVO : lstData) {
                    // A duplicate param id keeps the last value read; an empty list yields the
                    // JSON text {}.
                    map.put(paramVO.getParamId(), paramVO.getParamValue());
                }
                final String json = JSONObject.toJSON(map).toString();

                request.getSession().setAttribute("params", json);
                //记录登陆日志~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                String ip = IpUtil.getIpAddr(request);

                // Redis bookkeeping, IP geolocation and the log insert run on a new thread for
                // each login, so the request does not wait on them. Exceptions thrown there never
                // reach the catch below.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Each Redis list gets an entry only when it is absent; the check and the
                        // push are two separate Redis calls.
                        if (!redisDao.getList("key_onlineUserList#").contains(acount.getName())) {
                            redisDao.lpush("key_onlineUserList#", acount.getName());
                        }
                        if (!redisDao.getList("key_onlineElsAccountList#")
                                .contains(String.valueOf(acount.getElsAccount()) + '_' + acount.getElsSubAccount())) {
                            redisDao.lpush("key_onlineElsAccountList#",
                                    String.valueOf(acount.getElsAccount()) + '_' + acount.getElsSubAccount());
                        }
                        SystemLogVO logVO = new SystemLogVO();
                        logVO.setElsAccount(acount.getElsAccount());
                        // Stores the sub-account joined to the display name with an underscore.
                        // The language logged is the raw value from the account row, not the
                        // normalized session value.
                        logVO.setElsSubAccount(acount.getElsSubAccount() + '_' + acount.getName());

                        logVO.setOperation("login");
                        logVO.setModule("login");
                        logVO.setDescription("登陆系统");
                        logVO.setClientIP(ip);
                        logVO.setLogtime(new Date());
                        logVO.setClientOs(acount.getClientOs());
                        logVO.setClientType(acount.getClientType());
                        logVO.setBrowser(acount.getBrowser());
                        logVO.setLanguage(language);
                        setIpAdress(ip, logVO);
                        log(logVO);
                    }
                }).start();
                logger.info(acount.getName() + "上线了");

            } catch (final Exception e) {
                logger.info("登录错误:" + e.getMessage());
                Map<String, String> map = new HashMap<String, String>();
                map.put("elsAccount", LHDZ_ELSACCOUNT);
                // The message prefix comes from the i18n service, falling back to the given
                // Chinese text.
                map.put("exception", getI18n("i18n_account_error_loginError", "登录出错:") + e.getMessage());
                if (StringUtils.isBlank((String) request.getSession().getAttribute("elsAccount"))) {
                    if (url.contains(VENDOR)) {
                        res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGIN);
                    } else {
                        res.sendRedirect(url.substring(0, url.indexOf(request.getContextPath())) + request.getContextPath() + LOGINLD);
                    }
                    return;
                }
            }
        } else {
            logger.info("已登入过：" + (String) request.getSession().getAttribute("elsAccount"));
        }
        // Reached by already signed-in sessions, by a successful first sign-in, and by a failure
        // that happened after elsAccount was stored.
        chain.doFilter(servletRequest, response);
        return;
    }

    private void setIpAdress(String ip, SystemLogVO logVO) {
        // A key missing from the returned map leaves the matching log field null.
        Map<String, String> addressMap = IpUtil.getLocationFromIp(ip);
        logVO.setCountry(addressMap.get("country"));
        logVO.setRegion(addressMap.get("region"));
        logVO.setCity(addressMap.get("city"));
    }

    public void log(SystemLogVO systemLogVO) {
        // The mapper is fetched from the Spring context on each call rather than held in a field.
        SystemLogMapper systemLogMapper = (SystemLogMapper) SpringContextHelper.getBean(SystemLogMapper.class);
        systemLogMapper.insert(systemLogVO);
    }

    /**
     * Returns defaultValue unless the service's entity is an I18nVO with a non-empty value. A
     * non-empty value from the service is formatted with args.
     */
    public String getI18n(String key, String defaultValue, Object... args) {
        String value = defaultValue;
        I18nService i18nService = (I18nService) SpringContextHelper.getBean(I18nService.class);
        Response response = i18nService.getResourceByKey(key);
        // Any other entity type, including null, leaves the default value in place.
        if (response.getEntity() instanceof I18nVO) {
            I18nVO i18nVO = (I18nVO) response.getEntity();
            if (SystemUtil.isNotEmpty(i18nVO.getValue())) {
                // The stored text is used as a String.format pattern filled from args; the default
                // value is returned without formatting.
                value = String.format(i18nVO.getValue(), args);
            }
        }
        return value;
    }


    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        System.out.println("");
    }

}
