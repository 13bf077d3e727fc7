/*
 * Resolves data-access mappers for callers, either as local Spring beans or as remote HTTP invoker
 * proxies. Local lookups turn the mapper interface's simple name into a bean name by lowering its
 * first letter. The account-aware getMapper overloads all funnel into the two-argument form, which
 * only requires a non-null account. getRemoteMapper builds a remoteService URL and carries any
 * current distributed transaction group along with the call.
 */
package com.selbelor.service.impl;

import com.alibaba.dubbo.rpc.RpcContext;
import com.codingapi.tx.aop.bean.TxTransactionLocal;
import com.selbelor.common.BaseVO;
import com.selbelor.remote.client.util.HttpInvokerClientServiceFactory;
import com.selbelor.service.DALClientService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.web.filter.ContextFilter;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

/**
 * 外部服务调用实现
 */
@Service
public class DALClientServiceImpl extends BaseServiceImpl implements DALClientService {

	
	@Override
	public <T> T getMapper(String elsAccount, Class<T> mapperClazz)
			throws Exception {
		// The account is required but is not otherwise used in the lookup. For example, UserMapper
		// resolves to the bean named userMapper.
		if(elsAccount==null) throw new RuntimeException("ELS账号不能为空!");
		String mapperName=mapperClazz.getSimpleName();
		mapperName=mapperName.substring(0, 1).toLowerCase()+mapperName.substring(1);
		return (T)SpringContextHelper.getBean(mapperName);
	}

	public <T> T getMapper(String elsAccount, Class<T> mapperClazz,
			BaseVO baseVO, String operateType) throws Exception {
		return this.getMapper(elsAccount, mapperClazz);
	}

	@Override
	public <T> T getMapper(String elsAccount, Class<T> mapperClazz,
			BaseVO baseVO) throws Exception {
		return this.getMapper(elsAccount, mapperClazz);
	}

	@Override
	public <T> T getMapper(Class<T> mapperClazz) throws Exception{
		// The account comes from the "elsAccount" session attribute of the request held in
		// ContextFilter.context. If that attribute is missing, the delegate throws the "account
		// required" exception.
		HttpServletRequest request=ContextFilter.context.get();
		String elsAccount=(String)request.getSession().getAttribute("elsAccount");
		return this.getMapper(elsAccount,mapperClazz);
	}

	@Override
	public void startTransaction(String elsAccount) throws Exception {
		
	}

	@Override
	public void rollbackTransaction(String elsAccount) {
		
	}

	@Override
	public <T> T getLocalMapper(Class<T> mapperClazz) {
		String mapperName=mapperClazz.getSimpleName();
		mapperName=mapperName.substring(0, 1).toLowerCase()+mapperName.substring(1);
		return (T)SpringContextHelper.getBean(mapperName);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getRemoteMapper(String serviceUrl, Class<T> mapperClazz)
			throws Exception {
		try {
			String serviceName=mapperClazz.getSimpleName();
			// After this step the URL always starts with "http". That is why a positive indexOf
			// below means "ELSDatalayer" appears somewhere after the scheme.
			if(!serviceUrl.startsWith("http")) serviceUrl="http://"+serviceUrl;
			TxTransactionLocal txTransactionLocal=TxTransactionLocal.current();
			String groupId=txTransactionLocal==null?null:txTransactionLocal.getGroupId();
			// When a transaction group is active, its id goes both into the Dubbo RPC attachment
			// "tx-group" and into the service name as a query string, e.g. UserMapper?groupId=g1.
			if(txTransactionLocal!=null) {
				RpcContext.getContext().setAttachment("tx-group", groupId);
				serviceName=serviceName+"?groupId="+groupId;
			}
			if(serviceUrl.indexOf("ELSDatalayer")>0) {
				return (T)HttpInvokerClientServiceFactory.getService(serviceUrl+"/remoteService/"+serviceName, mapperClazz);
			} else {
				return (T)HttpInvokerClientServiceFactory.getService(serviceUrl+"/ELSDatalayer/remoteService/"+serviceName, mapperClazz);
			}
		} catch (Exception e) {
			// Only the original message is carried into the RuntimeException; the cause itself is
			// not attached.
			String msg="远程访问"+serviceUrl+"异常:"+e.getMessage();
			throw new RuntimeException(msg);
		}
	}

	

}
