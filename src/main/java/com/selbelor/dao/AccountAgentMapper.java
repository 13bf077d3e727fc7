/*
 * MyBatis binds each method to the statement with the same id in the mapper XML. All of them take
 * one AccountAgentVO; inserts and deletes return affected-row counts, and list methods return an
 * empty list when nothing matches. It does not extend BaseMapper.
 */
package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.AccountAgentVO;

/**
 * Agencies between sub-accounts of one enterprise (els_account_agent): agentSubAccount acts for
 * elsSubAccount from beginDate to endDate.
 */
public interface AccountAgentMapper {

	/**
	 * Does no overlap check itself; queryAccountAgentCountByAdd is the count to test first.
	 */
	public int insertAccountAgent(AccountAgentVO accountAgentVO);

	public int deleteAccountAgent(AccountAgentVO accountAgentVO);

	public AccountAgentVO read(AccountAgentVO accountAgentVO);

	/** The agencies in force now of the agent for the agency giver. */
	public List<AccountAgentVO> isAgent(AccountAgentVO accountAgentVO);

	/** The agencies in force now where agentSubAccount is the agent. */
	public List<AccountAgentVO> queryAccountAgent(AccountAgentVO accountAgentVO);

	public int queryAccountAgentCount1(AccountAgentVO accountAgentVO);

	public List<AccountAgentVO> queryAccountAgent1(AccountAgentVO accountAgentVO);

	/** Agencies of the giver whose period overlaps the one to add. */
	public int queryAccountAgentCountByAdd(AccountAgentVO accountAgentVO);
}
