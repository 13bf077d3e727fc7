/*
 * Declares the activation-code contract: listing and creating codes, exporting an account's
 * received codes as an Excel file, binding a code to an account, checking whether a code is
 * usable, changing status and receiver, and looking up accounts by code. Only the first three
 * endpoints carry @Permission metadata naming a module, privilege and app code.
 */
package com.selbelor.service;

import com.selbelor.annotation.Permission;
import com.selbelor.vo.ElsRegisterCodeVO;

import java.util.List;

import javax.activation.DataHandler;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/ElsRegisterCodeService")
@Produces(MediaType.APPLICATION_JSON)
public interface ElsRegisterCodeService {

	/**
	 * 查询激活码
	 * @param registerCodeVO
	 * @return
	 */
	@POST 
	@Path("/queryRegisterCodeLists")
	@Permission(module="ElsRegisterCodeService:激活码管理", privilege="queryRegisterCodeLists", description="查询激活码列表", appCode="registerCodeQuery")
	public Response queryRegisterCodeLists(ElsRegisterCodeVO registerCodeVO)throws Exception;
	
	
	/**
	 * 创建激活码信息
	 * @param registerCodeVO
	 * @return
	 */
	@POST
	@Path("/CreateRegisterCodeInfo")
	@Permission(module="ElsRegisterCodeService:激活码管理", privilege="CreateRegisterCodeInfo", description="创建激活码信息", appCode="registerCodeManage")
	public Response CreateRegisterCodeInfo(ElsRegisterCodeVO registerCodeVO) throws Exception ;
	
	/**
	 * 领取激活码信息,以Excel导出
	 * @param elsAccount
	 * @return
	 */
	@GET
	@Path("/ReceiveRegisterCodeInfo/{elsAccount}")
	@Produces("application/vnd.ms-excel")
	@Permission(module="ElsRegisterCodeService:激活码管理", privilege="ReceiveRegisterCodeInfo", description="领取激活码信息", appCode="registerCodeManage")
	public DataHandler ReceiveRegisterCodeInfo(@PathParam("elsAccount") String elsAccount) throws Exception;

	/**
	 * Both values come from the path, so this POST has no request body, and each value must be a
	 * single non-empty segment.
	 */
	@POST 
	@Path("/registerCodeToElsAccount/{registerCode}/{registerElsAccount}")
	public Response registerCodeToElsAccount(@PathParam("registerCode") String registerCode,@PathParam("registerElsAccount") String registerElsAccount);

	/**
	 * 判断激活码是否可用
	 * @param elsAccount 
	 * @param registerCode
	 * @return  boolean
	 */
	@GET
	@Path("/GetRegistCodeStatus/{registerCode}")
	public boolean GetRegistCodeStatus(@QueryParam("elsAccount") String elsAccount,@PathParam("registerCode") String registerCode) throws Exception;

	/**
	 * The list comes from the JSON body and codeStatus from the path; a segment that cannot
	 * convert to int, such as /updateRegisterCodeStatus/x, makes the JAX-RS runtime answer 404
	 * before the method runs.
	 */
	@POST
	@Path("/updateRegisterCodeStatus/{codeStatus}")
	public Response updateRegisterCodeStatus(List<ElsRegisterCodeVO> registerCodeList,@PathParam("codeStatus") int codeStatus);

	/**
	 * 更新激活码的领取人
	 * @param vo
	 * @return Response
	 */
	@POST
	@Path("/updateRegCodeReceiver")
	public Response updateRegCodeReceiver(ElsRegisterCodeVO vo);

    /**
     * Declared without public, yet implicitly public as an interface method, and bound to POST
     * like the others.
     */
    @POST
    @Path("/queryEleAccountBylRegisterCode")
    Response queryEleAccountBylRegisterCode(ElsRegisterCodeVO vo);
}
