package com.oblerel.android.tools;

public class TimeUitls {

	/** A positive int taken from the clock, used as a tag or id. */
	public static int createIntTag() {
		return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
	}
}
