/*
 * Shows the text given at construction in win_alert_dialog_tv, and win_alert_dialog_iv1 closes the
 * dialog. The layout is set in onCreate, which runs on the first show, so the dialog's views exist
 * only after that.
 */
package com.oblerel.project.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblerel.project.base.R;

/**
 * "You won" dialog naming the round won; the caller wires its win_alert_dialog_iv2 button.
 */
public class WinAlertDialog extends Dialog {

	/**
	 * The text to show, kept until onCreate puts it into the view.
	 */
	private String content;

	public WinAlertDialog(Context context, int theme, String content) {
		super(context, theme);
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_win_alert);
		((TextView) findViewById(R.id.win_alert_dialog_tv)).setText(content);
		findViewById(R.id.win_alert_dialog_iv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
