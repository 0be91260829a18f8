package com.oblerel.android.tools;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** A password of 6 to 16 letters and digits. */
	public static boolean isPwdValid(String pwd) {
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
	}
}
