/*
 * Declares row-level data rules. getDataRule and getObjectSql are plain Java methods used when
 * building queries. getDataRules is the only REST endpoint under /DataRuleService and returns a
 * rule as JSON.
 */
package com.selbelor.service;

import com.selbelor.vo.DataRuleVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Row-level data rules of sub-accounts and roles on permission objects.
 */
@Path("/DataRuleService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/DataRuleService", description = "数据权限规则接口")
public interface DataRuleService {

	/** The rules on permissionObject that apply to the sub-account (its own and its roles'). */
	List<DataRuleVO> getDataRule(String elsAccount, String elsSubAccount, String permissionObject);

	/** The SQL of the permission object the rules are wrapped in (EXISTS), or null. */
	String getObjectSql(String permissionObject);

	/**
	 * ruleId binds as Integer, so a non-numeric segment yields 404 before the method runs; the
	 * Response carries the rule together with its detail lines.
	 */
	@GET
	@Path("/getDataRules/{elsAccount}/{ruleId}")
	@ApiOperation(value = "查询数据权限规则及明细", httpMethod = "GET")
	Response getDataRules(@PathParam("elsAccount") String elsAccount, @PathParam("ruleId") Integer ruleId);
}
