/*
 * Routes bean copies through Spring's BeanUtils; properties whose types are not assignable are
 * skipped.
 */
package com.selbelor.util;

/** Bean copies. */
public class BeanUtils {

	/** Copies the readable properties of source into the same-named writable ones of target. */
	public static void copyProperties(Object source, Object target) {
		org.springframework.beans.BeanUtils.copyProperties(source, target);
	}
}
