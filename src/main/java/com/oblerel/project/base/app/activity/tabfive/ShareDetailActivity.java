/*
 * Shows one shared-win post fetched by its "bask_id" extra. initData sends the request;
 * DataCallBack parses "baskMap" into entity and, when that works, calls initView to fill the text
 * views and the image grid. Tapping a grid cell opens ImageBrowserActivity with every image URL
 * and the tapped position. The top-right "分享" button shares the post, but only once entity has
 * been loaded.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.ImageBrowserActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ImgEntity;
import com.oblerel.project.base.entity.ShareEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.utils.ShareUtils;
import com.oblerel.ui.tools.TopUtil;
import com.oblerel.widget.GridNoScrollView;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends BaseVPBActivity {
	/**
	 * Read from the intent in initComponents and sent with the request in initData.
	 */
	private String baskId;
	private TextView titleTv, nickTv, creatTimeTv, goodTv, joinTv, luckyNumTv,
			periodTimeTv, contentTv;
	/**
	 * Null until a successful response is parsed; the share button and initView both depend on it.
	 */
	private ShareEntity entity;
	private GridNoScrollView gridView;

	@Override
	protected void initComponents() {
		baskId = getIntent().getStringExtra("bask_id");
		titleTv = findViewById(R.id.titleTv);
		nickTv = findViewById(R.id.nickTv);
		creatTimeTv = findViewById(R.id.creatTimeTv);
		goodTv = findViewById(R.id.goodTv);
		joinTv = findViewById(R.id.joinTv);
		luckyNumTv = findViewById(R.id.luckyNumTv);
		periodTimeTv = findViewById(R.id.periodTimeTv);
		contentTv = findViewById(R.id.contentTv);
		gridView = findViewById(R.id.gridview);

		TextView topRight = findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("分享");
		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the load completes, or after it fails, a tap does nothing.
				if (entity != null) {

					ShareUtils.getIntance().showShare("中奖啦！中奖啦！", entity.title,
							entity.share_url, "", entity.id,"1");
				}
			}
		});

	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "晒单详情");
		showProgressDialog();
		// The dialog is dismissed at the start of DataCallBack.call, or on a network failure.
		AppBo.newInstance(mContext).getBaskContent(new DataCallBack(), baskId);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_share_detail;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				JSONObject json = JSONObject.parseObject(response.getData());

				// A missing "baskMap" key or a failed conversion leaves entity null, and the
				// failure toast below is shown.
				entity = JsonUtil.toObject(json.getString("baskMap"),
						ShareEntity.class);
				if (entity != null) {
					initView();
				} else {
					ToastUtil.showShort("数据加载失败");
				}
			} else {
				ToastUtil.showShort("数据加载失败");
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	/**
	 * Assumes entity is not null; it is called only after that check in DataCallBack.
	 */
	public void initView() {
		titleTv.setText(entity.title);
		// If the nickname is null or empty, the user id is shown instead.
		if (StringUtil.isEmpty(entity.nick_name)) {
			nickTv.setText(entity.user_id);
		} else {
			nickTv.setText(entity.nick_name);
		}
		creatTimeTv.setText(entity.create_time);
		// For example, period 7 and name "Watch" give "(第7期)Watch".
		goodTv.setText("(第" + entity.good_period + "期)" + entity.good_name);
		joinTv.setText(entity.count_num + "人次");
		luckyNumTv.setText(entity.win_num);
		periodTimeTv.setText(entity.lottery_time);
		contentTv.setText(entity.content);
		List<ImgEntity> mDataList = new ArrayList<ImgEntity>();
		// imgs is a comma-separated URL list and empty pieces are skipped, so "a.jpg,,b.jpg" gives
		// two cells. With no imgs, no adapter is set and the grid stays empty.
		if (!StringUtil.isEmpty(entity.imgs)) {
			String[] picS = entity.imgs.split(",");
			for (int i = 0; i < picS.length; i++) {
				if (!StringUtil.isEmpty(picS[i])) {
					ImgEntity ie = new ImgEntity(picS[i]);
					mDataList.add(ie);
				}
			}
			GAdapter gAdapter = new GAdapter(mContext, mDataList);
			gridView.setAdapter(gAdapter);
		}
	}

	/**
	 * Keeps its own context and list; both shadow the outer activity's names inside this class.
	 */
	private class GAdapter extends BaseAdapter {
		private Context mContext;
		private List<ImgEntity> mDataList = new ArrayList<ImgEntity>();

		public GAdapter(Context context, List<ImgEntity> dataList) {
			mContext = context;
			mDataList = dataList;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses the recycled cell when there is one, and inflates item_my_share_g only when
			// there is none.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_my_share_g,
						null);
			}
			final ImageView imageIv = ViewHolder.get(convertView,
					R.id.item_grid_image);
			ImgEntity ie = mDataList.get(position);
			// A cell with an empty URL shows default_shop; otherwise default_shop serves as the
			// fail image for the load.
			if (!StringUtil.isEmpty(ie.imgUrl)) {

				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.setDefaultFailImage(R.drawable.default_shop);
				imageloader.loadUrl(imageIv, ie.imgUrl);
			} else {
				imageIv.setImageResource(R.drawable.default_shop);
			}

			// The click handler is attached again on every bind, so a reused cell always opens the
			// position it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShareDetailActivity.this,
							ImageBrowserActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The browser gets the URLs of the cells, so the position matches.
					String[] urls = new String[mDataList.size()];
					for (int i = 0; i < urls.length; i++) {
						urls[i] = mDataList.get(i).imgUrl;
					}
					intent.putExtra("image_browser_imgs", urls);
					// ImageBrowserActivity reads the position under "iamge_browser_id".
					intent.putExtra("iamge_browser_id", position);
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}
	}
}
