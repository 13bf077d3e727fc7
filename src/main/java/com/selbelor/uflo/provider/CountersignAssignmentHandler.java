/*
 * Resolves the assignees of a multi-instance countersign task from the role codes configured on
 * its task node. handle reads the node's user data and runs one SQL query over els_subaccount_role
 * for the first entry keyed roleCode or listRoleCode. It returns every matching user as an
 * 'elsAccount_elsSubAccount' string, one per task instance. A node with no user data, or a query
 * that matches no one, ends in a BusinessException.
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
 * 多实例会签用，找寻角色下面指定的人会签
 */
@Component
public class CountersignAssignmentHandler implements AssignmentHandler {

    private final String ROLE_CODE = "roleCode";
    private final String LIST_ROLE_CODE = "listRoleCode";

    @Override
    public Collection<String> handle(TaskNode taskNode, ProcessInstance processInstance, Context context) {
        List<String> result = new ArrayList<>();
        List<UserData> listUserData = taskNode.getUserData();
        if (listUserData == null || listUserData.isEmpty()) {
            throw new BusinessException(taskNode.getTaskName() + "没有指派审批角色!");
        }
        for (UserData ud : listUserData) {
            // Either key stops the loop at the first matching entry, and entries with other keys
            // are skipped. If no entry matches, the list stays empty and the check below throws.
            if (ROLE_CODE.equals(ud.getKey())) {
                result = (List<String>) context.getSession()
                        .createSQLQuery("select CONCAT(elsAccount,'_',elsSubAccount) from els_subaccount_role where elsAccount =:elsAccount " + " and  roleCode =:roleCode ")
                        .setParameter("elsAccount", CommonEnum.SUPER_ADMIN.getValue()).setParameter("roleCode", ud.getValue()).list();
                break;
            } else if (LIST_ROLE_CODE.equals(ud.getKey())) {
                result = (List<String>) context.getSession()
                        .createSQLQuery("select CONCAT(elsAccount,'_',elsSubAccount) from els_subaccount_role where elsAccount =:elsAccount " + " and  roleCode in (:roleCode) ")
                        .setParameter("elsAccount", CommonEnum.SUPER_ADMIN.getValue()).setParameterList("roleCode", ud.getValue().split(",")).list();
                break;
            }
        }
        if (result == null || result.isEmpty()) {
            throw new BusinessException(taskNode.getTaskName() + "没有指派角色!");
        }
        return Lists.newArrayList(result);
    }


}
