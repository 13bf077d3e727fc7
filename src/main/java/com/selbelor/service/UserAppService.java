/*
 * JAX-RS contract with one POST, getAllAppList, under /UserAppService. It returns the app list
 * itself as JSON rather than a Response, so no status code travels with it.
 */
package com.selbelor.service;

import com.selbelor.vo.UserAppVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The apps a sub-account may use (all of its company's for an administrator), cached in Redis.
 */
@Path("/UserAppService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/UserAppService", description = "用户应用接口")
public interface UserAppService {

	@POST
	@Path("/getAllAppList")
	@ApiOperation(value = "用户的应用", httpMethod = "POST")
	public List<UserAppVO> getAllAppList(UserAppVO userAppVO);
}
