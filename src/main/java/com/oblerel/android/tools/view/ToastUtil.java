package com.oblerel.android.tools.view;

import android.widget.Toast;

import com.oblerel.android.app.BaseApplication;

public class ToastUtil {

	/** Shows a short toast through the application's context (callers pass none). */
	public static void showShort(String msg) {
		Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
