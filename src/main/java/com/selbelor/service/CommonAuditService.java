/*
 * Declares the JAX-RS contract for the workflow approval endpoints, each a POST whose JSON reply
 * is a Response built by the implementation. Start, audit and cancel each come in two forms: one
 * takes a single CommonAuditVO as a JSON object, and the batch form takes a List of them as a JSON
 * array. Listing the nodes a task can roll back to and the rollback itself are separate endpoints,
 * each taking one CommonAuditVO.
 */
package com.selbelor.service;

import com.selbelor.vo.CommonAuditVO;
import com.wordnik.swagger.annotations.Api;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/CommonAuditService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/CommonAuditService", description = "工作流审批接口")
public interface CommonAuditService {

    /**
     * 开启工作流
     *
     * @param commonAuditVO
     * @return
     */
    @POST
    @Path("/startWorkflow")
    public Response startWorkflow(CommonAuditVO commonAuditVO);

    /**
     * 开启工作流-批量
     *
     * @param commonAuditVOs
     * @return
     */
    @POST
    @Path("/startWorkflowBatch")
    public Response startWorkflowBatch(List<CommonAuditVO> commonAuditVOs);

    /**
     * 执行工作流-单个
     *
     * @param commonAuditVO
     * @return
     */
    @POST
    @Path("/auditOpt")
    public Response auditOpt(CommonAuditVO commonAuditVO);

    /**
     * 执行工作流-批量
     *
     * @param commonAuditVOs
     * @return
     */
    @POST
    @Path("/auditOptBatch")
    public Response auditOptBatch(List<CommonAuditVO> commonAuditVOs);

    /**
     * 取消审批-单个
     *
     * @param commonAuditVO
     * @return
     */
    @POST
    @Path("/cancelAudit")
    public Response cancelAudit(CommonAuditVO commonAuditVO);

    /**
     * 取消审批-批量
     *
     * @param commonAuditVOs
     * @return
     */
    @POST
    @Path("/cancelAuditBatch")
    public Response cancelAuditBatch(List<CommonAuditVO> commonAuditVOs);

    /**
     * 查询可回退节点
     *
     * @param commonAuditVO
     * @return
     */
    @POST
    @Path("/findRollbackNodeNameList")
    public Response findRollbackNodeNameList(CommonAuditVO commonAuditVO);

    /**
     * 回退审批
     *
     * @param commonAuditVO
     * @return
     */
    @POST
    @Path("/rollbackTask")
    public Response rollbackTask(CommonAuditVO commonAuditVO);
}
