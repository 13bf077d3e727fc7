/*
 * Writes one monitoring record per call through ElsMonitorCenterMapper, inside a transaction of
 * its own, so the record commits or rolls back apart from any caller transaction. The Spring beans
 * are looked up statically through SpringContextHelper, and DALClientService picks the mapper for
 * the given elsAccount.
 */
package com.selbelor.util;

import com.selbelor.dao.ElsMonitorCenterMapper;
import com.selbelor.service.DALClientService;
import com.selbelor.vo.ElsMonitorCenterVO;

import java.util.Date;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 监控通用工具类
 */
public class MonitorCenterUtil {

	/**
	 * 插入监控中心数据
	 * 
	 * @param elsAccount 账户
	 * @param businessType 业务类型
	 * @param monitorInputParam 监控的输入参数
	 * @param outputParam 返回信息
	 * @param status 返回状态 (1:成功 2：异常)
	 * @param exception 异常信息
	 */
	public static  void insertMonitor(String elsAccount,String businessType,String monitorInputParam,
			String outputParam,int status,String exception){
		DALClientService dalClientService = (DALClientService)SpringContextHelper.getBean(DALClientService.class);
		ElsMonitorCenterMapper elsMonitorCenterMapper = null;
		TransactionStatus transactionStatus = null;
		DataSourceTransactionManager txManager =  null;

		try {

			//设置如何处理事项属性
			DefaultTransactionDefinition def = new DefaultTransactionDefinition();
			// REQUIRES_NEW suspends any surrounding transaction, so this insert stays committed
			// even if the caller's work later rolls back.
			def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW); //重新建立一个事务
			txManager = (DataSourceTransactionManager) SpringContextHelper.getBean("transactionManager");//默认TM
		
			//将如何处理事务的属性已经被标识的事务名称绑定到TM上
			transactionStatus = txManager.getTransaction(def);
			elsMonitorCenterMapper = dalClientService.getMapper(elsAccount, ElsMonitorCenterMapper.class);

			ElsMonitorCenterVO elsMonitorCenterVO = new ElsMonitorCenterVO();
			elsMonitorCenterVO.setElsAccount(elsAccount);
			elsMonitorCenterVO.setBusinessType(businessType);
			elsMonitorCenterVO.setInputParam(monitorInputParam);
			elsMonitorCenterVO.setCreateDate(new Date());
			elsMonitorCenterVO.setStatus(status);
			elsMonitorCenterVO.setErrorMsg(exception);
			// A null outputParam throws here; the catch block then rolls back the new transaction
			// and rethrows.
			elsMonitorCenterVO.setOutputParam(outputParam.toString());

			elsMonitorCenterMapper.insert(elsMonitorCenterVO);
			txManager.commit(transactionStatus);

		} catch (Exception e) {
			// The rollback runs only when a transaction was opened and has not yet committed; a
			// failure in the getBean or getTransaction calls leaves nothing to roll back.
			if (transactionStatus != null && !transactionStatus.isCompleted()) {
				txManager.rollback(transactionStatus);
			}
			e.printStackTrace();
			// Callers receive only this fixed message, because the original exception is printed
			// and not chained.
			throw new RuntimeException("elsMonitorCenterMapper初始化异常！");
		}

	}
}
