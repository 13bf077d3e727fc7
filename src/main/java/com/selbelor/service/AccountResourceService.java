/*
 * Declares the account-resource REST resource. Each annotated method maps a path under
 * /AccountResourceService to a call that produces JSON. GET methods take their arguments from path
 * segments, and POST methods take one body object. Methods without an HTTP annotation are not
 * resource methods, so JAX-RS never routes requests to them; they are only called from Java.
 */
package com.selbelor.service;

import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.AccountResourceVO;
import com.selbelor.vo.ModuleVO;
import com.selbelor.vo.ResourceVO;
import com.selbelor.vo.SaveResourceParameVO;
import com.selbelor.vo.TreeVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The resources (permissions) of sub-accounts: lists and trees, grants per module, the log of
 * changes and the spreadsheet export. Methods without an HTTP annotation are for the program's own use.
 */
@Path("/AccountResourceService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AccountResourceService", description = "用户资源权限接口")
public interface AccountResourceService {

	/**
	 * Has no HTTP annotation, so it is not exposed. An overload that also takes appCode follows.
	 */
	public List<String> getAccountResource(String elsAccount, String elsSubAccount);

	/**
	 * The same name with appCode added, and also Java-only.
	 */
	public List<String> getAccountResource(String elsAccount, String elsSubAccount, String appCode);

	/**
	 * Both ids bind as text from path segments. A value containing an unencoded slash does not
	 * match the template.
	 */
	@GET
	@Path("/getAccountResourceTree/{elsAccount}/{elsSubAccount}")
	@ApiOperation(value = "用户资源树", httpMethod = "GET")
	public List<TreeVO> getAccountResourceTree(@PathParam("elsAccount") String elsAccount,
			@PathParam("elsSubAccount") String elsSubAccount);

	@POST
	@Path("/updateAccountResource")
	@ApiOperation(value = "修改用户资源", httpMethod = "POST")
	public Response updateAccountResource(AccountResourceVO accountResourceVO);

	/**
	 * The app version of the tree, with appCode as a third path segment.
	 */
	@GET
	@Path("/getAccountAppResourceTree/{elsAccount}/{elsSubAccount}/{appCode}")
	@ApiOperation(value = "独立应用的用户资源树", httpMethod = "GET")
	public List<TreeVO> getAccountAppResourceTree(@PathParam("elsAccount") String elsAccount,
			@PathParam("elsSubAccount") String elsSubAccount, @PathParam("appCode") String appCode);

	@POST
	@Path("/updateAccountAppResource")
	@ApiOperation(value = "修改独立应用的用户资源", httpMethod = "POST")
	public Response updateAccountAppResource(AccountResourceVO accountResourceVO);

	/**
	 * Java-only. It takes an AccountAgentVO and returns a list.
	 */
	public List<AccountAgentVO> isAgent(AccountAgentVO agentVo);

	@POST
	@Path("/queryModuleList")
	@ApiOperation(value = "查询模块", httpMethod = "POST")
	public Response queryModuleList(ModuleVO moduleVO);

	@POST
	@Path("/queryPermissionList")
	@ApiOperation(value = "查询权限", httpMethod = "POST")
	public Response queryPermissionList(ResourceVO resource);

	@POST
	@Path("/savePermissionList")
	@ApiOperation(value = "保存模块权限", httpMethod = "POST")
	public Response savePermissionList(SaveResourceParameVO saveResourceParameVO);

	/**
	 * Declares IOException, so an I/O failure can propagate as an exception instead of coming back
	 * as a Response.
	 */
	@POST
	@Path("/exportPermissionList")
	@ApiOperation(value = "导出权限", httpMethod = "POST")
	public Response exportPermissionList(ResourceVO resource) throws IOException;

	/**
	 * Takes a ResourceVO like the query and export above, not the SaveResourceParameVO body of
	 * savePermissionList.
	 */
	@POST
	@Path("/savebatchPermissionList")
	@ApiOperation(value = "授予全部未授权限", httpMethod = "POST")
	public Response savebatchPermissionList(ResourceVO resource);
}
