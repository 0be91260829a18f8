package com.oblerel.project.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.oblerel.project.base.R;

/**
 * Full-screen "new-user red packet" dialog; the caller wires its get-it area
 * (xinshouhongbao_rl) and close button (xinshouhongbao_close).
 */
public class XinshouHongbaoDialog extends Dialog {

	public XinshouHongbaoDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_xinshou_hongbao);
	}
}
