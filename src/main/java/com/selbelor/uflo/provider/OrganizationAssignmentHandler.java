/*
 * Assigns a task to the users of the organization one level above the last completer's
 * organization. handle takes the owner of the most recently completed task, meaning the highest
 * id_, in this instance. If none is found there, it uses the root instance's history table
 * instead. It splits the owner into account and sub-account, then joins the organization tables to
 * return every sub-account in the parent organization. An empty result raises a BusinessException.
 */
package com.selbelor.uflo.provider;

import com.bstek.uflo.env.Context;
import com.bstek.uflo.model.ProcessInstance;
import com.bstek.uflo.process.handler.AssignmentHandler;
import com.bstek.uflo.process.node.TaskNode;
import com.selbelor.cxf.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 根据上一处理人的组织关系查找上级组织的审批人
 */
@Component
public class OrganizationAssignmentHandler implements AssignmentHandler {

	private static final Logger logger = LoggerFactory.getLogger(OrganizationAssignmentHandler.class);

	@Override
	public Collection<String> handle(TaskNode taskNode, ProcessInstance processInstance, Context context) {
		Session session = context.getSession();

		String taskAssignee = (String) session
				.createSQLQuery(
						"select owner_ from uflo_task where process_instance_id_ = ? and state_ = 'Completed' "
								+ "order by id_ desc  limit 1")
				.setParameter(0, processInstance.getId()).uniqueResult();
		// A blank owner from the live task table falls back to the history table, which is
		// searched by root instance id.
		if (StringUtils.isBlank(taskAssignee)) {
			taskAssignee = (String) session.createSQLQuery(
					"select owner_ from uflo_his_task where root_process_instance_id_ = ? and state_ = 'Completed'  "
							+ "order by id_ desc  limit 1")
					.setParameter(0, processInstance.getRootId()).uniqueResult();
		}
		logger.error("根据【" + taskAssignee + "】的组织关系查询下一个审批人");

		List<String> result = new ArrayList<>();
		// An owner without '_' leaves result empty, which the check below turns into an exception.
		if (StringUtils.isNotBlank(taskAssignee) && taskAssignee.split("_").length > 1) {
			String elsAccount = taskAssignee.split("_")[0];
			String elsSubAccount = taskAssignee.split("_")[1];
			// r links the owner's orgId, reached through i1, to parentOrgId, and i2 lists the
			// sub-accounts registered under that parent.
			result = (List<String>) session
					.createSQLQuery("select concat(i2.elsAccount,'_',i2.elsSubAccount) "
							+ "from els_subaccount_organization_info i1"
							+ ",els_subaccount_organization_info i2 ,els_organization_relation r where "
							+ "i1.elsAccount = r.elsAccount and i1.orgId = r.orgId "
							+ "and i2.elsAccount = r.elsAccount and i2.orgId = r.parentOrgId "
							+ "and i1.elsAccount =:elsAccount and " + "i1.elsSubAccount =:elsSubAccount")
					.setParameter("elsAccount", elsAccount).setParameter("elsSubAccount", elsSubAccount).list();
		}
		if (result == null || result.isEmpty()) {
			throw new BusinessException("组织架构没有下级审批人，无法指派下一个审批人!");
		}
		return result;
	}

}
