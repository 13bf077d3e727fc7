/*
 * Declares the REST contract for 1688 procurement under /AlibabaWebService. Most methods return an
 * AlibabaMsgVO or an EnterpriseVO, which are serialised as JSON instead of being wrapped in a
 * Response. Token calls take no input, upload and registration take their keys from path segments,
 * and toJson is a plain in-process helper. invokeGetToken exchanges an authorization code, and
 * invokeGetAccessToken later uses the refresh token.
 */
package com.selbelor.service;

import com.alibaba.openapi.sdk.cbusdk.param.AlibabaCaiGouGetSupplierResult;
import com.selbelor.openapi.vo.AlibabaMsgVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SubAccountVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 1688 procurement (the 1688 open platform): access tokens, attachment upload, registration of a 1688
 * supplier as an account.
 */
@Path("/AlibabaWebService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AlibabaWebService", description = "1688采购接口")
public interface AlibabaWebService {

	/**
	 * Takes the sub-account as the JSON body and returns the platform's answer as an AlibabaMsgVO.
	 */
	@POST
	@Path("/invokeUpdateCodeBySubAccount")
	@ApiOperation(value = "更新子账号的1688编码", httpMethod = "POST")
	public AlibabaMsgVO invokeUpdateCodeBySubAccount(SubAccountVO subAccount);

	@POST
	@Path("/registerSupplier/{bigElsAccount}/{memberid}/{addFriends}")
	@Consumes(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "1688供应商注册为账号", httpMethod = "POST")
	public EnterpriseVO registerSupplier(@PathParam("bigElsAccount") String bigElsAccount, @PathParam("memberid") String memberid,
			AlibabaCaiGouGetSupplierResult supplier, @PathParam("addFriends") boolean addFriends);

	/**
	 * The template {filePath: .+} matches the rest of the URL including slashes, so a path such as
	 * a/b/c.pdf arrives whole. elsAccount and fileName each bind a single segment.
	 */
	@GET
	@Path("/invokeAttachmentUpload/{elsAccount}/{fileName}/{filePath: .+}")
	@ApiOperation(value = "上传附件到1688", httpMethod = "GET")
	public AlibabaMsgVO invokeAttachmentUpload(@PathParam("elsAccount") String elsAccount, @PathParam("fileName") String fileName,
			@PathParam("filePath") String filePath);

	/**
	 * Uses the stored refresh token rather than an authorization code to obtain a fresh access
	 * token.
	 */
	@GET
	@Path("/invokeGetAccessToken")
	@ApiOperation(value = "以刷新令牌获取AccessToken", httpMethod = "GET")
	public AlibabaMsgVO invokeGetAccessToken();

	/**
	 * Exchanges an authorization code for tokens, the step that comes before any refresh through
	 * invokeGetAccessToken.
	 */
	@GET
	@Path("/invokeGetToken")
	@ApiOperation(value = "以授权码获取令牌", httpMethod = "GET")
	public AlibabaMsgVO invokeGetToken();

	/**
	 * Has no JAX-RS annotation, so it serves in-process callers and is not an endpoint.
	 */
	public String toJson(Object obj);

	/**
	 * Returns a bare String for the account given in the path, produced under the interface's JSON
	 * media type.
	 */
	@GET
	@Path("/getAccessToken/{elsAccount}")
	@ApiOperation(value = "和平台交互的AccessToken", httpMethod = "GET")
	public String getAccessToken(@PathParam("elsAccount") String elsAccount);
}
