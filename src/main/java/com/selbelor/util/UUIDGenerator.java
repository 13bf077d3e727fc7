/*
 * Each call draws a fresh random UUID, so the ids depend on no order or shared state.
 */
package com.selbelor.util;

import java.util.UUID;

/** Ids as 32 hex digits (a random UUID without dashes). */
public class UUIDGenerator {

	public static String getUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
