/*
 * Gives Java callers a mapper for an enterprise and publishes three SQL query endpoints under
 * /DALClientService. The getMapper family and the transaction calls carry no HTTP annotation and
 * are used in process, while queryBySql, getVerifyCode and exportExcel are exposed over REST. Both
 * SQL endpoints take their input as an EnterpriseQueryVO body.
 */
package com.selbelor.service;

import com.selbelor.common.BaseVO;
import com.selbelor.vo.EnterpriseQueryVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/** Hands out the mapper of an enterprise: the local bean, or a proxy to its remote data layer. */
@Path("/DALClientService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/DALClientService", description = "企业数据层访问接口")
public interface DALClientService {

	<T> T getMapper(String elsAccount, Class<T> mapperClass) throws Exception;

	<T> T getMapper(String elsAccount, Class<T> mapperClass, BaseVO baseVO) throws Exception;

	<T> T getMapper(Class<T> mapperClass) throws Exception;

	<T> T getRemoteMapper(String serviceUrl, Class<T> mapperClass) throws Exception;

	<T> T getLocalMapper(Class<T> mapperClass);

	/**
	 * Keyed by elsAccount, so it acts on that enterprise's data layer; rollbackTransaction takes
	 * the same account.
	 */
	void startTransaction(String elsAccount) throws Exception;

	/**
	 * Declares no checked exception, so a caller can invoke it from a catch block without another
	 * try.
	 */
	void rollbackTransaction(String elsAccount);

	/**
	 * Runs the SQL carried in the posted EnterpriseQueryVO and returns the rows in a JSON
	 * Response.
	 */
	@POST
	@Path("/queryBySql")
	@ApiOperation(value = "企业数据查询(SQL)", httpMethod = "POST")
	Response queryBySql(EnterpriseQueryVO enterpriseQueryVO);

	/**
	 * Takes no input; its operation name marks it as the source of the verification code for SQL
	 * queries.
	 */
	@GET
	@Path("/getVerifyCode")
	@ApiOperation(value = "获取SQL查询验证码", httpMethod = "GET")
	Response getVerifyCode();

	/**
	 * Takes the same EnterpriseQueryVO as queryBySql but answers with the result as an export.
	 */
	@POST
	@Path("/exportExcel")
	@ApiOperation(value = "导出SQL查询结果", httpMethod = "POST")
	Response exportExcel(EnterpriseQueryVO enterpriseQueryVO);
}
