/*
 * Wraps a join point with configurable enhancement when the target method carries InterfaceEnhance
 * and the request's session holds an elsAccount. It loads the enhancement rows for that account,
 * interface and method, and runs each before-enhancer (executePlace 0). Any before-enhancer can
 * stop the call by returning a non-success Response. The target then runs, and each after-enhancer
 * (executePlace 1) is chained over the result. When the annotation names its own change-log
 * service, that service snapshots an object before and after the call, and the changes it reports
 * are batch-inserted through ChangeLogMapper.
 */
package com.selbelor.aspect;

import com.selbelor.annotation.InterfaceEnhance;
import com.selbelor.common.BaseVO;
import com.selbelor.dao.ChangeLogMapper;
import com.selbelor.dao.InterfaceEnhanceMapper;
import com.selbelor.enhance.ChangeLogService;
import com.selbelor.enhance.InterfaceEnhanceService;
import com.selbelor.enhance.impl.ChangeLogServiceImpl;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.ChangeLogVO;
import com.selbelor.vo.InterfaceEnhanceVO;
import com.selbelor.web.filter.ContextFilter;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.ArrayUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对标记了InterfaceEnhance注解的接口方法按配置执行前置/后置增强，并记录变更日志
 */
public class InterfaceEnhanceAspect {
	private static final Logger logger = LoggerFactory.getLogger(InterfaceEnhanceAspect.class);
	
	/**
	 * 拦截标记注解
	 * @param point
	 * @return
	 * @throws Throwable
	 */
	public Object doEnhance(ProceedingJoinPoint point) throws Throwable {
		// 获取目标
		Signature signature = point.getSignature();
		// The cast assumes a method join point; any other signature type throws
		// ClassCastException.
		MethodSignature methodSignature = (MethodSignature) signature;
		Method method = methodSignature.getMethod();
		// 若目标方法标记了增强注解才进行处理
		if (!(method == null || method.getAnnotation(InterfaceEnhance.class) == null || ContextFilter.context.get() == null || ((HttpServletRequest)ContextFilter.context.get()).getSession().getAttribute("elsAccount") == null)) {
			InterfaceEnhance interfaceEnhance = method.getAnnotation(InterfaceEnhance.class);
			// 是否记录日志
			boolean logFlag = false;
			ChangeLogService changeLogService = null;
			Object beforeObj = null;
			// Logging is on only when logImpl names a class other than ChangeLogServiceImpl, and
			// the before snapshot must precede proceed. logFlag is set before instantiation, so if
			// this step fails the after-step still runs and its catch logs the failure.
			if(interfaceEnhance.logImpl() != ChangeLogServiceImpl.class) {
				try {
					logFlag = true;
					changeLogService = interfaceEnhance.logImpl().newInstance();
					beforeObj = changeLogService.getObject(method.getName(), point.getArgs());
				}catch(Exception e) {
					logger.error("查询变更对象失败："+e.getMessage());
				}
			}
			String elsAccount = ((HttpServletRequest)ContextFilter.context.get()).getSession().getAttribute("elsAccount").toString();
			// Rows are keyed by the first interface the target class implements; a target with
			// none throws ArrayIndexOutOfBoundsException.
			String className = point.getTarget().getClass().getInterfaces()[0].getName();//取接口
			String methodName = method.getName();
			InterfaceEnhanceMapper interfaceEnhanceMapper = (InterfaceEnhanceMapper)SpringContextHelper.getBean("interfaceEnhanceMapper");
			InterfaceEnhanceVO queryVO = new InterfaceEnhanceVO();
			queryVO.setElsAccount(elsAccount);
			queryVO.setInterfaceClass(className);
			queryVO.setInterfaceMethod(methodName);
			List<InterfaceEnhanceVO> lstVO = interfaceEnhanceMapper.query(queryVO);
			
			// 前置拦截
			for(InterfaceEnhanceVO enhanceVO : lstVO) {
				// Enhancer classes are loaded by name and built with a no-arg constructor on every
				// call; the Response entity must be a BaseVO, and the first non-success status
				// returns that Response instead of the target's result.
				if(enhanceVO.getExecutePlace() == 0) {
					String preClass = enhanceVO.getEnhanceClass();
					@SuppressWarnings("rawtypes")
					Class preClazz = Class.forName(preClass);
					InterfaceEnhanceService preService = (InterfaceEnhanceService)preClazz.newInstance();
					Response preRes = preService.doEnhance(point.getArgs());
					BaseVO preEntity = (BaseVO)preRes.getEntity();
					if(!ResponseCodeEnum.SUCCESS.getValue().equals(preEntity.getStatusCode())) {
						return preRes;
					}
				}
			}
			
			// 执行目标方法体
			Object res = point.proceed();
			
			// 后置拦截
			for(InterfaceEnhanceVO enhanceVO : lstVO) {
				// After-enhancers form a chain: with arguments (a, b) and target result r the
				// first receives (a, b, r), and its Response becomes the result that the next
				// receives in r's place.
				if(enhanceVO.getExecutePlace() == 1) {
					String afterClass = enhanceVO.getEnhanceClass();
					@SuppressWarnings("rawtypes")
					Class afterClazz = Class.forName(afterClass);
					InterfaceEnhanceService afterService = (InterfaceEnhanceService)afterClazz.newInstance();
					Object[] args = point.getArgs();
					args = ArrayUtils.add(args, res);
					res = afterService.doEnhance(args);
				}
			}
			
			// The after snapshot uses the same arguments; maker joins elsSubAccount and username
			// with an underscore, giving null for a missing attribute. Failures are logged, not
			// thrown, so the result is still returned.
			if(logFlag) {
				try {
					Object afterObj = changeLogService.getObject(method.getName(), point.getArgs());
					String maker = ((HttpServletRequest)ContextFilter.context.get()).getSession().getAttribute("elsSubAccount") + "_" + ((HttpServletRequest)ContextFilter.context.get()).getSession().getAttribute("username");
					List<ChangeLogVO> lstLog = changeLogService.recordChangeLog(elsAccount, beforeObj, afterObj, interfaceEnhance.logReason(), maker);
					if(!lstLog.isEmpty()) {
						ChangeLogMapper changeLogMapper = (ChangeLogMapper)SpringContextHelper.getBean("changeLogMapper");
						changeLogMapper.insertBatch(lstLog);
					}
				}catch(Exception e) {
					logger.error("记录变更日志失败："+e);
				}
			}
			
			return res;
		} else {
			return point.proceed();
		}
	}
}
