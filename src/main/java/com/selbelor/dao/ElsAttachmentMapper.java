/*
 * MyBatis mapper for ElsAttachmentVO rows. It inserts, updates and deletes rows one at a time or
 * by list, addressing them by Integer id, by a VO, or by named business values. Alongside these
 * sit many list queries driven by an ElsAttachmentVO argument. Methods declared int return the
 * number of rows MyBatis reports, while the void deletes give the caller no count. findPageList
 * and findPageListCount take the same VO, as do seletAttachmentByFielValue and its Count twin, so
 * one filter object can drive both calls of a pair.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsAttachmentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ElsAttachmentMapper {

	/**
	 * Addresses the row by an Integer id alone, while deleteByPrimary takes a whole
	 * ElsAttachmentVO and reads whichever of its properties the statement uses.
	 */
	int deleteByPrimaryKey(Integer id);


	int deleteByPrimary(ElsAttachmentVO elsAttachmentVO);
	
	int updateBatchSelective(List<ElsAttachmentVO> list);

	int deleteByBusinessKey(@Param("elsAccount")String elsAccount, @Param("businessId")String businessId, @Param("businessModule")String businessModule);
	/**
	 * 只删除样品相关附件
	 * @param elsAccount
	 * @param businessId
	 * @param businessModule
	 * @return
	 */
	int deleteSampleByBusinessKey(@Param("elsAccount")String elsAccount, @Param("businessId")String businessId, @Param("businessModule")String businessModule);
	
	int deleteBatch(ElsAttachmentVO elsAttachmentVO);


	int insert(ElsAttachmentVO record);

	/**
	 * Writes the whole list in one call, and the int result is the affected-row count MyBatis
	 * reports for that statement.
	 */
	int insertBatch(List<ElsAttachmentVO> list);

	int insertSelective(ElsAttachmentVO record);

	/**
	 * A single object is returned, so MyBatis gives null when no row matches and throws when more
	 * than one does; selectByFbk2 and findAttachmentByName behave the same way.
	 */
	ElsAttachmentVO selectByPrimaryKey(Integer id);
	
	/**
	 * 根据fbk2查询附件信息
	 * @param fbk2
	 * @return
	 */
	ElsAttachmentVO selectByFbk2(String fbk2);

	int updateByPrimaryKeySelective(ElsAttachmentVO record);

	int updateByPrimaryKey(ElsAttachmentVO record);

	int updateSendStatus(ElsAttachmentVO record);

	List<ElsAttachmentVO> findList(ElsAttachmentVO elsAttachment);
	List<ElsAttachmentVO> findAttachmentList(ElsAttachmentVO elsAttachment);
	
	/**
	 * 双方附件查询
	 * @param elsAttachment
	 * @return
	 */
	List<ElsAttachmentVO> findBothSidesAttachmentList(ElsAttachmentVO elsAttachment);

	List<ElsAttachmentVO> findListByUploader(ElsAttachmentVO elsAttachment);

	List<ElsAttachmentVO> findPageList(ElsAttachmentVO elsAttachment);

	List<ElsAttachmentVO> queryAttachmentList(ElsAttachmentVO elsAttachment);
	
	int findPageListCount(ElsAttachmentVO elsAttachment);
	
	/**
	 * 更新附件状态
	 * @param attachmentVO
	 * @return
	 */
	int updateAttachmentStatus(ElsAttachmentVO attachmentVO);
	/**
	 * Returns void, so the caller cannot tell how many rows, if any, were removed.
	 */
	public void deleteByBusinessItemId(
			@Param(value = "businessId")String businessId,
			@Param(value = "businessItemId")String businessItemId,
			@Param(value = "businessModule")String businessModule);
	
	/**
	 * 批量查询附件列表
	 * @param attachmentVO
	 * @return
	 */
	List<ElsAttachmentVO> searchAttachmentList(ElsAttachmentVO attachmentVO);
	
	List<ElsAttachmentVO> findFiles(ElsAttachmentVO attachmentVO);
	
	List<ElsAttachmentVO> findSaleSampleFiles(ElsAttachmentVO attachmentVO);
	
	/**
	 * Unlike deleteByBusinessKey, the account value here is bound under the name toElsAccount, so
	 * the statement reads that key rather than elsAccount.
	 */
	int deleteSampleFiles(@Param("toElsAccount")String toElsAccount,@Param("businessId")String businessId,@Param("businessModule")String businessModule);

	public List<ElsAttachmentVO> seletAttachmentByFielValue(ElsAttachmentVO paramVO);
	
	public int seletAttachmentByFielValueCount(ElsAttachmentVO paramVO);
	
	public ElsAttachmentVO findAttachmentByName(ElsAttachmentVO elsAttachmentVO);

	public List<ElsAttachmentVO> list(ElsAttachmentVO elsAttachment);

    void deleteBatchBybusinessItemId(ElsAttachmentVO vo);

	public void deleteByElsAccount(ElsAttachmentVO elsAttachmentVO);
	
	 List<ElsAttachmentVO> findElsAttachmentList(ElsAttachmentVO attachment);
	 
	 int deleteByBusinessId(ElsAttachmentVO vo);

	List<ElsAttachmentVO> findByParams(ElsAttachmentVO elsAttachmentVO);

}
