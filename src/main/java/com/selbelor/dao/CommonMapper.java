/*
 * MyBatis mapper for shared reference and log data, where each method runs the statement bound to
 * its own name. Most queries return BaseInfoVO rows. One group reads, inserts, updates and deletes
 * a service URL for an account. The rest write SystemLogVO, ServiceExceptionLogVO and
 * AuditEntityVO records or read SystemLogVO back. Calls share no state and need no order, and
 * arguments passed as a VO or Map are read by property or key.
 */
package com.selbelor.dao;

import com.selbelor.vo.AuditEntityVO;
import com.selbelor.vo.BaseInfoVO;
import com.selbelor.vo.ServiceExceptionLogVO;
import com.selbelor.vo.SystemLogVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface CommonMapper {

	
	
	
	public List<BaseInfoVO> findAllCountry();//查询所用的国家
	
	public List<BaseInfoVO> findProviceByCountry(@Param(value="gj")String coutryCode);//根据国家查询省份
	public List<BaseInfoVO> findPositionByName(BaseInfoVO baseInfoVO);//根据name，模糊查询地区信息

	public List<BaseInfoVO> findCountryByName(BaseInfoVO baseInfoVO);//根据name，模糊查询国家信息
	public List<BaseInfoVO> findPovinceByName(BaseInfoVO baseInfoVO);//根据name，模糊查询地区信息
	public List<BaseInfoVO> findCityByName(BaseInfoVO baseInfoVO);//根据name，模糊查询地区信息
	public List<BaseInfoVO> findPostByName(BaseInfoVO baseInfoVO);//根据name，模糊查询邮政编码信息
	public List<BaseInfoVO> findCityByProvice(@Param(value="aj")String proviceName);//根据省份查询城市
	public List<BaseInfoVO> findAllERP();//查询所有erp信息
	public List<BaseInfoVO> findAllIndustry();//查询一级分类
	public List<BaseInfoVO> findIndustryDetail(String parentIndustry);//查询二级分类
	
	/**
	 * Because a single String is returned, MyBatis gives null when no row matches and throws when
	 * more than one row does.
	 */
	public String findServiceURL(@Param(value="elsAccount") String elsAccount);//查询当前企业服务的url
	
	/**
	 * Each map key becomes a named parameter for the insert, and updateServiceURL reads its map
	 * the same way; a key left out reads as null.
	 */
	public void insertServiceURL(Map<String, String> map);

	public void insertSystemLog(SystemLogVO systemLog);//存日志

	public void insertServiceExceptionLog(ServiceExceptionLogVO serviceExceptionLog);
	
	public List<SystemLogVO> queryLog(SystemLogVO systemLog);//外围系统，log日志查询
	
	public void updateServiceURL(Map<String, String> map);
	
	public void deleteServiceURL(@Param(value="id") Long id);
	
	public void insertAuditEntity(AuditEntityVO auditEntityVO);
	
	//根据城市名字，找到这个城市的信息
	public BaseInfoVO getCityByName(@Param("city") String city);
	
	public BaseInfoVO getProvinceByCity(BaseInfoVO baseInfoVO);
	
	public List<BaseInfoVO> findCounty(BaseInfoVO baseInfoVO);
	
	/**
	 * A lone unannotated String parameter, like findIndustryDetail's, can be referenced by the
	 * statement under any name.
	 */
	public String findCountryByGJ(String gj);

}
