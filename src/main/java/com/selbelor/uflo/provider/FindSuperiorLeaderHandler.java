/*
 * Assigns a task to the supervisor of the user who submitted the process. handle first finds the
 * submitter. When the instance has StartProcessInfo metadata, it reads the 'submitter' start
 * variable. Otherwise it reads the supplier_master_data row whose flowCode is the root instance
 * id. It then reads that user's fbk7 column from els_subaccount_info and returns it prefixed with
 * the submitter's account. Submitter strings have the form 'elsAccount_elsSubAccount'.
 */
package com.selbelor.uflo.provider;

import com.bstek.uflo.env.Context;
import com.bstek.uflo.model.ProcessInstance;
import com.bstek.uflo.process.handler.AssignmentHandler;
import com.bstek.uflo.process.node.TaskNode;
import com.bstek.uflo.service.ProcessService;
import com.bstek.uflo.service.StartProcessInfo;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.ElsOrganizationInfoMapper;
import com.selbelor.dao.ElsOrganizationRelationMapper;
import com.selbelor.dao.ElsSearchDictionaryMapper;
import com.selbelor.service.DALClientService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class FindSuperiorLeaderHandler implements AssignmentHandler {

	@Autowired
	private ProcessService processService;

    @Autowired
	private ElsSearchDictionaryMapper elsSearchDictionaryMapper;

    @Autowired
    private DALClientService dalClientService;

	@Autowired
	private ElsOrganizationRelationMapper elsOrganizationRelationMapper;

	@Autowired
	private ElsOrganizationInfoMapper elsOrganizationInfoMapper;
	private final String ROLE_CODE = "roleCode";
	private final String LIST_ROLE_CODE = "listRoleCode";
	
	@Transactional
	@Override
	public Collection<String> handle(TaskNode taskNode,ProcessInstance processInstance, Context context) {
		Session session = context.getSession();
		List<String> result = new ArrayList<String>();
		List<String> result1 = new ArrayList<String>();
		String elsAccount = "";
		String elsSubAccount = "";
		//查找提交人elsAccount，elsSubAccount
		String submitter = "";

		//无启动参数时，从业务数据中查找提交人
		if (processInstance.getMetadata(
				"com.bstek.uflo.service.StartProcessInfo") == null){
			// The root id, turned into a string, is matched against flowCode. The account filter
			// uses a fixed value, and only the first row found is used.
			String processInstanceId = "" + processInstance.getRootId();
			result1.addAll(session.createSQLQuery("SELECT CONCAT(elsAccount,'_',fbk1) FROM supplier_master_data WHERE elsAccount=:elsAccount AND flowCode=:flowCode").setParameter("elsAccount","250042").setParameter("flowCode",processInstanceId).list());
			if (result1 == null || result1.size() < 1) {
				throw new BusinessException("未查询到提交人，无法指派下一个审批人！");
			}
			submitter = result1.get(0);
			// Only the first two '_'-separated parts are used, and a value without '_' makes index
			// 1 throw.
			elsAccount = submitter.split("_")[0];
			elsSubAccount = submitter.split("_")[1];
		} else{
			//从流程实例参数中获取提交人
			submitter = ((StartProcessInfo)processInstance.getMetadata(
					"com.bstek.uflo.service.StartProcessInfo")).getVariables().get("submitter").toString();
			elsAccount = submitter.split("_")[0];
			elsSubAccount = submitter.split("_")[1];
		}

		// Each row is the submitter's account joined to fbk7, so the returned supervisor always
		// carries the submitter's account.
		result.addAll(session.createSQLQuery("SELECT CONCAT(elsAccount,'_',fbk7) FROM els_subaccount_info WHERE elsAccount=:elsAccount AND elsSubAccount=:elsSubAccount").setParameter("elsAccount",elsAccount).setParameter("elsSubAccount",elsSubAccount).list());
		// Only the first row is checked: it must exist, be non-null and split into at least two
		// '_' parts. All rows are returned.
		if (result.isEmpty() || result.get(0) == null || result.get(0).split("_").length < 2) {
			throw new BusinessException("未找到提交人的主管，无法指派下一个审批人!");
		}
		return result;

	}
}
