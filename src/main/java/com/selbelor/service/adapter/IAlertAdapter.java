/*
 * Strategy for alert hits needing their own handling: one implementation per business type
 * receives the configuration, the rows found and the run time.
 */
package com.selbelor.service.adapter;

import com.selbelor.vo.AlertConfigVO;
import com.selbelor.vo.AlertResultVO;

import java.util.Date;
import java.util.List;

/**
 * Handles the hits of an alert whose business type needs its own handling (AlertServiceImpl looks
 * the adapter up by bean name); runTime is the time of the run.
 */
public interface IAlertAdapter {

	public void task(AlertConfigVO alertConfigVO, List<AlertResultVO> lstResult, Date runTime);
}
