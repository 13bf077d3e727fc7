/*
 * MyBatis mapper for qualification rows. It builds on BaseMapper with a list query, a bulk delete
 * and a list-wide save-or-update.
 */
package com.selbelor.supplier.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.supplier.vo.SupplierQualificationsInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SupplierQualificationsInfoMapper extends BaseMapper<SupplierQualificationsInfoVO>{

	List<SupplierQualificationsInfoVO> findQualificationList(SupplierQualificationsInfoVO qualification);

	/**
	 * The argument is named instanceId but is bound as toElsAccount, so the statement refers to it
	 * only by that name.
	 */
	void deleteByElsAccount(@Param("toElsAccount")String instanceId);

	void saveOrUpdate(List<SupplierQualificationsInfoVO> qualificationss);
}
