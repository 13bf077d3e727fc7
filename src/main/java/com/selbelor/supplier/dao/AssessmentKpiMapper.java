/*
 * MyBatis mapper whose single query returns the KPI records that its mapped statement selects for
 * the given probe object.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.AssessmentKpiVO;

import java.util.List;

public interface AssessmentKpiMapper {

	List<AssessmentKpiVO> queryExists(AssessmentKpiVO obj);
}
