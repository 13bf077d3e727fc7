package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.uflo.model.UfloQuestion;

/**
 * Questions asked on workflow tasks and their answers (table uflo_question).
 */
public interface UfloQuestionMapper extends BaseMapper<UfloQuestion> {
}
