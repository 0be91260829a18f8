/*
 * A title-less dialog built in code: a white row with a spinner and a message text, not closed by
 * touches outside it. Instances come only from getDialog, and setMessage can change the text at
 * any time.
 */
package com.oblerel.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The "loading" dialog behind showProgressDialog: a spinner and a message. */
public class LoadingDialog extends Dialog {

	private final TextView message;

	private LoadingDialog(Activity activity) {
		super(activity);
		// This must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout box = new LinearLayout(activity);
		box.setGravity(Gravity.CENTER_VERTICAL);
		box.setPadding(pad, pad, pad, pad);
		box.setBackgroundColor(Color.WHITE);
		box.addView(new ProgressBar(activity));
		message = new TextView(activity);
		message.setTextColor(Color.DKGRAY);
		message.setTextSize(15);
		message.setPadding(pad, 0, 0, 0);
		box.addView(message);
		setContentView(box);
		// Back can still cancel the dialog; only taps outside it are ignored.
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog getDialog(Activity activity) {
		return new LoadingDialog(activity);
	}

	public void setMessage(String msg) {
		message.setText(msg);
	}
}
