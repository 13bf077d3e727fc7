package com.selbelor.service;

import com.selbelor.vo.AccountColumnVO;
import com.selbelor.vo.SubAccountTableVO;
import com.selbelor.vo.SubaccountColumnVO;
import com.selbelor.vo.TableColumnVO;
import com.selbelor.vo.TableVO;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Produces(MediaType.APPLICATION_JSON)
@Path("/TableColumnService")
public interface TableColumnService {
	/**
	 * 获取移动端的列信息
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/getMobileColumn")
	public Response getMobileColumn(SubaccountColumnVO vo);

	/**
	 * 读取账户当前表单的字段及属性
	 * @param elsAccount
	 * @param tableCode
	 * @return
	 */
	@GET
	@Path("/getSubAccountTable/{elsAccount}/{elsSubAccount}/{tableCode}/{toElsAccount}")
	public Response getSubAccountTable(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode, @PathParam("toElsAccount") String toElsAccount);

	/**
	 * 获取表的所有字段信息
	 *
	 * @return
	 */
	@GET
	@Path("/getTableColumn/{elsAccount}/{elsSubAccount}/{tableCode}")
	public Response getTableColumn(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode);

	/**
	 * 获取当前表的列信息
	 * @param elsAccount
	 * @param elsSubAccount
	 * @param toElsAccount
	 * @param tableCode
	 * @param templateCode
	 * @return
	 */
	@GET
	@Path("/getCurrentSubAccountColumn/{elsAccount}/{elsSubAccount}/{toElsAccount}/{tableCode}/{templateCode}")
	public Response getCurrentSubAccountColumn(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("toElsAccount") String toElsAccount,
										@PathParam("tableCode") String tableCode, @PathParam("templateCode") String templateCode);

	/**
	 * 设置默认模板
	 *
	 * @return
	 */
	@GET
	@Path("/setDefault/{elsAccount}/{elsSubAccount}/{tableCode}/{templateCode}")
	public Response setDefault(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode, @PathParam("templateCode") String templateCode);

	/**
	 * 恢复默认模板
	 *
	 * @return
	 */
	@GET
	@Path("/recoverDefault/{elsAccount}/{elsSubAccount}/{tableCode}/{templateCode}")
	public Response recoverDefault(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode,
			@PathParam("templateCode") String templateCode);

	/**
	 * 删除模板
	 * @return
	 */
	@GET
	@Path("/deleteTemplate/{elsAccount}/{elsSubAccount}/{tableCode}/{templateCode}")
	public Response deleteTemplate(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode,
			@PathParam("templateCode") String templateCode);

	/**
	 * 发布
	 * @return
	 */
	@GET
	@Path("/publishTemplate/{elsAccount}/{elsSubAccount}/{tableCode}/{templateCode}")
	public Response publishTemplate(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode,
			@PathParam("templateCode") String templateCode);

	/**
	 * 更新列信息
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/updateSubAccountColumn")
	public Response updateSubAccountColumn(SubaccountColumnVO vo);

	/**
	 * 获取表单的所有子字段
	 * @param tableCode
	 * @return
	 */
	public List<TableColumnVO> getTableColumn(String tableCode);

	/**
	 * 获取账户子表子字段
	 * @param elsAccount
	 * @param subTableCode
	 * @return
	 */
	public List<AccountColumnVO> getAccountColumn(String elsAccount, String subTableCode);

	/**
	 * 查找账户平台可选列名
	 *
	 * @param elsAccount
	 * @param elsSubAccount
	 * @param toElsAccount
	 * @param tableCode
	 * @return
	 */
	public List<TableColumnVO> getCurrentColumn(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode);


	/**
	 * 同步表结构
	 */
	@GET
	@Path("/syncTable/{tableCode}")
	public Response syncTable(@PathParam("tableCode") String tableCode);

	/**
	 * 同步字段结构
	 */
	@GET
	@Path("/syncTableColumn/{tableCode}/{columnCode}")
	public Response syncTableColumn(@PathParam("tableCode") String tableCode, @PathParam("columnCode") String columnCode);

	/**
	 * 获取所有的表及字段
	 *
	 * @return
	 */
	@POST
	@Path("/getAllTable")
	public Response getAllTable(TableVO vo);

	/**
	 * 获取账户表
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/getAccountColumnList")
	public List<AccountColumnVO> getAccountColumnList(TableVO vo);

	/**
	 * 更新账户表的字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/updateAccountColumn")
	public Response updateAccountColumn(TableVO vo);

	/**
	 * 新增账户字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/addAccountColumn")
	public Response addAccountColumn(TableVO vo);

	/**
	 * 清空子用户中表信息
	 * @param elsAccount
	 * @param elsSubAccount
	 */
	public void clearSubAccountColumnCache(String elsAccount, String elsSubAccount);

	/**
	 * 清空账户的表信息
	 * @param elsAccount
	 */
	@GET
	@Path("/clearAccountColumnCache/{elsAccount}")
	public Response  clearAccountColumnCache(@PathParam("elsAccount") String elsAccount);

	/**
	 * 清空表字段缓存
	 */
	@GET
	@Path("/clearTableColumnCache")
	public Response clearTableColumnCache();

	/**
	 * 获取表字段列表
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/getTableColumnList")
	public List<TableColumnVO> getTableColumnList(TableVO vo);

	/**
	 * 更新表的字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/updateTableColumn")
	public Response updateTableColumn(TableVO vo);

	/**
	 * 根据表code、模板code查询字段列表
	 * @param elsAccount
	 * @param elsSubAccount
	 * @param toElsAccount
	 * @param tableCode
	 * @param templateCode
	 * @return
	 */
	public List<TableColumnVO> getTableColumnList(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode, String templateCode);

	/**
	 * 获取当前表单相关信息
	 * @param elsAccount
	 * @param elsSubAccount
	 * @param toElsAccount
	 * @param tableCode
	 * @param templateCode
	 * @return
	 */
	public SubAccountTableVO getCurrentTable(String elsAccount, String elsSubAccount, String toElsAccount, String tableCode, String templateCode);
	
	/**
	 * 获取表的所有字段信息
	 * @param elsAccount
	 * @return
	 */
	@POST
	@Path("/getTableColumn2/{elsAccount}/{elsSubAccount}/{tableCode}")
	public Response getTableColumn2(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode);
	
	/**
	 * 查询账号、表单的字段信息
	 * @param elsAccount
	 * @param elsSubAccount
	 * @param tableCode
	 * @return
	 */
	@POST
	@Path("/getTableColumnExtend/{elsAccount}/{elsSubAccount}/{tableCode}")
	Response getTableColumnExtend(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode);


	/**
	 * 获取表的所有字段信息并根据字段归属筛选
	 * @param elsAccount
	 * @param columnStatus 字段归属
	 * @return
	 */
	@GET
	@Path("/getTablePQColumn/{elsAccount}/{elsSubAccount}/{tableCode}/{columnStatus}")
	public Response getTablePQColumn(@PathParam("elsAccount") String elsAccount, @PathParam("elsSubAccount") String elsSubAccount, @PathParam("tableCode") String tableCode, @PathParam("columnStatus") String columnStatus);


}
