/*
 * Declares the REST contract for the file centre under /ElsFileCenterService. Three value objects
 * carry the data: ElsFileCenterVO for a file, ElsFileCenterHisVO for its past versions, and
 * ElsFileAllocationVO for its sharing. Version calls such as updateFileVersion and
 * fileVersionRollback change a file's version, and findFileHisList and findFileByNumberAndVersion
 * read the history. The allocation calls save, update, delete and list the sharing separately from
 * the file itself. Each method returns a JSON Response.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsFileAllocationVO;
import com.selbelor.vo.ElsFileCenterHisVO;
import com.selbelor.vo.ElsFileCenterVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The file centre: files (metadata of uploaded files) with their versions, and their sharing with
 * materials and partners. Every endpoint is a POST taking the value object as the JSON body.
 */
@Path("/ElsFileCenterService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ElsFileCenterService", description = "档案管理接口")
public interface ElsFileCenterService {

	/**
	 * Queries current files by fields of the posted ElsFileCenterVO.
	 */
	@POST
	@Path("/findFileList")
	@ApiOperation(value = "查询文件", httpMethod = "POST")
	public Response findFileList(ElsFileCenterVO centerVO);

	/**
	 * Takes the history VO rather than the file VO, so the filter uses fields of the version
	 * history.
	 */
	@POST
	@Path("/findFileHisList")
	@ApiOperation(value = "查询文件历史版本", httpMethod = "POST")
	public Response findFileHisList(ElsFileCenterHisVO centerHisVO);

	/**
	 * Takes an allocation VO, so files are found through their allocations rather than through the
	 * file record.
	 */
	@POST
	@Path("/aotuLoadFile2Item")
	@ApiOperation(value = "自动加载物料文件", httpMethod = "POST")
	public Response aotuLoadFile2Item(ElsFileAllocationVO allocationVO);

	/**
	 * Stores the posted file metadata in the centre; the file's data travels in the VO.
	 */
	@POST
	@Path("/saveFile2Center")
	@ApiOperation(value = "保存文件到档案", httpMethod = "POST")
	public Response saveFile2Center(ElsFileCenterVO centerVO);

	/**
	 * Deletes the file identified by the posted VO; its allocations have separate calls such as
	 * deleteFileAllocation.
	 */
	@POST
	@Path("/deleteFile4Center")
	@ApiOperation(value = "删除档案文件", httpMethod = "POST")
	public Response deleteFile4Center(ElsFileCenterVO centerVO);

	/**
	 * Raises the file's version; the earlier versions stay readable through findFileHisList.
	 */
	@POST
	@Path("/updateFileVersion")
	@ApiOperation(value = "升级文件版本", httpMethod = "POST")
	public Response updateFileVersion(ElsFileCenterVO centerVO);

	/**
	 * Changes the upload status of the posted file, while updateFile below changes its other data.
	 */
	@POST
	@Path("/updateFileUploadStatus")
	@ApiOperation(value = "更新上传状态", httpMethod = "POST")
	public Response updateFileUploadStatus(ElsFileCenterVO centerVO);

	/**
	 * Goes back to an earlier version of the file identified by the posted VO.
	 */
	@POST
	@Path("/fileVersionRollback")
	@ApiOperation(value = "文件版本回退", httpMethod = "POST")
	public Response fileVersionRollback(ElsFileCenterVO centerVO);

	/**
	 * Creates the sharing described by the posted allocation VO.
	 */
	@POST
	@Path("/saveFileAllocation")
	@ApiOperation(value = "分配文件", httpMethod = "POST")
	public Response saveFileAllocation(ElsFileAllocationVO allocationVO);

	/**
	 * Deletes the allocation identified by the posted VO, not the file itself.
	 */
	@POST
	@Path("/deleteFileAllocation")
	@ApiOperation(value = "删除文件分配", httpMethod = "POST")
	public Response deleteFileAllocation(ElsFileAllocationVO allocationVO);

	/**
	 * Changes an existing allocation, which is identified inside the posted VO.
	 */
	@POST
	@Path("/updateFileAllocation")
	@ApiOperation(value = "修改文件分配", httpMethod = "POST")
	public Response updateFileAllocation(ElsFileAllocationVO allocationVO);

	/**
	 * Takes the history VO, because a given number and version may name a past version.
	 */
	@POST
	@Path("/findFileByNumberAndVersion")
	@ApiOperation(value = "按编号和版本查询文件", httpMethod = "POST")
	public Response findFileByNumberAndVersion(ElsFileCenterHisVO centerVO);

	/**
	 * Lists current allocations; findFileListAllocationHis reads their history.
	 */
	@POST
	@Path("/findFileListAllocation")
	@ApiOperation(value = "查询文件分配", httpMethod = "POST")
	public Response findFileListAllocation(ElsFileAllocationVO allocationVO);

	/**
	 * Reads the allocation history through the same allocation VO as findFileListAllocation.
	 */
	@POST
	@Path("/findFileListAllocationHis")
	@ApiOperation(value = "查询文件分配历史", httpMethod = "POST")
	public Response findFileListAllocationHis(ElsFileAllocationVO allocationVO);

	/**
	 * Checks the posted allocation and returns its data in one call.
	 */
	@POST
	@Path("/checkAndGetData")
	@ApiOperation(value = "校验并获取分配数据", httpMethod = "POST")
	public Response checkAndGetData(ElsFileAllocationVO allocationVO);

	/**
	 * Updates the file's data; version changes go through updateFileVersion instead.
	 */
	@POST
	@Path("/updateFile")
	@ApiOperation(value = "修改文件", httpMethod = "POST")
	public Response updateFile(ElsFileCenterVO centerVO);
}
