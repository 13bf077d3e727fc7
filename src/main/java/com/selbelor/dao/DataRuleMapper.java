/*
 * Reads and stores the data rules that limit which rows a role or a sub-account may see. A caller
 * can gather a sub-account's rules with getSubAccountDataRules and fetch the SQL of their
 * permission object with getObjectSql to wrap them in. The new ruleId is known only once insert
 * has filled it in, so insert must run before anything that refers to the new rule.
 */
package com.selbelor.dao;

import com.selbelor.vo.DataRuleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Data rules (els_data_rule): row filters of a role (ruleType 1, ruleTarget = role code) or of a
 * sub-account (ruleType 2, ruleTarget = sub-account) on a permission object.
 */
public interface DataRuleMapper {

	/** The rules of one role or one sub-account (elsAccount, ruleType, ruleTarget). */
	List<DataRuleVO> getRoleOrAccountDataRuleList(DataRuleVO dataRuleVO);

	/** Inserts a rule and sets its generated ruleId. */
	int insert(DataRuleVO dataRuleVO);

	/** The rules that apply to a sub-account: its own and those of its roles, all objects. */
	List<DataRuleVO> getSubAccountDataRules(@Param("elsAccount") String elsAccount,
			@Param("elsSubAccount") String elsSubAccount);

	DataRuleVO read(@Param("elsAccount") String elsAccount, @Param("ruleId") Integer ruleId);

	/** The SQL of a permission object that the rules of that object are wrapped in. */
	String getObjectSql(@Param("objectCode") String objectCode);
}
