/*
 * Builds one Aliyun OSS client lazily from the system properties and uses it to fetch objects from
 * the configured bucket.
 */
package com.selbelor.oss;

import java.util.Properties;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.OSSObject;
import com.selbelor.common.SysProperties;

/**
 * Files on Aliyun OSS (aliyun-sdk-oss), with the settings oss.endpoint, oss.accessKeyId,
 * oss.accessKeySecret and oss.bucketName of sysconfig.properties.
 */
public class OSSManageUtil {

	/**
	 * Shared by all callers and null until the first download.
	 */
	private static OSS client;

	/**
	 * synchronized makes concurrent first calls build a single client. The endpoint and keys are
	 * only read at that moment, so later property changes never reach the client.
	 */
	private static synchronized OSS client() {
		if (client == null) {
			Properties p = SysProperties.INSTANCE.getSysProperties();
			client = new OSSClientBuilder().build(p.getProperty("oss.endpoint"), p.getProperty("oss.accessKeyId"), p.getProperty("oss.accessKeySecret"));
		}
		return client;
	}

	/** the object of the key in the bucket; the caller reads and closes its content */
	public static OSSObject downloadFile(String filePath) {
		// The bucket name is read again on every call, unlike the client settings.
		return client().getObject(SysProperties.INSTANCE.getSysProperties().getProperty("oss.bucketName"), filePath);
	}
}
