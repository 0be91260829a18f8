/*
 * Lets the user write a post with a title, a body and pictures for the round given by the
 * "share_id" extra. Each picture picked in AlbumSelectActivity comes back as a Bitmap and is kept
 * in uploading. UpImageBo sends it on a background thread. photoHandler then records the returned
 * URL in imgUrls and adds a thumbnail before the last child of picsLl. publish checks the title
 * and body, then sends publishFightBask with the URLs joined by commas, and DataCallBack closes
 * the screen on success.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.lg.AlbumSelectActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.bo.UpImageBo;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单: publishes a post on the won round "share_id" with a title, a text and the pictures picked
 * through AlbumSelectActivity, each uploaded as soon as it is picked.
 */
public class PublishShareActivity extends BaseVPBActivity {

	private EditText titleEt, contentEt;
	private LinearLayout picsLl;
	/**
	 * URLs of uploaded pictures in upload order. A failed upload adds nothing, so the thumbnails
	 * and the URLs stay in step.
	 */
	private List<String> imgUrls = new ArrayList<String>();
	private Bitmap uploading;// the picture whose upload is running

	@Override
	protected void initComponents() {
		titleEt = findViewById(R.id.et_title);
		contentEt = findViewById(R.id.et_content);
		picsLl = findViewById(R.id.ll_pics);
		findViewById(R.id.tv_add_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 12345 is the request code that onActivityResult matches.
				startActivityForResult(new Intent(mActivity, AlbumSelectActivity.class), 12345);
			}
		});
		findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "晒单");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 12345 && resultCode == RESULT_OK) {
			// The picker returns the picture itself in the "data" extra, not a path to it.
			uploading = data.getParcelableExtra("data");
			showProgressDialog("图片上传中...");
			// The upload runs off the UI thread, and its result comes back only through
			// photoHandler.
			new Thread() {
				@Override
				public void run() {
					UpImageBo.newInstance(mContext).uploadImg(MyApplication.user.id, photoHandler, uploading, 2);
				}
			}.start();
		}
	}

	/**
	 * Gets the upload's result on the UI thread: what > 0 with the reply JSON, whose "data" is the
	 * picture's URL.
	 */
	private Handler photoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.what > 0) {
				// Only the reply's "data" string is kept.
				imgUrls.add(JSONObject.parseObject((String) msg.obj).getString("data"));
				ImageView iv = new ImageView(mActivity);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(uploading);
				// A new thumbnail copies the layout params of the first child, so it matches that
				// child's size, and adds an 8-pixel right margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picsLl.getChildAt(0).getLayoutParams());
				lp.rightMargin = 8;
				// Inserting at childCount - 1 keeps the existing last child at the end. With one
				// child present, the first thumbnail goes to index 0.
				picsLl.addView(iv, picsLl.getChildCount() - 1, lp);
			} else {
				ToastUtil.showShort("图片上传失败");
			}
		}
	};

	private void publish() {
		String title = titleEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
		if (StringUtil.isEmpty(title)) {
			ToastUtil.showShort("标题不能为空");
		} else if (StringUtil.isEmpty(content)) {
			ToastUtil.showShort("内容不能为空");
		} else {
			showProgressDialog("数据提交中...");
			// Pictures are optional. With none the joined string is empty, and with two it reads
			// "url1,url2".
			AppBo.newInstance(mContext).publishFightBask(new DataCallBack(), getIntent().getStringExtra("share_id"),
					title, content, TextUtils.join(",", imgUrls));
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_publish_share;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			ToastUtil.showShort(resp.getDesc());
			if (resp.isSuccess()) {
				// The screen closes only after a successful publish. On failure the typed text and
				// the pictures stay.
				finish();
			}
		}
	}
}
