package com.selbelor.mobile.service;

import com.selbelor.vo.SystemLogVO;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * 公用接口服务
 */
@Path("/CommonMobileService")
@Produces(MediaType.APPLICATION_JSON)
public interface CommonMobileService {

    /**
     * 查询系统日志
     *
     * @param elsAccount
     * @param accessToken
     * @param systemLogVO
     * @return
     */
    @POST
    @Path("/findSystemLog")
    public Response findSystemLog(@HeaderParam("elsAccount") String elsAccount,
                                  @HeaderParam("accessToken") String accessToken, SystemLogVO systemLogVO);

    /**
     * 异步调用接口
     *
     * @param elsAccount
     * @param accessToken
     * @param interfaceParamJsonStr interfaceParamVO jsonStr
     * .elsAccount:商家id
     * .elsSubAccount:用户子账号，作日志用
     * .invoiceInterfaceCode:接口独立标识
     * .other:参照接口文档
     * @return
     */
    @POST
    @Path("/asyncCallInteface")
    public Response asyncCallInteface(@HeaderParam("elsAccount") String elsAccount,
                                      @HeaderParam("accessToken") String accessToken, String interfaceParamJsonStr);

    /**
     * 接口远程调用取数
     *
     * @param elsAccount      商家id
     * @param accessToken     访问标识
     * @param interfaceElsAccount
     * @param elsSubAccount   子账号
     * @param interfaceCode   接口编码
     * @return
     */
    @GET
    @Path("/interfaceGetDataFromDistanceComment/{elsAccount}/{elsSubAccount}/{interfaceCode}")
    public Response interfaceGetDataFromDistanceComment(
            @HeaderParam("elsAccount") String elsAccount,
            @HeaderParam("accessToken") String accessToken,
            @PathParam(value = "elsAccount") String interfaceElsAccount,
            @PathParam(value = "elsSubAccount") String elsSubAccount,
            @PathParam(value = "interfaceCode") String interfaceCode);

}
