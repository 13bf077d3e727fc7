/*
 * JAX-RS contract for an account's print templates under /PrintTemplateService: save, query, read
 * and delete, plus getPrintTemplateByType for the lookup by type. Every call is a POST with a
 * PrintTemplateVO body, so account, type and other selecting fields travel in the VO rather than
 * in the path.
 */
package com.selbelor.service;

import com.selbelor.vo.PrintTemplateVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Print templates of an account; by type, the platform account's template serves when the
 * account has none.
 */
@Path("/PrintTemplateService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/PrintTemplateService", description = "打印模板接口")
public interface PrintTemplateService {

	@POST
	@Path("/savePrintTemplate")
	@ApiOperation(value = "保存", httpMethod = "POST")
	public Response savePrintTemplate(PrintTemplateVO record);

	@POST
	@Path("/queryPrintTemplate")
	@ApiOperation(value = "查询", httpMethod = "POST")
	public Response queryPrintTemplate(PrintTemplateVO record);

	@POST
	@Path("/readPrintTemplate")
	@ApiOperation(value = "读取", httpMethod = "POST")
	public Response readPrintTemplate(PrintTemplateVO record);

	@POST
	@Path("/delPrintTemplate")
	@ApiOperation(value = "删除", httpMethod = "POST")
	public Response delPrintTemplate(PrintTemplateVO record);

	/**
	 * The type and the account to look up are taken from the record body.
	 */
	@POST
	@Path("/getPrintTemplateByType")
	@ApiOperation(value = "按类型取模板", httpMethod = "POST")
	public Response getPrintTemplateByType(PrintTemplateVO record);
}
