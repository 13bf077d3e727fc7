/*
 * Declares the REST contract for saving, querying, reading and deleting form-column records and
 * for batch-updating form row items, all as JSON-producing POST endpoints under
 * /ElsFromColumnStaService.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsFromColumnStaVO;
import com.selbelor.vo.ElsFromStaVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.validation.Valid;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/ElsFromColumnStaService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ElsFromColumnStaService", description = "ElsFromColumnSta接口")
public interface ElsFromColumnStaService {

    @POST
    @Valid
    @Path("/saveElsFromColumnSta")
    @ApiOperation(value = "保存", httpMethod = "POST")
    public Response saveElsFromColumnSta(ElsFromColumnStaVO vo);

    @POST
    @Path("/queryElsFromColumnSta")
    @ApiOperation(value = "查询", httpMethod = "POST")
    public Response queryElsFromColumnSta(ElsFromColumnStaVO vo);

    @POST
    @Path("/readElsFromColumnSta")
    @ApiOperation(value = "读取", httpMethod = "POST")
    public Response readElsFromColumnSta(ElsFromColumnStaVO vo);

    /**
     * Unlike save, query and read, this endpoint and the batch update below bind the request body
     * to ElsFromStaVO, so clients must send that type's fields rather than a column VO.
     */
    @POST
    @Path("/delElsFromColumnSta")
    @ApiOperation(value = "删除", httpMethod = "POST")
    public Response delElsFromColumnSta(ElsFromStaVO vo);

    @POST
    @Path("/batchUpdateFromColumn")
    @ApiOperation(value = "批量修改表单行项目", httpMethod = "POST")
    public Response batchUpdateFromColumn(ElsFromStaVO vo);
}
