package com.selbelor.service;

import com.selbelor.vo.ElsSearchDictionaryVO;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Every endpoint is a POST taking one ElsSearchDictionaryVO as the JSON body. The same VO serves
 * search, field maintenance, configuration types and Excel import. TableColumnService also uses a
 * /getAllTable path, but the different class paths keep the two routes apart.
 */
@Path("/ElsSearchDictionaryService")
@Produces(MediaType.APPLICATION_JSON)
public interface ElsSearchDictionaryService {
	/**
	 * findValueList and findValueListBySearch share a description, and so do findFieldList and
	 * getFields. Each pair still maps to separate routes, so clients must choose by path, not by
	 * description.
	 */
	@POST
	@Path("/searchData")
	public Response searchData(ElsSearchDictionaryVO vo);

	/**
	 * 查找搜索字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/findFieldList")
	public Response findFieldList(ElsSearchDictionaryVO vo);

	/**
	 * 查找搜索字段的枚举值
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/findValueList")
	public Response findValueList(ElsSearchDictionaryVO vo);

	/**
	 * 添加搜索字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/addField")
	public Response addField(ElsSearchDictionaryVO vo);

	/**
	 * 修改搜索字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/updateField")
	public Response updateField(ElsSearchDictionaryVO vo);

	/**
	 * 删除搜索字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/deleteField")
	public Response deleteField(ElsSearchDictionaryVO vo);

	/**
	 * 获取所有的table、column
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/getAllTable")
	public Response getAllTable(ElsSearchDictionaryVO vo);

	/**
	 * 查找枚举字段的值，通过表名
	 *
	 * @param elsSearchDictionaryVO
	 * @return
	 */
	@POST
	@Path("/getFieldPropertyByTableName")
	public Response getFieldPropertyByTableName(
			ElsSearchDictionaryVO elsSearchDictionaryVO);

	/**
	 * 查找搜索字段
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/getFields")
	public Response getFields(ElsSearchDictionaryVO vo);

	/**
	 * 获取账户的字典数据
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/getDictionaryJson")
	public Response getDictionaryJson(ElsSearchDictionaryVO vo);

	/**
	 * 查找搜索字段的枚举值
	 *
	 * @param vo
	 * @return Response
	 */
	@POST
	@Path("/findValueListBySearch")
	Response findValueListBySearch(ElsSearchDictionaryVO vo);

	/**
	 * 查询枚举值By Code
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/selectByCodeForFieldValueText")
	public Response selectByCodeForFieldValueText(ElsSearchDictionaryVO vo);

	/***
	 * 根据条件查找
	 */
	@POST
	@Path(value = "/findList")
	Response findList(ElsSearchDictionaryVO vo);

	/**
	 * 新增配置类别
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/addConfigType")
	public Response addConfigType(ElsSearchDictionaryVO vo);

	/**
	 * 修改配置类别
	 *
	 * @param vo
	 * @return
	 */
	@POST
	@Path("/updConfigType")
	public Response updConfigType(ElsSearchDictionaryVO vo);
	/**
	 * 导入Excel
	 *
	 * @param vo
	 * @return Response
	 */
	@POST
	@Path("/importExcel")
	public Response importExcel(ElsSearchDictionaryVO vo);
}
