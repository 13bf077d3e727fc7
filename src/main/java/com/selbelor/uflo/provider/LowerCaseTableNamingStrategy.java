/*
 * Lower-cases every physical table name Hibernate derives, keeping each identifier's quoting.
 */
package com.selbelor.uflo.provider;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * uflo's entities name their tables in upper case (UFLO_TASK), the project's SQL in lower case
 * (uflo_task); MariaDB on Linux tells them apart, so the tables get their lower-case names.
 */
public class LowerCaseTableNamingStrategy extends PhysicalNamingStrategyStandardImpl {
	private static final long serialVersionUID = 1L;

	@Override
	public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment context) {
		// Null passes through; for example UFLO_TASK becomes uflo_task, while column names keep
		// the standard strategy's handling.
		return name == null ? null : Identifier.toIdentifier(name.getText().toLowerCase(), name.isQuoted());
	}
}
