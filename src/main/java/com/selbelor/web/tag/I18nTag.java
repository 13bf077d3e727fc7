/*
 * A JSP tag that prints the text for a message key. When the ignore flag reads "true" it prints
 * defaultValue unchanged. Otherwise it reads the language and account from the session and looks
 * the key up. If nothing is found, it passes the key and default to the service, then retries in
 * English, and prints defaultValue only if that is empty too.
 */
package com.selbelor.web.tag;

import com.alibaba.druid.util.StringUtils;
import com.selbelor.enumerate.LanguageEnum;
import com.selbelor.service.I18nService;
import com.selbelor.service.impl.I18nServiceImpl;
import com.selbelor.util.SpringContextHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class I18nTag extends TagSupport{

    private static final long serialVersionUID = 1L;
    /**
     * Fetched from the Spring context by bean name each time a tag instance is created.
     */
    private I18nService i18nService = (I18nService)SpringContextHelper.getBean("i18nServiceImpl");

    /** 
     * 语言的键值对 ,解决hardcode问题 
     */  
    private String key;
    
    private String defaultValue;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }


    @Override
    public int doStartTag() throws JspException {
        JspWriter out = this.pageContext.getOut();
        String i18nIgnoreStr = I18nServiceImpl.getI18nIgnore();
        // 忽略国际化时直接输出默认值
        if ("true".equals(i18nIgnoreStr)){
            try {
                out.print(defaultValue);
            } catch ( Exception e ) {
                try {
                    throw new Exception(e.getMessage());
                } catch ( Exception e1 ) {
                }
            }
            return super.doStartTag();
        }
        HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
        // getSession() creates a session if none exists, so a missing attribute reaches getValue
        // as null rather than failing here.
        String language = (String) request.getSession().getAttribute("language");
        //从session中获取登录账号
        String elsAccount = (String) request.getSession().getAttribute("elsAccount");
        String value = i18nService.getValue(elsAccount, key, language);
        try {
            // 如果当前语言没有此key
            if(StringUtils.isEmpty(value)) {
                // 登记缺失的key及其默认值
                i18nService.i18nChinessRecordInit(key,defaultValue);
                // 无论什么语言没有，都默认使用的是英文
                value = i18nService.getValue(elsAccount,key,LanguageEnum.EN.getValue());
                // For example, key "save" with no entry in the session language and no English
                // entry prints defaultValue.
                if(StringUtils.isEmpty(value)){
                    out.print(defaultValue);
                }else{
                    out.print(value);
                }
            }else{
                out.print(value);
            }
        } catch ( IOException e ) {
            // doStartTag may only throw JspException, so write failures are wrapped unchecked.
            throw new RuntimeException(e); 
        }
        // TagSupport returns SKIP_BODY here, so any tag body is never evaluated.
        return super.doStartTag();

    }

    @Override
    public int doEndTag() throws JspTagException {
        // Tells the container to go on rendering the rest of the page.
        return EVAL_PAGE;
    }
    


}
