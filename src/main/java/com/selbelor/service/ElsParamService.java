package com.selbelor.service;

/**
 * Personal settings of the logged-in sub-account.
 */
public interface ElsParamService {

	/** Puts the settings (els_subaccount_param) of the session's sub-account into the session. */
	public void setSessionParam();
}
