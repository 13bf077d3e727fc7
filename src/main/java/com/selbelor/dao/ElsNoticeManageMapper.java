/*
 * Stores, changes, invalidates and lists supplier notices. The list queries come in pairs, each
 * with a count that takes the same filter for paging; the ...Supplier pair is a separate view from
 * the plain pair. getMaxNoticeNumber gives the highest notice number of one account.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsNoticeNPSVO;

import java.util.List;

/**
 * Notices to suppliers (table els_notice_nps), one row per notice and supplier.
 */
public interface ElsNoticeManageMapper {

	int invalid(ElsNoticeNPSVO vo);

	List<ElsNoticeNPSVO> queryNoticeOne(ElsNoticeNPSVO vo);

	List<ElsNoticeNPSVO> queryNoticeSupplierOne(ElsNoticeNPSVO vo);

	int updateBaseNotice(ElsNoticeNPSVO vo);

	int insertNotice(ElsNoticeNPSVO vo);

	List<ElsNoticeNPSVO> queryNotice(ElsNoticeNPSVO vo);

	int queryNoticeCount(ElsNoticeNPSVO vo);

	List<ElsNoticeNPSVO> queryNoticeSupplier(ElsNoticeNPSVO vo);

	int queryNoticeSupplierCount(ElsNoticeNPSVO vo);

	String getMaxNoticeNumber(String elsAccount);
}
