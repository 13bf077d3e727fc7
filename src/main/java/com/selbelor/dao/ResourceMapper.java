/*
 * MyBatis mapper for resource rows, with deletion by whole system or by module, batch insert of
 * ResourceVO lists, and lookups that return bare strings or a single ResourceVO.
 */
package com.selbelor.dao;

import com.selbelor.vo.ResourceVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ResourceMapper {

    public List<String> getAllResource();

    public void deleteAllResource(@Param("systemCode") String systemCode);

    public void batchInsert(List<ResourceVO> resourceList);

    public ResourceVO getResourceName(ResourceVO resourceVO);

    public void deleteResourceByCode(@Param("moduleCode") String moduleCode);
}
