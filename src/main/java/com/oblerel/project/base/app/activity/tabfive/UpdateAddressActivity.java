/*
 * An order's delivery address form, prefilled from the address, name, phone and order_id intent
 * extras. On confirm it trims the three fields and checks them in order, reporting only the first
 * empty one. It then submits them with the order id through saveOrderAddress. On success it shows
 * the server's description and closes; otherwise the form stays open for another try.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.tabfive.person.AddressListActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

/**
 * 
 * 修改地址页面
 * 
 */
public class UpdateAddressActivity extends BaseVPBActivity {

	private TextView gotoTv, sureTv;
	private EditText nameEt, phoneEt, addressEt;
	private String name, phone, address, orderId;
	@Override
	protected void initComponents() {
		nameEt = findViewById(R.id.nameTv);
		phoneEt = findViewById(R.id.phoneEt);
		addressEt = findViewById(R.id.addrssEt);
		gotoTv = findViewById(R.id.gotoTv);
		sureTv = findViewById(R.id.sureTv);
		// Extras are read here so that initData can fill the fields after the views exist.
		address = getIntent().getStringExtra("address");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		orderId = getIntent().getStringExtra("order_id");
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "编辑地址");
		nameEt.setText(name);
		phoneEt.setText(phone);
		addressEt.setText(address);
		gotoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is started with startActivity, so no result comes back to fill this form.
				Intent intent = new Intent(UpdateAddressActivity.this, AddressListActivity.class);
				startActivity(intent);
			}
		});
		sureTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed values overwrite the fields, so each retry sends the latest edited
				// text.
				name = nameEt.getText().toString().trim();
				phone = phoneEt.getText().toString().trim();
				address = addressEt.getText().toString().trim();
				// The checks run as an else-if chain, so only the first empty field gets a toast
				// and nothing is sent.
				if(StringUtil.isEmpty(name)){
					ToastUtil.showShort("收货人姓名不能为空");
				}else if(StringUtil.isEmpty(phone)){
					ToastUtil.showShort("收货人联系电话不能为空");
				}else if(StringUtil.isEmpty(address)){
					ToastUtil.showShort("收货地址不能为空");
				}else{
					showProgressDialog("数据提交中...");
					// The order id is sent exactly as received from the intent.
					AppBo.newInstance(mContext).saveOrderAddress(new DataCallBack(), orderId, name, phone, address);
				}
			}
		});
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_update_address;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			// A network error only dismisses the dialog, and the entered text stays for a retry.
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// The server's description is shown on both outcomes. Only success closes the
				// screen.
				ToastUtil.showShort(resp.getDesc());
				finish();
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}
	}
}
