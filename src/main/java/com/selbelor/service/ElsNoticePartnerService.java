/*
 * JAX-RS contract for the receiving side of notices, with every operation a POST under
 * /ElsNoticePartnerService returning a JSON Response. Only queryElsNotice takes an ElsNoticeVO,
 * because it lists the notices the logged-in user has received. The other operations work on
 * ElsNoticePartnerVO receiver rows: save, query, read and delete, plus an approval cycle of
 * submit, withdraw, pass and refuse. findAuditStretegy returns the approval strategy that applies
 * to a row.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsNoticePartnerVO;
import com.selbelor.vo.ElsNoticeVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The receivers of notices: the logged-in user's inbox of received notices, and the receiver rows.
 */
@Path("/ElsNoticePartnerService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ElsNoticePartnerService", description = "ElsNoticePartner接口")
public interface ElsNoticePartnerService {

    @POST
    @Path("/saveElsNoticePartner")
    @ApiOperation(value = "保存", httpMethod = "POST")
    public Response saveElsNoticePartner(ElsNoticePartnerVO vo);

    /**
     * Takes the notice VO rather than the receiver VO, because it answers from the notice side for
     * the user of the session.
     */
    @POST
    @Path("/queryElsNotice")
    @ApiOperation(value = "查询收到的公告", httpMethod = "POST")
    public Response queryElsNotice(ElsNoticeVO vo);

    @POST
    @Path("/queryElsNoticePartner")
    @ApiOperation(value = "查询", httpMethod = "POST")
    public Response queryElsNoticePartner(ElsNoticePartnerVO vo);

    @POST
    @Path("/readElsNoticePartner")
    @ApiOperation(value = "读取", httpMethod = "POST")
    public Response readElsNoticePartner(ElsNoticePartnerVO vo);

    @POST
    @Path("/delElsNoticePartner")
    @ApiOperation(value = "删除", httpMethod = "POST")
    public Response delElsNoticePartner(ElsNoticePartnerVO vo);

    /**
     * The four approval operations from here on form one cycle: submit, withdraw the submission,
     * then an approver's pass or refusal.
     */
    @POST
    @Path("/entryElsNoticePartner")
    @ApiOperation(value = "提交审批", httpMethod = "POST")
    public Response entryElsNoticePartner(ElsNoticePartnerVO vo);

    @POST
    @Path("/cancelAuditElsNoticePartner")
    @ApiOperation(value = "撤销审批", httpMethod = "POST")
    public Response cancelAuditElsNoticePartner(ElsNoticePartnerVO vo);

    @POST
    @Path("/sendElsNoticePartnerPass")
    @ApiOperation(value = "审批通过", httpMethod = "POST")
    public Response sendElsNoticePartnerPass(ElsNoticePartnerVO vo);

    @POST
    @Path("/sendElsNoticePartnerNoPass")
    @ApiOperation(value = "审批拒绝", httpMethod = "POST")
    public Response sendElsNoticePartnerNoPass(ElsNoticePartnerVO vo);

    @POST
    @Path("/findAuditStretegy")
    @ApiOperation(value = "查找审批策略", httpMethod = "POST")
    public Response findAuditStretegy(ElsNoticePartnerVO vo);
}
