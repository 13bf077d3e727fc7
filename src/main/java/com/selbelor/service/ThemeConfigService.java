/*
 * JAX-RS contract for page themes and backgrounds under /ThemeConfigService: four POST maintenance
 * operations on ThemeConfigVO records and one GET lookup. getTheme is keyed by account,
 * sub-account and module in the path, so a page can ask for its theme with a plain URL.
 */
package com.selbelor.service;

import com.selbelor.vo.ThemeConfigVO;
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
 * Theme and background of the pages: a personal one (themeType 1) or the company's (themeType 0,
 * sub-account 1001), per module (backgroudType).
 */
@Path("/ThemeConfigService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ThemeConfigService", description = "主题背景配置接口")
public interface ThemeConfigService {

	@POST
	@Path("/saveThemeConfig")
	@ApiOperation(value = "保存", httpMethod = "POST")
	public Response saveThemeConfig(ThemeConfigVO record);

	@POST
	@Path("/queryThemeConfig")
	@ApiOperation(value = "查询", httpMethod = "POST")
	public Response queryThemeConfig(ThemeConfigVO record);

	@POST
	@Path("/readThemeConfig")
	@ApiOperation(value = "读取", httpMethod = "POST")
	public Response readThemeConfig(ThemeConfigVO record);

	@POST
	@Path("/delThemeConfig")
	@ApiOperation(value = "删除", httpMethod = "POST")
	public Response delThemeConfig(ThemeConfigVO record);

	/**
	 * All three keys are path segments and must be non-empty for the route to match; the personal
	 * theme is answered before the company's.
	 */
	@GET
	@Path("/getTheme/{elsAccount}/{elsSubAccount}/{backgroudType}")
	@ApiOperation(value = "个人主题,没有则公司主题", httpMethod = "GET")
	public Response getTheme(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount,
			@PathParam("backgroudType") String backgroudType);
}
