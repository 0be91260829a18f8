package com.ta.utdid2.android.utils;

/** Stand-in for Alibaba UTDID's StringUtils, which no registry serves: only isEmpty. */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
