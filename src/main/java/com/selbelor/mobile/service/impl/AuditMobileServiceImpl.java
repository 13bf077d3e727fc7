/*
 * Mobile REST endpoints for the approval flow. The two list methods parse the JSON body into a
 * UfloTask and pass it to the audit flow service, which builds the Response itself. Pass, reject
 * and cancel each parse the body into an InterfaceParamVO, send it through the interface
 * configuration service, and map the result to a response. The three actions differ only in their
 * success message, so which operation is performed depends entirely on the contents of the
 * parameter object.
 */
package com.selbelor.mobile.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.mobile.service.AuditMobileService;
import com.selbelor.service.InterfaceConfigService;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.uflo.IAuditFlowService;
import com.selbelor.uflo.model.UfloTask;
import com.selbelor.vo.InterfaceParamVO;
import com.selbelor.vo.InterfaceResultVO;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 审核手机服务接口实现
 */
@Service
public class AuditMobileServiceImpl extends BaseServiceImpl implements AuditMobileService {

    private static final Logger logger = LoggerFactory.getLogger(AuditMobileServiceImpl.class);

    @Autowired
    private InterfaceConfigService interfaceConfigService;

    @Autowired
    private IAuditFlowService IAuditFlowService;

    @Override
    public Response getTodoList(String elsAccount, String accessToken, String param) {
        UfloTask task = JSONObject.parseObject(param,UfloTask.class);
        return IAuditFlowService.todoList(task);
    }

    @Override
    public Response getDoneList(String elsAccount, String accessToken, String param) {
        UfloTask task = JSONObject.parseObject(param,UfloTask.class);
        return IAuditFlowService.doneList(task);
    }

    @Override
    public Response sendAuditPass(String elsAccount, String accessToken, String param) {
        InterfaceParamVO interfaceParamVO = JSONObject.parseObject( param, InterfaceParamVO.class);
        InterfaceResultVO responseVO = interfaceConfigService.callInterface(interfaceParamVO);
        // Only a result of exactly 1 counts as success. The null check comes first because
        // comparing a null boxed result with 1 would unbox it and throw. For example, a result of
        // 0 or null both fall through to the FAIL response.
        if (null!=responseVO.getResult()&&1==responseVO.getResult()) {
            return this.getErrorResponse(ResponseCodeEnum.SUCCESS.getValue(), "审批通过成功！");
        }
        // Both outcomes are built by the base class's getErrorResponse; only the code differs. On
        // failure the message is the interface result's text, passed on as is, even when it is
        // null.
        return this.getErrorResponse(ResponseCodeEnum.FAIL.getValue(), responseVO.getMsg());
    }

    @Override
    public Response sendAuditNoPass(String elsAccount, String accessToken, String param) {
        InterfaceParamVO interfaceParamVO = JSONObject.parseObject( param, InterfaceParamVO.class);
        InterfaceResultVO responseVO = interfaceConfigService.callInterface(interfaceParamVO);
        if (null!=responseVO.getResult()&&1==responseVO.getResult()) {
            return this.getErrorResponse(ResponseCodeEnum.SUCCESS.getValue(), "审批拒绝成功！");
        }
        return this.getErrorResponse(ResponseCodeEnum.FAIL.getValue(), responseVO.getMsg());
    }

    @Override
    public Response cancelAudit(String elsAccount, String accessToken, String param) {
        InterfaceParamVO interfaceParamVO = JSONObject.parseObject( param, InterfaceParamVO.class);
        InterfaceResultVO responseVO = interfaceConfigService.callInterface(interfaceParamVO);
        if (null!=responseVO.getResult()&&1==responseVO.getResult()) {
            return this.getErrorResponse(ResponseCodeEnum.SUCCESS.getValue(), "审批取消成功！");
        }
        return this.getErrorResponse(ResponseCodeEnum.FAIL.getValue(), responseVO.getMsg());
    }


}
