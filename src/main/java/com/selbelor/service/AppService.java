/*
 * Declares the REST contract for the platform's app list under /AppService. Single apps travel as
 * an AppVO body, while removal and routing take a JSON array of apps. queryNoRouteApp and
 * addRouteApp deal with where apps forward to.
 */
package com.selbelor.service;

import com.selbelor.vo.AppVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The list of apps of the platform and where each app forwards to.
 * addRouteApp routes the given apps to the appCode of the first element.
 */
@Path("/AppService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AppService", description = "应用列表接口")
public interface AppService {

	@POST
	@Path("/queryApp")
	@ApiOperation(value = "查询应用", httpMethod = "POST")
	public Response queryApp(AppVO record);

	@POST
	@Path("/addApp")
	@ApiOperation(value = "添加应用", httpMethod = "POST")
	public Response addApp(AppVO record);

	/**
	 * Takes a JSON array, so several apps can be removed in one call.
	 */
	@POST
	@Path("/removeApp")
	@ApiOperation(value = "删除应用", httpMethod = "POST")
	public Response removeApp(List<AppVO> appVOs);

	/**
	 * appId is converted to Integer; if the segment is not numeric the conversion fails before the
	 * method runs and JAX-RS answers 404.
	 */
	@GET
	@Path("/queryAppByAppId/{appId}")
	@ApiOperation(value = "根据应用号查询应用", httpMethod = "GET")
	public Response queryAppByAppId(@PathParam("appId") Integer appId);

	@POST
	@Path("/updateApp")
	@ApiOperation(value = "修改应用", httpMethod = "POST")
	public Response updateApp(AppVO record);

	/**
	 * Filters with an AppVO body and lists the apps that have no route yet.
	 */
	@POST
	@Path("/queryNoRouteApp")
	@ApiOperation(value = "查询未路由应用", httpMethod = "POST")
	public Response queryNoRouteApp(AppVO record);

	/**
	 * Takes a JSON array, so a single call routes several apps at once.
	 */
	@POST
	@Path("/addRouteApp")
	@ApiOperation(value = "路由应用", httpMethod = "POST")
	public Response addRouteApp(List<AppVO> appVOs);
}
