/*
 * Lets the user change their nickname. A click on the button trims the input and rejects an empty
 * value with a toast. Otherwise it shows a progress dialog and sends updateUser for the
 * "nick_name" field. On success the callback copies the value into MyApplication.user and closes
 * the screen; on failure it shows the server's description. The nickName field carries the value
 * from the click to the callback.
 */
package com.oblerel.project.base.app.activity.tabfive.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

public class UpdateNickNameActivity extends BaseVPBActivity{

	private EditText nickEt;
	private Button btn;
	/**
	 * Holds the trimmed value of the latest request. The callback copies it into the shared user,
	 * so it must be set before the request goes out.
	 */
	private String nickName;
	@Override
	protected void initComponents() {
		nickEt = (EditText)findView(R.id.nickEt);
		btn = (Button)findView(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Because of the trim, input made only of spaces counts as empty and is rejected.
				 nickName = nickEt.getText().toString().trim();
				if(StringUtil.isEmpty(nickName)){
					ToastUtil.showShort("请输入新昵称");
				}else{
					showProgressDialog("上传中...");
					AppBo.newInstance(mContext).updateUser(new DataCallBack(), "nick_name", nickName, "1");
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "昵称修改");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_update_nick_name;
	}
	private class DataCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... obj) {
			
		}

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if(t.isSuccess()){
				ToastUtil.showShort("修改成功");
				// Keeps the shared in-memory user in step with what the server accepted.
				MyApplication.user.nick_name = nickName;
				finish();
			}else{
				ToastUtil.showShort(t.getDesc());
			}
		}

		@Override
		public void onNetWorkError() {
			// Only the dialog closes here. The screen stays open, so the user can tap the button
			// again.
			dismissProgressDialog();
		}
		
	}
}
