/*
 * Static helpers for checking text, turning a bean into a property map, and working out the next
 * file or version number from the current greatest one.
 */
package com.selbelor.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers used across services.
 */
public class SystemUtil {

	public static boolean isNotEmpty(String value) {
		return value != null && value.trim().length() > 0;
	}

	/** The readable properties of a bean by name (a map is answered as it is). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> transBean2Map(Object obj) {
		if (obj instanceof Map) {
			// A map comes back as the same instance, not a copy, so changes to the result reach
			// the caller's map.
			return (Map<String, Object>) obj;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		if (obj == null) {
			return map;
		}
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			for (PropertyDescriptor property : beanInfo.getPropertyDescriptors()) {
				Method getter = property.getReadMethod();
				// Every bean has the read-only property class, from getClass, which is left out.
				if (getter != null && !"class".equals(property.getName())) {
					map.put(property.getName(), getter.invoke(obj));
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + obj.getClass().getName(), e);
		}
		return map;
	}

	/** The file number after maxFileNumber (the account's greatest): 10000000 for the first file. */
	public static String getFileNumber(String maxFileNumber) {
		if (!isNotEmpty(maxFileNumber)) {
			return "10000000";
		}
		// The number is parsed as a long: "10000041" gives "10000042", and text that is not a
		// number throws NumberFormatException.
		return String.valueOf(Long.parseLong(maxFileNumber.trim()) + 1);
	}

	/** The version after maxVersionNumber; without one, a new version named by the time (yyyyMMddHHmmssSSS). */
	public static String getFileVersionNumber(String maxVersionNumber) {
		if (!isNotEmpty(maxVersionNumber)) {
			// The 17-digit time stamp fits in a long, so later calls can parse it and add 1 like
			// any other version number.
			return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		}
		return String.valueOf(Long.parseLong(maxVersionNumber.trim()) + 1);
	}
}
