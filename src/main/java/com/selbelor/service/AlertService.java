/*
 * Exposes alert configuration over REST under /AlertService, and also declares the runAlert
 * overloads as plain interface methods for in-process callers. The REST methods either bind an
 * AlertConfigVO from the JSON body or take an alertId from the URL, and they return a JSON
 * Response. The runAlert overloads take nothing, an account, or an account and an alert id.
 */
package com.selbelor.service;

import com.selbelor.vo.AlertConfigVO;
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
 * Early-warning alerts: a SQL condition per alert; its hits are sent as messages and e-mails.
 * runAlert is the scheduler's job (spring-config.xml), not a REST method.
 */
@Path("/AlertService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AlertService", description = "预警接口")
public interface AlertService {

	/**
	 * A query sent as POST, so the filter fields travel in the AlertConfigVO body.
	 */
	@POST
	@Path("/queryAlertConfig")
	@ApiOperation(value = "查询", httpMethod = "POST")
	public Response queryAlertConfig(AlertConfigVO alertConfigVO);

	/**
	 * Takes no input; the alert types come back in the Response.
	 */
	@GET
	@Path("/getAlertType")
	@ApiOperation(value = "预警类型", httpMethod = "GET")
	public Response getAlertType();

	/**
	 * A single endpoint both creates and updates, so the body's content decides which one happens,
	 * not the path.
	 */
	@POST
	@Path("/updateAlertConfig")
	@ApiOperation(value = "新增或修改", httpMethod = "POST")
	public Response updateAlertConfig(AlertConfigVO alertConfigVO);

	/**
	 * alertId binds as a String, so any single path segment reaches the method and checking it is
	 * left to the implementation.
	 */
	@GET
	@Path("/readAlertConfig/{alertId}")
	@ApiOperation(value = "读取", httpMethod = "GET")
	public Response readAlertConfig(@PathParam("alertId") String alertId);

	/**
	 * Same path parameter as readAlertConfig, but the Response also carries the assigned persons.
	 */
	@GET
	@Path("/readAlertLogConfig/{alertId}")
	@ApiOperation(value = "读取及指定人", httpMethod = "GET")
	public Response readAlertLogConfig(@PathParam("alertId") String alertId);

	/**
	 * Works from the posted configuration and returns the alert's result as a preview.
	 */
	@POST
	@Path("/monitorAlertConfig")
	@ApiOperation(value = "预览预警结果", httpMethod = "POST")
	public Response monitorAlertConfig(AlertConfigVO alertConfigVO);

	/**
	 * Has no HTTP method annotation, so JAX-RS does not publish it, and the same holds for the two
	 * overloads below.
	 */
	public void runAlert();

	/**
	 * Takes only the account, for a run limited to that one account.
	 */
	public void runAlert(String elsAccountNumber);

	/**
	 * Takes both the account and one alert id, for a run of that single alert.
	 */
	public void runAlert(String elsAccount, String alertId);
}
