/*
 * getType returns its rows as AlertConfigVO, while read takes an AlertConfigVO and returns one
 * AlertTypeVO.
 */
package com.selbelor.dao;

import com.selbelor.vo.AlertConfigVO;
import com.selbelor.vo.AlertTypeVO;

import java.util.List;

/** Alert types (els_alert_type): a business type and the SQL its alerts start from. */
public interface AlertTypeMapper {

	public List<AlertConfigVO> getType();

	public AlertTypeVO read(AlertConfigVO alertConfigVO);
}
