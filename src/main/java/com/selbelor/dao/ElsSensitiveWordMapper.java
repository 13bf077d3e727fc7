package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ElsSensitiveWordVO;

/**
 * The sensitive-word dictionary (table els_sensitive_word).
 */
public interface ElsSensitiveWordMapper extends BaseMapper<ElsSensitiveWordVO> {

}
