package com.oblerel.android.tools;

public class CommonUtils {

	/** A mainland-China mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNoValid(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
