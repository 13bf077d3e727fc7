package com.selbelor.service;

import com.selbelor.common.BaseVO;

/** Hands out the mapper of an enterprise: the local bean, or a proxy to its remote data layer. */
public interface DALClientService {

	<T> T getMapper(String elsAccount, Class<T> mapperClass) throws Exception;

	<T> T getMapper(String elsAccount, Class<T> mapperClass, BaseVO baseVO) throws Exception;

	<T> T getMapper(Class<T> mapperClass) throws Exception;

	<T> T getRemoteMapper(String serviceUrl, Class<T> mapperClass) throws Exception;

	<T> T getLocalMapper(Class<T> mapperClass);

	void startTransaction(String elsAccount) throws Exception;

	void rollbackTransaction(String elsAccount);
}
