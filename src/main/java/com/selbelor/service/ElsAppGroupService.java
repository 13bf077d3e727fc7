/*
 * Declares the JAX-RS contract for /ElsAppGroupService, with JSON output set once at interface
 * level for all its endpoints. Two GET lookups are keyed by an account pair in the path, and nine
 * POST endpoints each take an ElsAppGroupVO body.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsAppGroupVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The two GET lookups take elsAccount and elsSubAccount as path segments, so each must be
 * non-empty and contain no slash. The POST endpoints carry everything in the ElsAppGroupVO body.
 */
@Path("/ElsAppGroupService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ElsAppGroupService", description = "ElsAppGroup接口")
public interface ElsAppGroupService {

    @GET
    @Path("/findAllGroup/{elsAccount}/{elsSubAccount}")
    @ApiOperation(value = "查询group", httpMethod = "get")
    public Response findAllGroup(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount);

    @POST
    @Path("/saveElsAppGroup")
    @ApiOperation(value = "保存", httpMethod = "POST")
    public Response saveElsAppGroup(ElsAppGroupVO vo);

    @POST
    @Path("/queryElsAppGroup")
    @ApiOperation(value = "查询", httpMethod = "POST")
    public Response queryElsAppGroup(ElsAppGroupVO vo);

    @POST
    @Path("/readElsAppGroup")
    @ApiOperation(value = "读取", httpMethod = "POST")
    public Response readElsAppGroup(ElsAppGroupVO vo);

    @POST
    @Path("/delElsAppGroup")
    @ApiOperation(value = "删除", httpMethod = "POST")
    public Response delElsAppGroup(ElsAppGroupVO vo);

    /**
     * Takes the same account pair as findAllGroup, so the same path-segment limits apply to both
     * values.
     */
    @GET
    @Path("/findMenu/{elsAccount}/{elsSubAccount}")
    @ApiOperation(value = "查找菜单", httpMethod = "get")
    public Response findMenu(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount);

    /**
     * The four endpoints from here through sendElsAppGroupNoPass share one shape: a VO body in and
     * a JSON Response out.
     */
    @POST
    @Path("/entryElsAppGroup")
    @ApiOperation(value = "提交审批", httpMethod = "POST")
    public Response entryElsAppGroup(ElsAppGroupVO vo);

    @POST
    @Path("/cancelAuditElsAppGroup")
    @ApiOperation(value = "撤销审批", httpMethod = "POST")
    public Response cancelAuditElsAppGroup(ElsAppGroupVO vo);

    @POST
    @Path("/sendElsAppGroupPass")
    @ApiOperation(value = "审批通过", httpMethod = "POST")
    public Response sendElsAppGroupPass(ElsAppGroupVO vo);

    @POST
    @Path("/sendElsAppGroupNoPass")
    @ApiOperation(value = "审批拒绝", httpMethod = "POST")
    public Response sendElsAppGroupNoPass(ElsAppGroupVO vo);

    /**
     * The URL clients must call uses the spelling Stretegy exactly as written, because the path is
     * matched literally.
     */
    @POST
    @Path("/findAuditStretegy")
    @ApiOperation(value = "查找审批策略", httpMethod = "POST")
    public Response findAuditStretegy(ElsAppGroupVO vo);
}
