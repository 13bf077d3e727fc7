/*
 * JAX-RS contract for the dictionary of blocked words under /ElsSensitiveWordService. Save, query,
 * read and delete are each a POST that takes an ElsSensitiveWordVO body and answers with a JSON
 * Response. Query returns many entries and read returns one, both selected by the fields set on
 * the VO.
 */
package com.selbelor.service;

import com.selbelor.vo.ElsSensitiveWordVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The dictionary of sensitive (blocked) words.
 */
@Path("/ElsSensitiveWordService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/ElsSensitiveWordService", description = "屏蔽词典接口")
public interface ElsSensitiveWordService {

    @POST
    @Path("/saveElsSensitiveWord")
    @ApiOperation(value = "保存", httpMethod = "POST")
    public Response saveElsSensitiveWord(ElsSensitiveWordVO vo);

    @POST
    @Path("/queryElsSensitiveWord")
    @ApiOperation(value = "查询", httpMethod = "POST")
    public Response queryElsSensitiveWord(ElsSensitiveWordVO vo);

    @POST
    @Path("/readElsSensitiveWord")
    @ApiOperation(value = "读取", httpMethod = "POST")
    public Response readElsSensitiveWord(ElsSensitiveWordVO vo);

    @POST
    @Path("/delElsSensitiveWord")
    @ApiOperation(value = "删除", httpMethod = "POST")
    public Response delElsSensitiveWord(ElsSensitiveWordVO vo);
}
