/*
 * Generic statement set over a record type T; read takes Object so that either a bare key or a
 * whole record can be passed, and the int results of writes are affected-row counts.
 */
package com.selbelor.common;

import java.util.List;

/**
 * The statements every table mapper offers; each mapper's XML writes them for its table.
 */
public interface BaseMapper<T> {

	int count(T record);

	List<T> list(T record);

	T read(Object record);

	int insert(T record);

	int replace(T record);

	int update(T record);

	int updateSelective(T record);

	int delete(T record);

	int insertBatch(List<T> records);

	int deleteBatch(T record);
}
