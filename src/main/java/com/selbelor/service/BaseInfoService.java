/*
 * Declares read-only base data lookups under /BaseInfoService. Most GET methods return lists of
 * BaseInfoVO directly, and the runtime serialises them as JSON. Location data is read level by
 * level: country, then province, then city, then county. findPositionByName searches by name
 * across those levels, and querySystemLog reads the log by a posted filter.
 */
package com.selbelor.service;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.vo.BaseInfoVO;
import com.selbelor.vo.SystemLogVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Base data: countries, provinces, cities, counties, post codes, ERPs and industries; and the
 * system log.
 */
@Path("/BaseInfoService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/BaseInfoService", description = "基础数据接口")
public interface BaseInfoService {

	/**
	 * Returns a fastjson JSONObject in which countries are nested with their provinces and cities,
	 * whereas findAllCountry1 returns the countries alone as a list.
	 */
	@GET
	@Path("/findAllCountry")
	@ApiOperation(value = "国家及省份、城市", httpMethod = "GET")
	public JSONObject findAllCountry();

	@GET
	@Path("/findAllCountry1")
	@ApiOperation(value = "国家", httpMethod = "GET")
	public List<BaseInfoVO> findAllCountry1();

	/**
	 * Searches by the name in the posted BaseInfoVO and wraps the hits in a Response rather than
	 * returning a bare list.
	 */
	@POST
	@Path("/findPositionByName")
	@ApiOperation(value = "按名称查询国家/省份/城市/邮编", httpMethod = "POST")
	public Response findPositionByName(BaseInfoVO base);

	/**
	 * First step of the location chain; a province from its result feeds findCityByProvice.
	 */
	@GET
	@Path("/findProviceByCountry/{country}")
	@ApiOperation(value = "国家的省份", httpMethod = "GET")
	public List<BaseInfoVO> findProviceByCountry(@PathParam("country") String country);

	/**
	 * Takes a province from findProviceByCountry; the cities it returns lead on to findCounty.
	 */
	@GET
	@Path("/findCityByProvice/{province}")
	@ApiOperation(value = "省份的城市", httpMethod = "GET")
	public List<BaseInfoVO> findCityByProvice(@PathParam("province") String province);

	@GET
	@Path("/findAllERP")
	@ApiOperation(value = "ERP", httpMethod = "GET")
	public List<BaseInfoVO> findAllERP();

	@GET
	@Path("/findAllIndustry")
	@ApiOperation(value = "行业一级分类", httpMethod = "GET")
	public List<BaseInfoVO> findAllIndustry();

	/**
	 * Takes an industry from findAllIndustry as the path segment and returns its second-level
	 * classes.
	 */
	@GET
	@Path("/findIndustryDetail/{industry}")
	@ApiOperation(value = "行业二级分类", httpMethod = "GET")
	public List<BaseInfoVO> findIndustryDetail(@PathParam("industry") String industry);

	/**
	 * The parent values come from the posted BaseInfoVO instead of a path segment.
	 */
	@POST
	@Path("/findCounty")
	@ApiOperation(value = "区县", httpMethod = "POST")
	public List<BaseInfoVO> findCounty(BaseInfoVO baseInfoVO);

	/**
	 * Returns the list itself instead of a Response, so a non-null list is serialised with status
	 * 200.
	 */
	@POST
	@Path("/querySystemLog")
	@ApiOperation(value = "系统日志查询", httpMethod = "POST")
	public List<SystemLogVO> querySystemLog(SystemLogVO systemLogVO);
}
