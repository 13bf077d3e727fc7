/*
 * Keeps the two single-login maps, which other code reads and fills through the static getters.
 * This listener only cleans them up when a session ends.
 */
package com.selbelor.message.listener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Single login: sessionmap holds each logged-in user's session; a session replaced by a newer login
 * of the same user is marked in removesessionidmap (sessionId -> "true") so that it is ended on its
 * next request. An ended session leaves both maps.
 */
public class OnlineUserListener implements HttpSessionListener {

	/**
	 * Static, so all callers share one map; ConcurrentHashMap, so that different request threads
	 * can read and change it at the same time.
	 */
	private static final Map<Object, Object> sessionmap = new ConcurrentHashMap<Object, Object>();
	private static final Map<Object, Object> removesessionidmap = new ConcurrentHashMap<Object, Object>();

	public static Map<Object, Object> getSessionmap() {
		return sessionmap;
	}

	public static Map<Object, Object> getRemovesessionidmap() {
		return removesessionidmap;
	}

	/**
	 * Nothing is recorded when a session is created.
	 */
	@Override
	public void sessionCreated(HttpSessionEvent event) {
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		// Removing through the iterator while walking a ConcurrentHashMap does not throw
		// ConcurrentModificationException.
		Iterator<Map.Entry<Object, Object>> it = sessionmap.entrySet().iterator();
		while (it.hasNext()) {
			// Compares by identity, so every key mapped to this exact session object is removed,
			// even when several keys point at it.
			if (it.next().getValue() == session) {
				it.remove();
			}
		}
		// Clears the replaced-session mark by id so that it does not outlive the session; removing
		// an id that is not there does nothing.
		removesessionidmap.remove(session.getId());
	}
}
