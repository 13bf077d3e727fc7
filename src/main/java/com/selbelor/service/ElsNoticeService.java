/*
 * Declares the REST contract for notices as JSON-producing POST endpoints under /ElsNoticeService,
 * each binding its request body to one ElsNoticeVO. Besides saving, releasing, querying, reading
 * and deleting, it exposes an approval cycle of submit, withdraw, pass and reject, plus a lookup
 * of the approval strategy.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsNoticeVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/ElsNoticeService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ElsNoticeService", description = "ElsNotice接口")
public interface ElsNoticeService {

    @POST
    @Path("/saveElsNotice")
    @ApiOperation(value = "保存", httpMethod = "POST")
    public Response saveElsNotice(ElsNoticeVO vo);

    @POST
    @Path("/release")
    @ApiOperation(value = "发布", httpMethod = "POST")
    public Response release(ElsNoticeVO vo);

    @POST
    @Path("/queryElsNotice")
    @ApiOperation(value = "查询", httpMethod = "POST")
    public Response queryElsNotice(ElsNoticeVO vo);

    @POST
    @Path("/readElsNotice")
    @ApiOperation(value = "读取", httpMethod = "POST")
    public Response readElsNotice(ElsNoticeVO vo);

    @POST
    @Path("/delElsNotice")
    @ApiOperation(value = "删除", httpMethod = "POST")
    public Response delElsNotice(ElsNoticeVO vo);

    /**
     * The approval endpoints share one body type with the editing endpoints, so every field they
     * need travels in the same ElsNoticeVO.
     */
    @POST
    @Path("/entryElsNotice")
    @ApiOperation(value = "提交审批", httpMethod = "POST")
    public Response entryElsNotice(ElsNoticeVO vo);

    @POST
    @Path("/cancelAuditElsNotice")
    @ApiOperation(value = "撤销审批", httpMethod = "POST")
    public Response cancelAuditElsNotice(ElsNoticeVO vo);

    @POST
    @Path("/sendElsNoticePass")
    @ApiOperation(value = "审批通过", httpMethod = "POST")
    public Response sendElsNoticePass(ElsNoticeVO vo);

    @POST
    @Path("/sendElsNoticeNoPass")
    @ApiOperation(value = "审批拒绝", httpMethod = "POST")
    public Response sendElsNoticeNoPass(ElsNoticeVO vo);

    /**
     * The URL keeps the method's spelling, so clients must call /findAuditStretegy exactly as
     * written.
     */
    @POST
    @Path("/findAuditStretegy")
    @ApiOperation(value = "查找审批策略", httpMethod = "POST")
    public Response findAuditStretegy(ElsNoticeVO vo);
}
