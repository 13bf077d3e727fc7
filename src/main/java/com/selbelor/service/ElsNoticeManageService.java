/*
 * JAX-RS contract for notices a purchaser sends to its suppliers. Every operation is a POST under
 * /ElsNoticeManageService that takes an ElsNoticeNPSVO body and returns a JSON Response.
 * Publishing, editing and invalidating change a notice. The queries come in pairs, a list and a
 * single read, one pair for the publisher and one for the supplier, and the view counter can also
 * be changed on its own through updateTimes.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsNoticeNPSVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Notices of a purchaser to its suppliers: publish, edit, invalidate, and the lists of publisher
 * and supplier (the supplier's list counts its remaining views down).
 */
@Path("/ElsNoticeManageService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ElsNoticeManageService", description = "供应商公告接口")
public interface ElsNoticeManageService {

    /**
     * All eight operations share one VO type, so which of its fields matter depends on the
     * operation and is decided by the implementation.
     */
    @POST
    @Path("/release")
    @ApiOperation(value = "发布供应商公告", httpMethod = "POST")
    public Response release(ElsNoticeNPSVO vo);

    @POST
    @Path("/invalid")
    @ApiOperation(value = "作废公告", httpMethod = "POST")
    public Response invalid(ElsNoticeNPSVO vo);

    @POST
    @Path("/updateTimes")
    @ApiOperation(value = "修改查看次数", httpMethod = "POST")
    public Response updateTimes(ElsNoticeNPSVO vo);

    @POST
    @Path("/updateNotice")
    @ApiOperation(value = "修改公告", httpMethod = "POST")
    public Response updateNotice(ElsNoticeNPSVO vo);

    @POST
    @Path("/queryNotice")
    @ApiOperation(value = "查询公告", httpMethod = "POST")
    public Response queryNotice(ElsNoticeNPSVO vo);

    @POST
    @Path("/queryNoticeSupplier")
    @ApiOperation(value = "查询公告（供应商）", httpMethod = "POST")
    public Response queryNoticeSupplier(ElsNoticeNPSVO vo);

    @POST
    @Path("/queryNoticeOne")
    @ApiOperation(value = "查询单个公告", httpMethod = "POST")
    public Response queryNoticeOne(ElsNoticeNPSVO vo);

    @POST
    @Path("/queryNoticeSupplierOne")
    @ApiOperation(value = "供应商查询单个公告", httpMethod = "POST")
    public Response queryNoticeSupplierOne(ElsNoticeNPSVO vo);
}
