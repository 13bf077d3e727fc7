/*
 * Wraps uflo's console ServletHandler.execute in around advice and works out which console method
 * a request targets from its URI. Requests whose last path part is completeTask run inside a uflo
 * Command through CommandService, and all others proceed unchanged. Any Throwable from the handler
 * is logged with the request path and replaced by a BusinessException.
 */
package com.selbelor.uflo.aspect;

import com.bstek.uflo.command.Command;
import com.bstek.uflo.command.CommandService;
import com.bstek.uflo.env.Context;
import com.bstek.uflo.model.task.Task;
import com.selbelor.cxf.exception.BusinessException;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * uflo的请求分发aop拦截它方法对方法执行加上事务
 */
@Aspect
@Component
public class CentralServletAspect {

	private static final Logger logger = LoggerFactory.getLogger(CentralServletAspect.class);

	@Autowired
	private CommandService commandService;

	@Pointcut("execution(* com.bstek.uflo.console.handler.ServletHandler.execute(..))")
	public void pointcut() {
	}

	/**
	 * uflo的请求分发aop拦截它方法对方法执行加上事务
	 */
	@Around("pointcut()")
	public Object aroundMethod(ProceedingJoinPoint point) {
		// The first handler argument is assumed to be the servlet request; this and the URI
		// slicing run outside the try, so their failures propagate unwrapped.
		HttpServletRequest request = (HttpServletRequest) point.getArgs()[0];

		String path = request.getContextPath() + "/uflo";
		String uri = request.getRequestURI();
		String targetUrl = uri.substring(path.length());

		int slashPos = targetUrl.indexOf("/", 1);
		String methodName = null;
		if (slashPos > -1) {
			methodName = targetUrl.substring(slashPos + 1).trim();
		}
		try {
			// completeTask 在 uflo 命令中执行
			if (methodName != null && methodName.equals("completeTask")) {
				ProceedingJoinPoint joinPoinj = point;
				return commandService.executeCommand(new Command<Task>() {
					@Override
					public Task execute(Context context) {
						try {
							return (Task) joinPoinj.proceed();
						} catch (Throwable e) {
							logger.error("流程监控完成任务出错", e);
							// This exception is caught again by the outer catch, so callers
							// receive the outer generic message while both errors are logged.
							throw new BusinessException("流程监控页面完成任务出错");
						}
					}
				});
			}
			// Requests for any other console method run directly, without a Command wrapper.
			return point.proceed();
		} catch (Throwable e) {
			logger.error(targetUrl + "请求出错", e);
			throw new BusinessException("服务器异常");
		}
	}

}
