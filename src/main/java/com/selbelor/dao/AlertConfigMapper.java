/*
 * MyBatis mapper offering count and list by example, a single-row insert, update and read by id,
 * plus the two lookups commented below. execute names its arguments with @Param so the XML reaches
 * elsAccount and sql by name.
 */
package com.selbelor.dao;

import com.selbelor.vo.AlertConfigVO;
import com.selbelor.vo.AlertResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/** Alerts (els_alert_config) and the run of their SQL. */
public interface AlertConfigMapper {

	public int count(AlertConfigVO alertConfigVO);

	public List<AlertConfigVO> list(AlertConfigVO alertConfigVO);

	public int insert(AlertConfigVO alertConfigVO);

	public int update(AlertConfigVO alertConfigVO);

	public AlertConfigVO read(String alertId);

	/** The switched-on alerts, of one account and/or one alert when these are given, with their type's SQL. */
	public List<AlertConfigVO> getValidConfig(AlertConfigVO alertConfigVO);

	/** Runs the alert's SQL as it is. */
	public List<AlertResultVO> execute(@Param("elsAccount") String elsAccount, @Param("sql") String sql);
}
