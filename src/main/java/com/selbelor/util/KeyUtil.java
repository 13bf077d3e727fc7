/*
 * Builds a numeric string key from the last digit-3 digits of the current millisecond clock plus a
 * random 10 to 909 suffix; digit is capped at 16, and values up to 3 return only the suffix.
 */
package com.selbelor.util;

import java.util.Random;

public class KeyUtil {

	
	/**
	 * 生成唯一主键.
	 */
	public static synchronized String  genUniqueKey(int digit) {
		
		Random random = new Random();
		if(digit >=16){
			digit = 16;
		}
		if(digit <= 3){
			return String.valueOf(random.nextInt(900)+10);
		}else{
			if(digit > 3){
				digit = digit -3;
			}
				
		}
		long time = System.currentTimeMillis(); 
		// With a 13-digit millisecond time and digit 8, digit is first cut to 5 and this keeps the
		// last 5 digits; the cap of 16 gives 13, which keeps the whole time.
		String tsmp  = String.valueOf(time).substring(13-digit, 13);
		Integer i= random.nextInt(900)+10;
		return  tsmp + String.valueOf(i);
	}


}
