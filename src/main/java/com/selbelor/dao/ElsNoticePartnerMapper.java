/*
 * Typed to ElsNoticePartnerVO through BaseMapper, yet its added queries take and return
 * ElsNoticeVO. Each list query has a count twin that takes the same VO.
 */
package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ElsNoticePartnerVO;
import com.selbelor.vo.ElsNoticeVO;

import java.util.List;

public interface ElsNoticePartnerMapper extends BaseMapper<ElsNoticePartnerVO>{
	
	List<ElsNoticeVO> queryElsNotice(ElsNoticeVO elsNotice);
	
	int queryElsNoticeCount(ElsNoticeVO elsNotice);

	List<ElsNoticeVO> queryElsNotice1(ElsNoticeVO elsNoticeVO);

	int queryElsNoticeCount1(ElsNoticeVO elsNoticeVO);
}
