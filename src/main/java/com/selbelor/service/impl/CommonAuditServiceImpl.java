/*
 * Runs approval workflows for business documents. Each operation looks up the audit configuration
 * for the account and business type. It then calls the workflow service and hands the returned
 * WorkFlowResult to the IWorkFlowAdapter bean named in that configuration, which applies the
 * business-side effect. Start, audit and cancel all run under the hibernateTransactionManager
 * transaction. Their batch variants call the single-item methods directly through this, so a whole
 * batch shares one transaction, and the first exception stops the loop. The rollback-related
 * operations are not transactional; they catch every exception and return it as an error response.
 */
package com.selbelor.service.impl;

import com.alibaba.fastjson.JSON;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.AuditConfigMapper;
import com.selbelor.enumerate.AuditStatusEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.CommonAuditService;
import com.selbelor.uflo.IWorkFlowAdapter;
import com.selbelor.uflo.IWorkFlowService;
import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.AuditConfigVO;
import com.selbelor.vo.CommonAuditVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CommonAuditServiceImpl extends BaseServiceImpl implements CommonAuditService {

    private static final Logger logger = LoggerFactory.getLogger(CommonAuditServiceImpl.class);

    @Autowired
    private IWorkFlowService workFlowService;

    @Autowired
    private AuditConfigMapper auditConfigMapper;

    @Transactional(transactionManager = "hibernateTransactionManager")
    @Override
    public Response startWorkflow(CommonAuditVO commonAuditVO) {
        // 查询配置的流程名称
        AuditConfigVO config = getAuditConfig(commonAuditVO.getElsAccount(), commonAuditVO.getBusinessType());
        // A process name supplied on the request overrides the configured one; the configured name
        // is used only when the supplied name is blank.
        String processName = StringUtils.isBlank(commonAuditVO.getProcessName()) ? config.getProcessName()
                : commonAuditVO.getProcessName();

        String adapterName = config.getAdapterName();
        //启动工作流
        Map<String, Object> variables = new HashMap<>();
        if (StringUtils.isNotBlank(commonAuditVO.getParams())) {
            // The params JSON becomes the process variables. Without params, an empty map is
            // passed rather than null.
            variables = JSON.parseObject(commonAuditVO.getParams(), Map.class);
        }
        WorkFlowResult result = workFlowService.startWorkFlowByName(processName, commonAuditVO.getElsAccount(), commonAuditVO.getElsSubAccount(), commonAuditVO.getAuditSubject(), commonAuditVO.getAuditDesc(), commonAuditVO.getBusinessId(), variables);
        // The adapter bean is looked up by the name stored in the configuration, so each business
        // type can plug in its own post-processing.
        IWorkFlowAdapter adapter = (IWorkFlowAdapter) SpringContextHelper.getBean(adapterName);
        adapter.startWorkflow(commonAuditVO, result);
        return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
    }

    @Transactional(transactionManager = "hibernateTransactionManager")
    @Override
    public Response startWorkflowBatch(List<CommonAuditVO> auditList){
        for (CommonAuditVO commonAuditVO : auditList) {
            startWorkflow(commonAuditVO);
        }
        return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
    }

    @Transactional(transactionManager = "hibernateTransactionManager")
    @Override
    public Response auditOpt(CommonAuditVO commonAuditVO) {
        // 查询流程配置
        AuditConfigVO config = getAuditConfig(commonAuditVO.getElsAccount(), commonAuditVO.getBusinessType());
        String adapterName = config.getAdapterName();

        WorkFlowResult result = null;
        Map<String, Object> variables = new HashMap<>();
        if (StringUtils.isNotBlank(commonAuditVO.getParams())) {
            variables = JSON.parseObject(commonAuditVO.getParams(), Map.class);
        }
        // The workflow user id is formed as account + "_" + sub-account, e.g. "1000_01". Any
        // auditType other than "reject" or "pass" skips the workflow call, and the adapter then
        // receives a null result. Variables are only passed on a pass.
        if ("reject".equals(commonAuditVO.getAuditType())) {
            // The root process instance id must parse as a long. A non-numeric value throws
            // NumberFormatException, which propagates out of this transactional method.
            result = workFlowService.auditReject(commonAuditVO.getElsAccount() + "_" + commonAuditVO.getElsSubAccount(), Long.valueOf(commonAuditVO.getRootProcessInstanceId()), commonAuditVO.getAuditOpinion());
        } else if ("pass".equals(commonAuditVO.getAuditType())) {
            result = workFlowService.auditPass(commonAuditVO.getElsAccount() + "_" + commonAuditVO.getElsSubAccount(), "", Long.valueOf(commonAuditVO.getRootProcessInstanceId()), commonAuditVO.getAuditOpinion(), variables);
        }
        IWorkFlowAdapter adapter = (IWorkFlowAdapter) SpringContextHelper.getBean(adapterName);
        adapter.auditOpt(commonAuditVO, result);
        return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
    }

    @Transactional(transactionManager = "hibernateTransactionManager")
    @Override
    public Response auditOptBatch(List<CommonAuditVO> auditList) {
        for (CommonAuditVO commonAuditVO : auditList) {
            auditOpt(commonAuditVO);
        }
        return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
    }

    @Transactional(transactionManager = "hibernateTransactionManager")
    @Override
    public Response cancelAudit(CommonAuditVO commonAuditVO) {
        // 查询流程配置
        AuditConfigVO config = getAuditConfig(commonAuditVO.getElsAccount(), commonAuditVO.getBusinessType());
        String adapterName = config.getAdapterName();

        WorkFlowResult result = workFlowService.cancelTask(Long.valueOf(commonAuditVO.getRootProcessInstanceId()), commonAuditVO.getElsAccount() + "_" + commonAuditVO.getElsSubAccount());
        // Either error status from the workflow aborts the cancel with that status's description.
        // In that case the adapter is never told.
        if (AuditStatusEnum.AUDIT_LAST_ERROR.getValue().equals(result.getAuditStatus())) {
            throw new BusinessException(AuditStatusEnum.AUDIT_LAST_ERROR.getDesc());
        }
        if (AuditStatusEnum.AUDIT_CANCEL_ERROR.getValue().equals(result.getAuditStatus())) {
            throw new BusinessException(AuditStatusEnum.AUDIT_CANCEL_ERROR.getDesc());
        }
        IWorkFlowAdapter adapter = (IWorkFlowAdapter) SpringContextHelper.getBean(adapterName);
        adapter.cancelAudit(commonAuditVO, result);
        return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
    }

    private AuditConfigVO getAuditConfig(String elsAccount, String businessType) {
        List<AuditConfigVO> configs = auditConfigMapper.getAuditConfig(elsAccount, businessType);
        // With no configuration, every caller fails with "尚未配置流程". When several rows match, the
        // first one returned by the mapper wins.
        if (configs.size() == 0) {
            throw new BusinessException("尚未配置流程");
        }
        return configs.get(0);
    }

    @Transactional(transactionManager = "hibernateTransactionManager")
    @Override
    public Response cancelAuditBatch(List<CommonAuditVO> auditList) {
        for (CommonAuditVO commonAuditVO : auditList) {
            cancelAudit(commonAuditVO);
        }
        return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
    }

    @Override
    public Response findRollbackNodeNameList(CommonAuditVO commonAuditVO) {
        try {
            // The task id must be numeric. A parse failure or workflow error is logged and
            // returned as a FAIL response instead of being thrown.
            List<String> nodeNameList = workFlowService.listAvaliableRollbackTaskNode(Long.parseLong(commonAuditVO.getTaskId()));
            return Response.ok(nodeNameList).build();
        } catch (Exception e) {
            logger.error("findRollbackNodeNameList failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }
    @Override
    public Response rollbackTask(CommonAuditVO commonAuditVO) {
        try {
            // The configuration lookup sits inside the try, so a missing configuration also comes
            // back as a FAIL response rather than an exception.
            AuditConfigVO config = getAuditConfig(commonAuditVO.getElsAccount(), commonAuditVO.getBusinessType());
            String adapterName = config.getAdapterName();
            // The task is rolled back to the node named by taskName, which the caller would
            // normally pick from findRollbackNodeNameList.
            WorkFlowResult result = workFlowService.rollbackTask(Long.parseLong(commonAuditVO.getTaskId()), commonAuditVO.getTaskName(), commonAuditVO.getAuditOpinion());
            IWorkFlowAdapter adapter = (IWorkFlowAdapter)SpringContextHelper.getBean(adapterName);
            adapter.rollbackTask(commonAuditVO, result);
            return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
        }catch (Exception e){
            logger.error("rollbackTask failed!", e);
            return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
        }
    }
}
