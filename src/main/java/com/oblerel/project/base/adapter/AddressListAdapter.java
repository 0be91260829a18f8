/*
 * Shows the user's saved addresses in a list and lets each row make its address the default,
 * delete it, or open it for editing. getView binds each AddressEntity into a recycled row and
 * attaches click handlers. The default and delete actions show a loading dialog, call AppBo, and
 * finish in StatusCallBack, which closes the dialog and, on success, asks RefreshAddressListMgr to
 * reload the list. Editing starts AddAddressActivity with the entity attached, so that activity
 * does the change.
 */
package com.oblerel.project.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.tabfive.person.AddAddressActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshAddressListMgr;
import com.oblerel.project.base.entity.AddressEntity;
import com.oblerel.ui.tools.AlertBaseHelper;
import com.oblerel.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private List<AddressEntity> data = new ArrayList<AddressEntity>();
	private Activity mActivity;
	private Context mContext;
	private LayoutInflater mInflater;
	protected LoadingDialog mProgress;

	/**
	 * The caller's list is kept by reference, so later changes to it show up after
	 * notifyDataSetChanged. The activity is kept for dialogs, and the context for inflating,
	 * service calls and starting activities.
	 */
	public AddressListAdapter(Activity activity, Context context, List<AddressEntity> list) {
		this.mActivity = activity;
		mContext = context;
		data = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow list order rather than the address
		// record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// Holder stored in its tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mInflater.inflate(R.layout.widget_address_list_item, null);
			mHolder.defaultAddress = convertView.findViewById(R.id.default_address_tv);
			mHolder.addressBg = convertView.findViewById(R.id.address_bg);
			mHolder.name = convertView.findViewById(R.id.name_tv);
			mHolder.phone = convertView.findViewById(R.id.phone_tv);
			mHolder.address = convertView.findViewById(R.id.address_tv);
			mHolder.edit = convertView.findViewById(R.id.edit_address_tv);
			mHolder.delete = convertView.findViewById(R.id.delet_address_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		final AddressEntity entity = data.get(position);

		// Only the exact string "y" marks the default. That row's icon is disabled, so tapping it
		// cannot send another default request for an address that is already the default.
		if (entity.is_default.equals("y")) {
			mHolder.defaultAddress.setImageResource(R.drawable.select_on);
			mHolder.defaultAddress.setEnabled(false);
		} else {
			mHolder.defaultAddress.setImageResource(R.drawable.select_off);
			mHolder.defaultAddress.setEnabled(true);
		}

		mHolder.name.setText(entity.user_name);
		mHolder.phone.setText(entity.user_tel);
		// Province, city and detail are joined with no separator; for example "A" + "B" + "C"
		// gives "ABC".
		String address = entity.province_name + entity.city_name;
		address += entity.detail_address;
		mHolder.address.setText(address);

		mHolder.defaultAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog("设置中...");
				// The numeric id is turned into a String by appending "" before it is sent.
				AppBo.newInstance(mContext).changeDefaultAddress(new StatusCallBack(), entity.id + "");
			}
		});

		mHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs only after the user confirms in the dialog; closing it does
				// nothing.
				AlertBaseHelper.showConfirm(mActivity, "提示", "确认删除？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressDialog("删除中...");
						AppBo.newInstance(mContext).delAddress(new StatusCallBack(), entity.id + "");
					}
				});
			}
		});

		mHolder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddAddressActivity.class);
				// NEW_TASK lets the start succeed when mContext is not an Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type_address", 1);
				intent.putExtra("data_entity", entity);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * One callback class serves both the default change and the delete. Every outcome closes the
	 * dialog, and only a successful response triggers the shared list refresh.
	 */
	private class StatusCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
		

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				ToastUtil.showShort("操作成功");
				RefreshAddressListMgr.newInstance().refreshData();
			} else {
				ToastUtil.showShort("操作失败");
			}
		}
	}

	public void showProgressDialog() {
		showProgressDialog("");
	}

	public void showProgressDialog(String message) {
		// A dialog is fetched on every show and kept in mProgress, so dismissProgressDialog acts
		// on the one shown last.
		mProgress = LoadingDialog.getDialog(mActivity);
		// An empty message falls back to the generic loading text.
		String msg = StringUtil.isEmpty(message) ? "数据加载中..." : message;
		mProgress.setMessage(msg);
		mProgress.show();
	}

	public void dismissProgressDialog() {
		// The null check makes a dismiss before any show a no-op.
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	static class Holder {
		ImageView defaultAddress;
		View addressBg;
		TextView name;
		TextView phone;
		TextView address;
		TextView edit;
		TextView delete;
	}
}
