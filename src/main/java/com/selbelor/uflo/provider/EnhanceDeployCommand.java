/*
 * Wraps an intercepted process-deploy call so that each successful deployment also writes a
 * UfloProcessBusiness row. execute first lets the join point run the deploy, then takes the
 * account and sub-account from the current request's session. It copies the newest earlier row for
 * the same account and process name if one exists. It stamps that row with the new process id, the
 * date, the creator and a fresh UUID, and inserts it as a new row.
 */
package com.selbelor.uflo.provider;

import com.baomidou.mybatisplus.mapper.Condition;
import com.bstek.uflo.command.Command;
import com.bstek.uflo.env.Context;
import com.bstek.uflo.model.ProcessDefinition;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.UfloProcessBusinessMapper;
import com.selbelor.uflo.model.UfloProcessBusiness;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.UUIDGenerator;
import com.selbelor.web.filter.ContextFilter;
import com.github.pagehelper.PageHelper;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnhanceDeployCommand implements Command<ProcessDefinition> {
	
	private static final Logger logger= LoggerFactory.getLogger(EnhanceDeployCommand.class);
	
	private ProceedingJoinPoint point;
	
	public EnhanceDeployCommand(ProceedingJoinPoint point){
		this.point = point;
	}
	
	@Override
	public ProcessDefinition execute(Context context) {

		try {
			// 先发布
			ProcessDefinition result = (ProcessDefinition) this.point.proceed();
			// 发布成功后,保存部署信息
			HttpServletRequest request = ContextFilter.context.get();
			String elsAccount = (String) request.getSession().getAttribute("elsAccount");
			String elsSubAccount =(String) request.getSession().getAttribute("elsSubAccount");
			UfloProcessBusiness business=new UfloProcessBusiness();
			business.setElsAccount(elsAccount);
			business.setElsSubAccount(elsSubAccount);
			Condition wrapper=Condition.create();
			wrapper.where("elsAccount={0}", elsAccount).where("processName={0}",result.getName()).orderBy("processId",false);
			UfloProcessBusinessMapper businessMapper = SpringContextHelper.getBean(UfloProcessBusinessMapper.class);
			// 查询最大一条记录，设置部署版本信息
			PageHelper.startPage(1, 1);
			List<UfloProcessBusiness> listBusiness = businessMapper.selectList(wrapper);
			if(listBusiness!=null&&!listBusiness.isEmpty())	{
				business = listBusiness.iterator().next();
			}
			business.setProcessName(result.getName());
			business.setProcessId(result.getId());
			business.setCreateDate(new Date());
			business.setCreateUser(elsAccount + "_" + elsSubAccount);
			// A new id makes insert add a row even when business is the copied earlier record.
			business.setId(UUIDGenerator.getUuid());
			businessMapper.insert(business);
			
			return result;
		} catch (Throwable e) {
			logger.error("流程部署出错：",e);
			throw new BusinessException("流程部署出错");
		}
	}

}
