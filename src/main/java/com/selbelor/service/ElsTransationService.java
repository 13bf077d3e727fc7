/*
 * Transaction control for remote data calls: start returns an id that a later commit or rollback
 * closes.
 */
package com.selbelor.service;

/**
 * Logical transactions of an enterprise's remote data layer: mapper calls made with
 * ?transactionId=<id> join the transaction until it is committed or rolled back.
 */
public interface ElsTransationService {

	String startTransation();

	void commitTransation(String transactionId);

	void rollbackTransation(String transactionId);
}
