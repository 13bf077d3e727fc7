/*
 * Renders the SQL a MyBatis mapper method would run for the given arguments as one literal
 * statement. It finds the mapper interface and method by name and packs the arguments the way
 * MyBatis does. It then builds the mapped statement's BoundSql and replaces each ? in turn with a
 * literal.
 */
package com.selbelor.util;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ParameterMode;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.ParamNameResolver;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * The SQL a mapper method would run for the given arguments, with the values written in, so that
 * it can be run elsewhere (on a remote data layer).
 */
public class SqlHelper {

	public static String getMapperSql(SqlSessionFactory sqlSessionFactory, Object mapper, String methodName, Object[] args) {
		Class<?> mapperInterface = mapperInterface(mapper);
		Method method = null;
		// The first method with that name wins, so overloads cannot be told apart; the statement
		// id is the interface name plus the method name, as MyBatis registers them.
		for (Method m : mapperInterface.getMethods()) {
			if (m.getName().equals(methodName)) {
				method = m;
				break;
			}
		}
		if (method == null) {
			throw new IllegalArgumentException(mapperInterface.getName() + " has no method " + methodName);
		}
		Configuration configuration = sqlSessionFactory.getConfiguration();
		MappedStatement ms = configuration.getMappedStatement(mapperInterface.getName() + "." + methodName);
		// A single unannotated argument comes back as itself and several arguments come back as a
		// map by name, which is why only non-map results may need wrapping.
		Object parameter = new ParamNameResolver(configuration, method).getNamedParams(args);
		if (parameter != null && !(parameter instanceof java.util.Map)) {
			parameter = wrapCollection(parameter);
		}
		BoundSql boundSql = ms.getBoundSql(parameter);
		return fill(configuration, boundSql, parameter);
	}

	private static Class<?> mapperInterface(Object mapper) {
		if (mapper instanceof Class) {
			return (Class<?>) mapper;
		}
		// a mapper bean is a JDK proxy of its mapper interface
		return mapper.getClass().getInterfaces()[0];
	}

	/** As MyBatis does for a lone collection or array argument. */
	private static Object wrapCollection(Object parameter) {
		if (parameter instanceof java.util.Collection || parameter.getClass().isArray()) {
			java.util.Map<String, Object> map = new java.util.HashMap<String, Object>();
			// A List can be reached as both list and collection, any other collection only as
			// collection, and an array as array.
			if (parameter instanceof List) {
				map.put("list", parameter);
			}
			if (parameter instanceof java.util.Collection) {
				map.put("collection", parameter);
			} else {
				map.put("array", parameter);
			}
			return map;
		}
		return parameter;
	}

	private static String fill(Configuration configuration, BoundSql boundSql, Object parameter) {
		// Runs of whitespace, including line breaks from the mapper XML, become single spaces.
		String sql = boundSql.getSql().replaceAll("[\\s]+", " ");
		List<ParameterMapping> mappings = boundSql.getParameterMappings();
		if (mappings == null || mappings.isEmpty()) {
			return sql;
		}
		MetaObject meta = parameter == null ? null : configuration.newMetaObject(parameter);
		StringBuilder out = new StringBuilder();
		int from = 0;
		for (ParameterMapping mapping : mappings) {
			if (mapping.getMode() == ParameterMode.OUT) {
				continue;
			}
			String property = mapping.getProperty();
			Object value;
			// Lookup order: values MyBatis added while building the SQL, such as foreach items,
			// then a lone simple argument like a Long id, used for every mapping, then a property
			// of the parameter object.
			if (boundSql.hasAdditionalParameter(property)) {
				value = boundSql.getAdditionalParameter(property);
			} else if (parameter == null) {
				value = null;
			} else if (configuration.getTypeHandlerRegistry().hasTypeHandler(parameter.getClass())) {
				value = parameter;
			} else {
				value = meta.getValue(property);
			}
			// Marks are searched in the original SQL after the previous one, so a ? inside an
			// inserted value never shifts the later ones; if there are fewer marks than mappings,
			// the rest are dropped.
			int mark = sql.indexOf('?', from);
			if (mark < 0) {
				break;
			}
			out.append(sql, from, mark).append(literal(value));
			from = mark + 1;
		}
		out.append(sql.substring(from));
		return out.toString();
	}

	private static String literal(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		String text = value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) value)
				: value.toString();
		// Strings and dates are quoted, with backslashes and single quotes doubled: it's becomes
		// 'it''s'.
		return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
