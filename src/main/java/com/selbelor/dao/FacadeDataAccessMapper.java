package com.selbelor.dao;

/**
 * General SQL access of an enterprise's remote data layer (served there, not here).
 */
public interface FacadeDataAccessMapper {

	/** Runs a query and answers its rows as a JSON array. */
	String bindDataToJson(String sql);

	/** Runs an insert, update or delete. */
	void executeSQL(String sql);
}
