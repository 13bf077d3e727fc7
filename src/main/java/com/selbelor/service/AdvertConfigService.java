/*
 * Declares the REST contract for pop-up adverts under /AdvertConfigService. Each query is a POST
 * that binds the JSON body to an AdvertConfigVO and returns a Response rendered as JSON.
 * addSystemLogConfig takes raw JSON text and returns nothing, so JAX-RS answers it with 204 No
 * Content.
 */
package com.selbelor.service;

import com.selbelor.vo.AdvertConfigVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Pop-up adverts: the advert to show now, the clicks on it (system log) and the list of adverts.
 */
@Path("/AdvertConfigService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AdvertConfigService", description = "广告接口")
public interface AdvertConfigService {

	/**
	 * A read done as POST: the filter fields come from the AdvertConfigVO in the JSON body, not
	 * from the URL.
	 */
	@POST
	@Path("/queryAdvertConfig")
	@ApiOperation(value = "当前广告", httpMethod = "POST")
	public Response queryAdvertConfig(AdvertConfigVO advertConfigVO);

	/** reqJson: {"picName": .., "dataUrl": ..} of the clicked advert. */
	@POST
	@Path("/addSystemLogConfig")
	@ApiOperation(value = "记录打开广告", httpMethod = "POST")
	public void addSystemLogConfig(String reqJson);

	/**
	 * Takes the same AdvertConfigVO body as queryAdvertConfig, so the two queries differ only by
	 * their path.
	 */
	@POST
	@Path("/queryAdvert")
	@ApiOperation(value = "广告查询", httpMethod = "POST")
	public Response queryAdvert(AdvertConfigVO advertConfigVO);
}
