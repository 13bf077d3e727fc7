/*
 * Gives other code on the same thread access to the current request and response through static
 * ThreadLocals, for every call under /rest, /uflo and /ureport. For /rest calls it can also send
 * the request to a different service path, using the mappings in enhance.properties. Each call
 * sets both ThreadLocals, then either forwards to the mapped path or passes the request down the
 * chain, and clears both ThreadLocals in the finally block. If enhance.properties did not load,
 * every request goes straight down the chain.
 */
package com.selbelor.web.filter;

import com.selbelor.common.SysProperties;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebFilter(urlPatterns = {"/rest/*","/uflo/*","/ureport/*"})
public class ContextFilter implements Filter{
	
	Logger logger = LoggerFactory.getLogger(ContextFilter.class);
    
    // Set at the start of doFilter and cleared in its finally block, so it is only non-null while
    // this thread is serving a request under the filter's patterns.
    public static ThreadLocal<HttpServletRequest> context = new ThreadLocal<HttpServletRequest>();

    public static ThreadLocal<HttpServletResponse> responseContext = new ThreadLocal<HttpServletResponse>();
    
    public static ThreadLocal<String> sessionId = new ThreadLocal<String>();
    
    // Loaded once, when the class is loaded; a null result turns off rerouting for the life of the
    // class.
    private static Properties properties = SysProperties.INSTANCE.getProperties("enhance.properties");

    @Override
    public void destroy(){
        context.remove();
        responseContext.remove();
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse reponse,
            FilterChain chain) throws IOException, ServletException{
    	
        logger.info("========放入request==========");
        
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) reponse;
        context.set(req);
        responseContext.set(res);
        try {
        // The ThreadLocals are already set here, so a pass-through request can still reach them.
        if(properties == null){
        	chain.doFilter(request, reponse);
        	return;
        }
        // Tells the catch block which code threw: an exception raised after the request went down
        // the chain is rethrown, not retried.
        boolean chained = false;
        try {
        String uri = req.getRequestURI().toString();
        
        // The key is the text up to the end of "Service", e.g. "/app/rest/orderService/list"
        // splits to "orderService/list", indexOf("Service/") is 5, plus 7 gives 12, so the key is
        // "orderService".
        if (StringUtils.isNotEmpty(uri) && uri.length() > 15 && uri.contains("/rest/")) {
        		String[] url = uri.split("/rest/"); 
        		String requestPath = url[1];
        		String key = requestPath.substring(0,requestPath.indexOf("Service/")+7);
        		String targetPath = properties.getProperty(key);
        		if(StringUtils.isNotEmpty(targetPath)){
        			requestPath = requestPath.replaceAll(key, targetPath);
        			// Continuing the example, a mapping orderService=newOrderService forwards to
        			// "/rest/newOrderService/list". Dispatcher paths are relative to the context,
        			// and a @WebFilter with default dispatcher types does not run again on a
        			// forward.
        			request.getRequestDispatcher("/rest/" + requestPath).forward(request, reponse);
        		}else{
        			chained = true;
        			chain.doFilter(request, reponse);
        		}
            }else{
                chained = true;
                chain.doFilter(request, reponse);
            }
		} catch (Exception e) {
			if (chained) {
				throw e;
			}
			// A failure while parsing or forwarding is logged, and the request then goes down the
			// normal chain, so the caller still gets a response.
			logger.error("RequestDispatcher failed:" , e);
            chain.doFilter(request, reponse);
		}
        } finally {
            // the request is this thread's only while it is served
            context.remove();
            responseContext.remove();
        }
    }

    @Override
    public void init(FilterConfig cfg) throws ServletException{

    }

}
