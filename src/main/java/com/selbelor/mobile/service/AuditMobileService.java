package com.selbelor.mobile.service;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * 审批手机服务
 */
@Path("/AuditMobileService")
@Produces(MediaType.APPLICATION_JSON)
public interface AuditMobileService {

    /**
     * 获取代办列表
     * @param elsAccount
     * @param accessToken
     * @param param:task  jsonStr
     * @return
     */
    @POST
    @Path("/getTodoList")
    public Response getTodoList( @HeaderParam("elsAccount") String elsAccount, @HeaderParam("accessToken") String accessToken, String param);

    /**
     * 获取已办列表
     * @param elsAccount
     * @param accessToken
     * @param param:task  jsonStr
     * @return
     */
    @POST
    @Path("/getDoneList")
    public Response getDoneList( @HeaderParam("elsAccount") String elsAccount, @HeaderParam("accessToken") String accessToken, String param);


    /**
     * 通过审批
     * @param elsAccount
     * @param accessToken
     * @param interfaceParamJsonStr:  InterfaceParamVO jsonstr,currentTaskId必传
     * @return
     */
    @POST
    @Path("/sendAuditPass")
    public Response sendAuditPass(@HeaderParam("elsAccount") String elsAccount, @HeaderParam("accessToken") String accessToken, String interfaceParamJsonStr);

    /**
     * 审批拒绝
     * @param elsAccount
     * @param accessToken
     * @param interfaceParamJsonStr:  InterfaceParamVO jsonstr,currentTaskId必传
     * @return
     */
    @POST
    @Path("/sendAuditNoPass")
    public Response sendAuditNoPass(@HeaderParam("elsAccount") String elsAccount, @HeaderParam("accessToken") String accessToken, String interfaceParamJsonStr);


    /**
     * 审批取消
     * @param elsAccount
     * @param accessToken
     * @param interfaceParamJsonStr:  InterfaceParamVO jsonstr,currentTaskId必传
     * @return
     */
    @POST
    @Path("/cancelAudit")
    public Response cancelAudit(@HeaderParam("elsAccount") String elsAccount, @HeaderParam("accessToken") String accessToken, String interfaceParamJsonStr);



}
