package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ElsNoticeContentVO;

/**
 * The text of a notice, kept apart from the notice (table els_notice_content).
 */
public interface ElsNoticeContentMapper extends BaseMapper<ElsNoticeContentVO> {

}
