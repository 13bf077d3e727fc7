/*
 * Supplies uflo with the database access that Spring injects through the two setters, and derives
 * the current user and category from the HTTP session of the request that ContextFilter.context
 * holds. Both derived values are read afresh on every call, and either one is null when there is
 * no request or no session. getSession(false) never creates a session, so a uflo call outside a
 * logged-in request yields null instead of a new, empty session.
 */
package com.selbelor.uflo.provider;

import com.bstek.uflo.env.EnvironmentProvider;
import com.selbelor.web.filter.ContextFilter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * What uflo asks of its host (bean in spring-workflow.xml): the Hibernate session factory and
 * transaction manager over the program's database, and the logged-in user of the HTTP session,
 * named like the tasks' assignees ("elsAccount_elsSubAccount"), whose account is the category of
 * the processes it deploys.
 */
public class UfloEnvironmentProvider implements EnvironmentProvider {

	/**
	 * Set by Spring through the setter; null until injection, and returned unchanged by
	 * getSessionFactory.
	 */
	private SessionFactory sessionFactory;

	private PlatformTransactionManager platformTransactionManager;

	@Override
	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	@Override
	public PlatformTransactionManager getPlatformTransactionManager() {
		return platformTransactionManager;
	}

	@Override
	public String getLoginUser() {
		HttpSession session = getSession();
		// Also null when the session lacks elsAccount; a missing elsSubAccount is not checked, so
		// account "100" alone gives "100_null".
		if (session == null || session.getAttribute("elsAccount") == null) {
			return null;
		}
		return session.getAttribute("elsAccount") + "_" + session.getAttribute("elsSubAccount");
	}

	@Override
	public String getCategoryId() {
		HttpSession session = getSession();
		// Not checked for a missing account, so a session without elsAccount yields null; an
		// attribute that is not a String throws ClassCastException.
		return session == null ? null : (String) session.getAttribute("elsAccount");
	}

	private HttpSession getSession() {
		HttpServletRequest request = ContextFilter.context.get();
		// No request from the filter means no session, which makes both getLoginUser and
		// getCategoryId return null.
		return request == null ? null : request.getSession(false);
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public void setPlatformTransactionManager(PlatformTransactionManager platformTransactionManager) {
		this.platformTransactionManager = platformTransactionManager;
	}
}
