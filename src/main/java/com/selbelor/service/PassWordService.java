/*
 * JAX-RS contract for a sub-account's password history and password policy, all POSTs under
 * /PassWordService. The record list and its count take the same PasswordRecordVO, so a pager can
 * ask for rows and total separately.
 */
package com.selbelor.service;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import com.selbelor.vo.PasswordRecordVO;
import com.selbelor.vo.SubAccountVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

/**
 * Password change records and the password policy of a sub-account.
 */
@Path("/PassWordService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/PassWordService", description = "密码接口")
public interface PassWordService {

	@POST
	@Path("/getPassWordRecordList")
	@ApiOperation(value = "密码修改记录", httpMethod = "POST")
	public Response getPassWordRecordList(PasswordRecordVO passwordRecordVO);

	/**
	 * Answers a bare int rather than a Response; it becomes the whole body.
	 */
	@POST
	@Path("/getPassWordRecordCount")
	@ApiOperation(value = "密码修改记录数", httpMethod = "POST")
	public int getPassWordRecordCount(PasswordRecordVO passwordRecordVO);

	@POST
	@Path("/getAccountPassWordPolicy")
	@ApiOperation(value = "密码策略", httpMethod = "POST")
	public Response getAccountPassWordPolicy(SubAccountVO subAccountVO);
}
