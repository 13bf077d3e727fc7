package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ThemeConfigVO;

/** Themes and backgrounds (els_theme_config). */
public interface ThemeConfigMapper extends BaseMapper<ThemeConfigVO> {
}
