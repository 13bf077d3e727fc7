package com.selbelor.dao;

import com.selbelor.vo.MsgVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 
 * 名称：MsgMapper.java 
 * 描述：消息相关mapper层 
 *
 */
public interface MsgMapper {
	
	/**
	 * 
	 * 功能描述：插入一条消息
	 * @param msgVO
	 */
	void insert(MsgVO msgVO);
	
	/**
	 * 
	 * 功能描述：更新一条消息
	 * @param msgVO
	 */
	void update(MsgVO msgVO);
	
	/**
	 * 
	 * 功能描述：批量插入消息
	 * @param msgList
	 */
	void batchInsert(List<MsgVO> msgList);
	
	
	/**
	 * 
	 * 功能描述：根据id删除消息
	 * @param msgId
	 */
	void delete(@Param("msgId") Integer msgId);
	
	/**
	 * 根据业务单号和消息类型清除消息
	 * @param msgVO
	 */
	void deleteByMsgType(MsgVO msgVO);

	
	/**
	 * 
	 * 功能描述：查询消息列表
	 * @param msgVO
	 */
	List<MsgVO> getMsgList(MsgVO msgVO);
	
	/**
	 * 
	 * 功能描述：查询商城相关的消息列表
	 * @param msgVO
	 */
	List<MsgVO> getBusinessMsgList(MsgVO msgVO);
	
	
	/**
	 * 
	 * 功能描述：查询消息数目
	 * @param msgVO
	 */
	Integer getMsgCount(MsgVO msgVO);
	
	
	/**
	 * 
	 * 功能描述：更新一条消息 
	 * @param msgVO
	 */
	void updateSelective(MsgVO msgVO);
	
	/**
	 * 
	 * 功能描述：根据业务单据批量处理消息 
	 * @param msgVO
	 */
	void batchHandle(MsgVO msgVO);
	
	/**
	 * 
	 * 功能描述：筛选出重复的消息 
	 * @param msgVO
	 */
	List<MsgVO> findUnhandleMsg(MsgVO msgVO);
	
	/**
	 * 
	 * 功能描述：根据入参获取消息记录 
	 * @param msgVO
	 */
	List<MsgVO> findByParams(MsgVO msgVO);
	
}
