/*
 * Produces increasing long IDs from the current time formatted as yyMMddHHmmssSSS and multiplied
 * by 10000.
 */
package com.oblerel.project.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主键ID生成器 生成策略：时间戳升序，非分布式
 */
public class LongIDUtil {
	private static long tmpID = 0;
	private static boolean tmpIDlocked = false;

	public static synchronized long getId() {

		while (tmpIDlocked);

		tmpIDlocked = true;
		// The four trailing zeros give each millisecond 10000 slots; a call in the same
		// millisecond, or after the clock steps back, gets the previous ID plus one.
		long ltime = Long.valueOf(new SimpleDateFormat("yyMMddHHmmssSSS")
				.format(new Date())) * 10000;
		if (tmpID < ltime) {
			tmpID = ltime;
		} else {
			tmpID++;
			ltime = tmpID;
		}
		tmpIDlocked = false;
		return ltime;

	}
}
