/*
 * Shows the user's profile and opens a separate screen for each editable field. onResume re-reads
 * the global MyApplication.user each time, so edits made in those screens appear on return.
 * Changing the avatar picks an image through AlbumSelectActivity under request code 12345. The
 * returned bitmap is uploaded on a background thread, photoHandler receives the result and calls
 * updateUser with the new URL, and UpdateCallBack then stores that URL on the global user, reloads
 * the image and asks RefreshUserUIMsgMgr to refresh. headerStr carries the URL from the handler to
 * the callback.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.lg.AlbumSelectActivity;
import com.oblerel.project.base.app.activity.tabfive.person.AddressListActivity;
import com.oblerel.project.base.app.activity.tabfive.person.BindAlipayActivity;
import com.oblerel.project.base.app.activity.tabfive.person.MyLevelDetailActivity;
import com.oblerel.project.base.app.activity.tabfive.person.UpdateNickNameActivity;
import com.oblerel.project.base.app.activity.tabfive.person.UpdateTelActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.bo.UpImageBo;
import com.oblerel.project.base.datamgr.RefreshUserUIMsgMgr;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.ui.tools.TopUtil;

public class ZiLiaoSetMainActivity extends BaseVPBActivity implements View.OnClickListener{
	private ImageView headerIv;
	private TextView userId;
	private TextView nickTv;
	private TextView levelTv;
	private TextView telTv;
	/**
	 * Holds the uploaded image URL from photoHandler until UpdateCallBack applies it to the global
	 * user.
	 */
	private String headerStr;
	
	@Override
	protected void initComponents() {
		headerIv= findViewById(R.id.share_icon);
		findViewById(R.id.shareBtn).setOnClickListener(this);
		
		userId= findViewById(R.id.userId);
		
		findViewById(R.id.nickView).setOnClickListener(this);
		nickTv= findViewById(R.id.nickTv);
		
		findViewById(R.id.levelView).setOnClickListener(this);
		levelTv= findViewById(R.id.levelTv);
		
		telTv= findViewById(R.id.telTv);
		findViewById(R.id.telView).setOnClickListener(this);
		findViewById(R.id.addressView).setOnClickListener(this);
		findViewById(R.id.bindAlipay).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "个人资料");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refilled on every resume rather than once in initData, so values changed by the edit
		// screens show after returning.
		initView();
	}
	private void initView() {
		// An empty header URL falls back to the default drawable instead of a network load.
		if (!StringUtil.isEmpty(MyApplication.user.user_header)) {
			ImageLoader imageloader=ImageLoader.getInstance();
			imageloader.SDCardCacheCLear();
			imageloader.setDefaultFailImage(R.drawable.default_head);
			imageloader.loadUrl(headerIv, MyApplication.user.user_header);
		}else {
			headerIv.setImageResource(R.drawable.default_head);
		}
		userId.setText(MyApplication.user.id);
		nickTv.setText(MyApplication.user.nick_name);
		levelTv.setText(MyApplication.user.level_name);
		telTv.setText(MyApplication.user.user_tel);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_zi_liao_set_main;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.shareBtn:
			intent= new Intent(this, AlbumSelectActivity.class);
			// Started through mActivity with code 12345, which onActivityResult matches.
			mActivity.startActivityForResult(intent, 12345);
			break;
		case R.id.nickView:
			intent= new Intent(this, UpdateNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.levelView:
			intent= new Intent(this, MyLevelDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.telView:
			intent= new Intent(this, UpdateTelActivity.class);
			startActivity(intent);
			break;
		case R.id.addressView:
			intent= new Intent(this, AddressListActivity.class);
			startActivity(intent);
			break;
			
		case R.id.bindAlipay:
			intent= new Intent(this, BindAlipayActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only that request code with RESULT_OK proceeds; a cancelled pick does nothing.
		if(requestCode==12345&&resultCode==RESULT_OK){
			final Bitmap bitmap=data.getParcelableExtra("data");
			showProgressDialog("头像上传中...");
			// The upload runs off the main thread, and UpImageBo reports back through
			// photoHandler.
			new Thread(){
				@Override
				public void run(){
					UpImageBo.newInstance(mContext).uploadImg(MyApplication.user.id, photoHandler,bitmap, 1);
				}
			}.start();
		}
	}
	/**
	 * Created without an explicit Looper while the activity is constructed, so it binds to the
	 * main thread and can touch views and start the updateUser request.
	 */
	Handler photoHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
				// A positive what means the upload worked; obj is then a JSON string whose "data"
				// field is the image URL.
				if(msg.what>0){
					dismissProgressDialog();
					JSONObject json = JSONObject.parseObject((String) msg.obj);
					headerStr=json.getString("data");			 
					Log.e("ZiLiaoSet", "header_url:"+headerStr);			
					// Saves the new URL to the server-side user as the user_header field;
					// UpdateCallBack handles the reply.
					AppBo.newInstance(mContext).updateUser(new UpdateCallBack(), "user_header", headerStr, "1");
				}else{
					dismissProgressDialog();
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
	};
	
	private class UpdateCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			// Success here is judged only by status "0".
			if (response.getStatus().equals("0")) {
				ToastUtil.showShort("上传成功");
				// An empty URL leaves the stored header unchanged, but the refresh below still
				// runs.
				if (!StringUtil.isEmpty(headerStr)) {
					MyApplication.user.user_header=headerStr;
					if (!StringUtil.isEmpty(MyApplication.user.user_header)) {
						ImageLoader imageloader=ImageLoader.getInstance();
						imageloader.SDCardCacheCLear();
						imageloader.setDefaultFailImage(R.drawable.default_head);
						imageloader.loadUrl(headerIv, MyApplication.user.user_header);
					}else {
						headerIv.setImageResource(R.drawable.default_head);
					}
				}
				//刷新
				RefreshUserUIMsgMgr.newInstance().refreshData();
			}else {
				// On failure the global user keeps its old header.
				ToastUtil.showShort("上传失败");
			}
		}

		@Override
		public void onNetWorkError() {
			
		}

		@Override
		public void progress(Object... values) {
			
		}
		
	}
	

}
