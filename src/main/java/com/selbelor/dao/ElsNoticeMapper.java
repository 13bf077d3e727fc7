/*
 * Exposes only the operations inherited from BaseMapper, typed to ElsNoticeVO.
 */
package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ElsNoticeVO;

public interface ElsNoticeMapper extends BaseMapper<ElsNoticeVO>{

}
