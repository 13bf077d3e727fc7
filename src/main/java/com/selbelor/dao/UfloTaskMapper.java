/*
 * MyBatis mapper over workflow tasks (UfloTask). It covers to-do, done and history lists with
 * counts, reads by root process instance id, and queries filtered by MyBatis-Plus condition
 * wrappers.
 */
package com.selbelor.dao;

import com.baomidou.mybatisplus.mapper.Condition;
import com.baomidou.mybatisplus.mapper.Wrapper;
import com.selbelor.uflo.model.UfloTask;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 
 * 名称：UfloTaskMapper.java 
 * 描述：流程引擎UfloTask 数据通道
 *
 */
public interface UfloTaskMapper {
	
	List<UfloTask> todoList(UfloTask t);
	
	int todoListCount(UfloTask t);
	
	List<UfloTask> todoAllList(UfloTask t);

	List<UfloTask> lstCurrentTask(@Param("rootProcessInstanceId")Long rootProcessInstanceId);
	
	List<UfloTask> doneList(UfloTask t);
	
	/**
	 * The wrapper is bound as ew, so the statement reads the conditions built on it through that
	 * name; selectHisTask, selectList and selectOwnerList bind theirs the same way.
	 */
	List<UfloTask> selectTask(@Param("ew")Wrapper<UfloTask> ew);
	
	List<UfloTask> selectHisTask(@Param("ew")Wrapper<UfloTask> ew);
	
	int countTodoTask(UfloTask t);
	//文档历史
	List<UfloTask> doneHistoryManage(UfloTask t);
	//审批数据列表
	List<UfloTask> selectList(@Param("ew")Condition ew);
	
	List<UfloTask> selectOwnerList(@Param("ew")Condition ew);
	
	//查询没有跟进的待办
	List<UfloTask> todoListForTime();
	
	//审批数量统计
	int countCompletedTask(@Param("rootProcessInstanceId") Long rootProcessInstanceId);

	List<UfloTask> auditHistoryByRootProcessInstanceId(UfloTask ufloTask);

	List<UfloTask> auditHistoryByBusinessId(UfloTask ufloTask);
}
