package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.PrintTemplateVO;

/** Print templates (els_print_template). */
public interface PrintTemplateMapper extends BaseMapper<PrintTemplateVO> {
}
