/*
 * Declares the REST contract for audit delegation under /AuditAuthService. Every method is a POST
 * that binds an AuditAuthVO from the JSON body, and ids and filters both travel inside it. Each
 * method returns a JSON Response.
 */
package com.selbelor.service;

import com.selbelor.vo.AuditAuthVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Audit delegation: a sub-account hands its approvals to another sub-account of the account for a
 * time range. Save and update answer 1 when the range overlaps one of the sub-account's ranges.
 */
@Path("/AuditAuthService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AuditAuthService", description = "审批授权接口")
public interface AuditAuthService {

	@POST
	@Path("/saveAuditAuth")
	@ApiOperation(value = "保存", httpMethod = "POST")
	public Response saveAuditAuth(AuditAuthVO record);

	/**
	 * Plain query; readAuditAuth below is the paged variant over the same VO.
	 */
	@POST
	@Path("/queryAuditAuth")
	@ApiOperation(value = "查询", httpMethod = "POST")
	public Response queryAuditAuth(AuditAuthVO record);

	/**
	 * Paged query; the paging fields are read from the posted AuditAuthVO.
	 */
	@POST
	@Path("/readAuditAuth")
	@ApiOperation(value = "分页查询", httpMethod = "POST")
	public Response readAuditAuth(AuditAuthVO record);

	/**
	 * The record to delete is identified by fields of the posted VO, not by a path id.
	 */
	@POST
	@Path("/delAuditAuth")
	@ApiOperation(value = "删除", httpMethod = "POST")
	public Response delAuditAuth(AuditAuthVO record);

	@POST
	@Path("/updateAuditAuth")
	@ApiOperation(value = "修改", httpMethod = "POST")
	public Response updateAuditAuth(AuditAuthVO record);

	/**
	 * The id is carried inside the posted VO rather than in the URL.
	 */
	@POST
	@Path("/queryAuditAuthById")
	@ApiOperation(value = "按ID查询", httpMethod = "POST")
	public Response queryAuditAuthById(AuditAuthVO record);
}
