/*
 * Reads the conditions of one data rule by ruleId and writes a list of them in one call.
 */
package com.selbelor.dao;

import com.selbelor.vo.RuleItemVO;

import java.util.List;

/**
 * Conditions (els_rule_item) a data rule is made of.
 */
public interface RuleItemMapper {

	List<RuleItemVO> list(Integer ruleId);

	void batchInsert(List<RuleItemVO> ruleItemList);
}
