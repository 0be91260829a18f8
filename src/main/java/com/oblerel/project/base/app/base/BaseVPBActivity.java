package com.oblerel.project.base.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.widget.LoadingDialog;

/**
 * Base of the app's screens (a FragmentActivity, so fragment hosts use it too): sets the layout of
 * getMainContentViewId, then calls initComponents and initData. Finishes on the local broadcast
 * "action_exit_app" that the main screen sends on exit.
 */
public abstract class BaseVPBActivity extends FragmentActivity {

	protected Context mContext;
	protected Activity mActivity;
	protected LoadingDialog mProgress;

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mContext = getApplicationContext();
		LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter("action_exit_app"));
		setContentView(getMainContentViewId());
		initComponents();
		initData();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
		dismissProgressDialog();
		super.onDestroy();
	}

	protected abstract int getMainContentViewId();

	protected abstract void initComponents();

	protected abstract void initData();

	public View findView(int id) {
		return findViewById(id);
	}

	public void showProgressDialog() {
		showProgressDialog("");
	}

	/** A dialog already showing is reused, so one dismiss closes it. */
	public void showProgressDialog(String message) {
		if (mProgress == null || !mProgress.isShowing()) {
			mProgress = LoadingDialog.getDialog(mActivity);
		}
		mProgress.setMessage(StringUtil.isEmpty(message) ? "数据加载中..." : message);
		mProgress.show();
	}

	public void dismissProgressDialog() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}
}
