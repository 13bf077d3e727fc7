/*
 * Declares the REST contract for audit configuration under /AuditConfigService. Each method is a
 * POST that binds an AuditConfigVO from the JSON body and returns a JSON Response. The three write
 * methods declare checked exceptions.
 */
package com.selbelor.service;

import com.selbelor.vo.AuditConfigVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Which process (processName) and which adapter bean (adapterName) the audits of a business type
 * of an account use; keyed by elsAccount and businessType.
 */
@Path("/AuditConfigService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AuditConfigService", description = "审批配置接口")
public interface AuditConfigService {

	/**
	 * Paged listing; paging and filter fields come from the posted AuditConfigVO.
	 */
	@POST
	@Path("/findPageList")
	@ApiOperation(value = "分页查询", httpMethod = "POST")
	public Response findPageList(AuditConfigVO configVO);

	/**
	 * Declares throws Exception, so a failure reaches the JAX-RS runtime, which answers with a
	 * server error unless an exception mapper handles it.
	 */
	@POST
	@Path("/create")
	@ApiOperation(value = "新建", httpMethod = "POST")
	public Response create(AuditConfigVO configVO) throws Exception;

	/**
	 * Same exception contract as create; the record is identified through the posted VO.
	 */
	@POST
	@Path("/update")
	@ApiOperation(value = "修改", httpMethod = "POST")
	public Response update(AuditConfigVO configVO) throws Exception;

	/**
	 * Same exception contract as create; the key fields elsAccount and businessType come from the
	 * posted VO.
	 */
	@POST
	@Path("/delete")
	@ApiOperation(value = "删除", httpMethod = "POST")
	public Response delete(AuditConfigVO configVO) throws Exception;
}
