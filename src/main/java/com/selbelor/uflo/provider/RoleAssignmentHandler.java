/*
 * Assigns a task to a single user who holds the role named on the task node. handle queries
 * els_subaccount_role for the roleCode value under the super-admin account. It returns the first
 * user found as 'elsAccount_elsSubAccount'.
 */
package com.selbelor.uflo.provider;

import com.bstek.uflo.env.Context;
import com.bstek.uflo.model.ProcessInstance;
import com.bstek.uflo.process.handler.AssignmentHandler;
import com.bstek.uflo.process.node.TaskNode;
import com.bstek.uflo.process.node.UserData;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.enumerate.CommonEnum;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 *根据指定的角色审批
 */
@Component
public class RoleAssignmentHandler implements AssignmentHandler {

    private final String ROLE_CODE = "roleCode";

    @Override
    public Collection<String> handle(TaskNode taskNode, ProcessInstance processInstance, Context context) {
        List<String> result = new ArrayList<>();
        List<UserData> listUserData = taskNode.getUserData();
        if (listUserData == null || listUserData.isEmpty()) {
            throw new BusinessException(taskNode.getTaskName() + "没有指派审批角色!");
        }
        // The loop does not stop early, so when several entries use the roleCode key, the last one
        // decides the query.
        for (UserData ud : listUserData) {
            if (ROLE_CODE.equals(ud.getKey())) {
                result = (List<String>) context.getSession()
                        .createSQLQuery("select CONCAT(elsAccount,'_',elsSubAccount) from els_subaccount_role where elsAccount =:elsAccount " + " and  roleCode =:roleCode ")
                        .setParameter("elsAccount", CommonEnum.SUPER_ADMIN.getValue()).setParameter("roleCode", ud.getValue()).list();
            }
        }
        if (result == null || result.isEmpty()) {
            throw new BusinessException(taskNode.getTaskName() + "没有指派角色!");
        }
        // Only the first row is returned. With no ORDER BY, which row that is follows the
        // database's row order.
        return Lists.newArrayList(result.iterator().next());
    }


}
