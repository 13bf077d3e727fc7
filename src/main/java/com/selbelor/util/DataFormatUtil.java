/*
 * Formats dates as text and measures the distance between two dates. Each call builds its own
 * SimpleDateFormat, which uses the default time zone and is not shared between threads.
 */
package com.selbelor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the program writes them in texts and string columns.
 */
public class DataFormatUtil {

	/** yyyy-MM-dd */
	public static String parseDateString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String parseDateTimeString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** first - second in whole units: "d" days, "h" hours, "m" minutes, "s" seconds, else milliseconds. */
	public static long compareDate(Date first, Date second, String unit) {
		long diff = first.getTime() - second.getTime();
		if ("d".equals(unit)) {
			// Integer division truncates toward zero: 36 hours gives 1 day, and minus 36 hours
			// gives -1.
			return diff / (24L * 60 * 60 * 1000);
		} else if ("h".equals(unit)) {
			return diff / (60L * 60 * 1000);
		} else if ("m".equals(unit)) {
			return diff / (60L * 1000);
		} else if ("s".equals(unit)) {
			return diff / 1000L;
		}
		return diff;
	}
}
