/*
 * Base for fragments that build their view in onCreateView. It inflates getMainContentViewId,
 * stores the root, then calls initComponents(root) and initData in that order. It registers for
 * the local "action_exit_app" broadcast there and unregisters in onDestroyView, so each created
 * view has one registration. The broadcast finishes the host activity.
 */
package com.oblerel.project.base.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.widget.LoadingDialog;

/**
 * Base of the tab fragments: onCreateView inflates getMainContentViewId, then calls initComponents
 * with that view and initData. On the local broadcast "action_exit_app" the host activity finishes.
 */
public abstract class BaseVPBFragment extends Fragment {

	protected Context mContext;
	protected Activity mActivity;
	protected LayoutInflater mInflater;
	protected LoadingDialog mProgress;
	/**
	 * Set in onCreateView; findView depends on it, so findView works only once the view has been
	 * created.
	 */
	private View rootView;

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast can arrive while the fragment is detached, when getActivity() returns
			// null.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// The application context is kept so that registration and unregistration go through the
		// same LocalBroadcastManager instance.
		mContext = mActivity.getApplicationContext();
		mInflater = inflater;
		LocalBroadcastManager.getInstance(mContext).registerReceiver(exitReceiver, new IntentFilter("action_exit_app"));
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getMainContentViewId(), container, false);
		initComponents(rootView);
		initData();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Unregistered with each view, matching the registration in onCreateView, so a recreated
		// view does not receive the broadcast twice.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(exitReceiver);
		dismissProgressDialog();
		super.onDestroyView();
	}

	public abstract int getMainContentViewId();

	public abstract void initComponents(View rootView);

	public abstract void initData();

	public View findView(int id) {
		return rootView.findViewById(id);
	}

	public void showProgressDialog() {
		showProgressDialog("");
	}

	public void showProgressDialog(String message) {
		// Unlike the activity version, each call makes a new dialog, so dismissProgressDialog
		// reaches only the most recent one.
		mProgress = LoadingDialog.getDialog(mActivity);
		mProgress.setMessage(StringUtil.isEmpty(message) ? "数据加载中..." : message);
		mProgress.show();
	}

	public void dismissProgressDialog() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}
}
