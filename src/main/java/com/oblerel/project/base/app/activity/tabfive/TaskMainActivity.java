/*
 * Loads two task lists, money tasks and score tasks, from one taskIndex request and shows each in
 * a non-scrolling list with its own adapter. Tapping a row passes the task title to GoActivity,
 * which checks it against fixed substrings to pick the screen to open. Both adapters read the
 * coinTasks and jfTasks fields on every call, so the callback swaps in the new lists and then
 * notifies. getView rewrites titles on the shared entities, and GoActivity matches those rewritten
 * titles, so the order of rendering and clicking matters. Both the reward record and every task
 * require a logged-in MyApplication.user.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabone.ProductsListActivity;
import com.oblerel.project.base.app.activity.tabthree.NewsDetailActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.datamgr.RefreshQiandaoMgr;
import com.oblerel.project.base.entity.NewsEntity;
import com.oblerel.project.base.entity.TaskEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.utils.ShareUtils;
import com.oblerel.ui.tools.TopUtil;
import com.oblerel.widget.ListNoScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 任务大厅
 * 
 */
public class TaskMainActivity extends BaseVPBActivity implements AdapterView.OnItemClickListener {

	/**
	 * The top bar's right-hand text is reused as the link to the reward record.
	 */
	private TextView topRight;
	/**
	 * The item click uses the position directly as the index into coinTasks or jfTasks, with no header
	 * offset.
	 */
	private ListNoScrollView coinLv, jfLv;
	/**
	 * The callback replaces this list as a whole instead of filling it. The adapter sees the new
	 * list only because getCount and getView read the field each time.
	 */
	private List<TaskEntity> coinTasks = new ArrayList<TaskEntity>();
	private List<TaskEntity> jfTasks = new ArrayList<TaskEntity>();
	private CoinAdapter coinAdapter;
	private TaskAdapter jfAdapter;

	@Override
	protected void initComponents() {
		topRight = findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("奖励记录");
		coinLv = findViewById(R.id.coinTaskLV);
		jfLv = findViewById(R.id.jfTaskLV);
		coinAdapter = new CoinAdapter();
		jfAdapter = new TaskAdapter();
		coinLv.setAdapter(coinAdapter);
		jfLv.setAdapter(jfAdapter);

		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no logged-in user, the screen shows a toast and opens LoginActivity with
				// FLAG_ACTIVITY_NEW_TASK instead of the record.
				if (MyApplication.user == null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(TaskMainActivity.this,JiangLiHistoryActivity.class);
					startActivity(intent);
				}
			}
		});

		
		// One listener serves both lists, and onItemClick tells them apart by the parent view.
		coinLv.setOnItemClickListener(this);
		jfLv.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "任务大厅");

		showProgressDialog();
		AppBo.newInstance(mContext).taskIndex(new DataCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_task_main;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == coinLv) {
			// The title read here may already have been rewritten by CoinAdapter.getView.
			TaskEntity taskEntity = coinTasks.get(position);
			GoActivity(taskEntity.title);
		} else if (parent == jfLv) {
			TaskEntity taskEntity = jfTasks.get(position);
			GoActivity(taskEntity.title);
		}
	}

	/**
	 * Checks run in order, and the first substring that matches wins. A title that matches none
	 * does nothing. For example, a coin task sent as "邀请好友" is shown as "招募徒弟" and lands in the
	 * invite branch.
	 */
	private void GoActivity(String title) {
		if (MyApplication.user == null) {
			ToastUtil.showShort("请先登录");
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			if (title.contains("充值")) {
				startActivity(new Intent(mContext,ChongZhiMainActivity.class));
			} else if (title.contains("新手红包")) {
				Intent intent = new Intent(mContext,NewsDetailActivity.class);
				NewsEntity newsEntity = new NewsEntity();
				// Opens a news page for a fixed id appended to Config.urlBase.
				newsEntity.url = Config.urlBase + "newsContentInfo.jhtml?id=131";
				intent.putExtra("news_entity", newsEntity);
				startActivity(intent);
			} else if (title.contains("每日参与")) {
				Intent intent = new Intent(mContext,ProductsListActivity.class);
				// The product list opens with the title "全部商品" and an empty tab_id.
				intent.putExtra("title", "全部商品");
				intent.putExtra("tab_id", "");
				startActivity(intent);
			} else if (title.contains("晒单赢积分") || title.contains("晒单最高获得8元")) {
				Intent intent = new Intent(mContext,ShareMainActivity.class);
				// from_type 1 with the current user's id makes ShareMainActivity request that
				// user's posts. The branch below sends from_type 0 and no id.
				intent.putExtra("from_type", 1);
				intent.putExtra("user_id", MyApplication.user.id);
				startActivity(intent);
			} else if (title.contains("晒单分享积分")) {
				Intent intent = new Intent(mContext,ShareMainActivity.class);
				intent.putExtra("from_type", 0);
				startActivity(intent);
			} else if (title.contains("邀请好友") || title.contains("招募徒弟")) {
				// 发送邀请
				startActivity(new Intent(mContext, ZhaomuTudiActivity.class));
			} else if (title.contains("每日分享")) {
				// The share text and link both carry the user id as the referral code. The
				// trailing arguments are passed as they stand.
				ShareUtils
						.getIntance()
						.showShare(
								"天天抢购",
								"赶快来下载天天抢购app！我的推荐码：" + MyApplication.user.id,
								Config.URL_SHOW_SHARE_CONTENT + MyApplication.user.id,
								"", "", "2");
			} else if (title.contains("每日签到")) {
				// Notifies RefreshQiandaoMgr listeners and closes this screen instead of opening a
				// new one.
				RefreshQiandaoMgr.newInstance().notifyDataSetChanged();
			 	finish();
			}
		}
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
			if (resp.isSuccess()) {
				JSONObject object = JSONObject.parseObject(resp.getData());
				// A missing or empty list key keeps the previous list in place.
				if (!StringUtil.isEmpty(object.getString("taskMoneyList"))) {
					coinTasks = JsonUtil.jsonToArray(
							object.getString("taskMoneyList"),
							TaskEntity[].class);
				}
				if (!StringUtil.isEmpty(object.getString("taskScoreList"))) {
					jfTasks = JsonUtil.jsonToArray(
							object.getString("taskScoreList"),
							TaskEntity[].class);
				}
				// Both adapters are notified even when only one list changed.
				coinAdapter.notifyDataSetChanged();
				jfAdapter.notifyDataSetChanged();
			} else {
				// A failed response or a network error leaves both lists as they were.
				ToastUtil.showShort("获取任务失败");
			}
		}
	}

	/**
	 * Binds coinTasks rows to item_act_task_main views, reusing convertView and looking up
	 * children through ViewHolder.
	 */
	private class CoinAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coinTasks.size();
		}

		@Override
		public Object getItem(int position) {
			return coinTasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_act_task_main, null);
			}
			ImageView iconIv = ViewHolder.get(convertView, R.id.iv_4);
			TextView titleTv = ViewHolder.get(convertView, R.id.titleTv);
			TextView contentTv = ViewHolder.get(convertView, R.id.contentTv);
			TaskEntity taskEntity = coinTasks.get(position);
			// These renames change the entity stored in coinTasks, so later clicks and redraws see
			// the new title.
			if (taskEntity.title.equals("邀请好友")) {
				taskEntity.title = "招募徒弟";
			} else if (taskEntity.title.equals("晒单赢积分")) {
				taskEntity.title = "晒单最高获得8元";
			}
			// Any row whose remark contains "签到" becomes the sign-in task with a local icon. The
			// title check below then skips the network image for it.
			if (taskEntity.remark.contains("签到")) {
				taskEntity.title = "每日签到";
				iconIv.setImageResource(R.drawable.cont_qiandao);
			}
			if (!taskEntity.title.equals("每日签到")) {
				// ImageLoader is a shared instance, so the fail image is set again before each
				// load.
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.setDefaultFailImage(R.drawable.default_shop);
				imageLoader.loadUrl(iconIv, taskEntity.img);
			}
			titleTv.setText(taskEntity.title);
			contentTv.setText(taskEntity.remark);
			return convertView;
		}
	}

	/**
	 * Binds jfTasks rows with the same layout and the same title rewrites as CoinAdapter.
	 */
	private class TaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jfTasks.size();
		}

		@Override
		public Object getItem(int position) {
			return jfTasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_act_task_main, null);
			}
			ImageView iconIv = ViewHolder.get(convertView, R.id.iv_4);
			TextView titleTv = ViewHolder.get(convertView, R.id.titleTv);
			TextView contentTv = ViewHolder.get(convertView, R.id.contentTv);
			TaskEntity taskEntity = jfTasks.get(position);
			// Rows without an image URL fall back to default_shop. Sign-in rows keep their local icon.
			if (!StringUtil.isEmpty(taskEntity.img) && !taskEntity.remark.contains("签到")) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.setDefaultFailImage(R.drawable.default_shop);
				imageLoader.loadUrl(iconIv, taskEntity.img);
			} else {
				iconIv.setImageResource(R.drawable.default_shop);
			}
			// As in CoinAdapter, these renames persist on the entity stored in jfTasks.
			if (taskEntity.title.equals("邀请好友")) {
				taskEntity.title = "招募徒弟";
			} else if (taskEntity.title.equals("晒单赢积分")) {
				taskEntity.title = "晒单最高获得8元";
			}
			if (taskEntity.remark.contains("签到")) {
				taskEntity.title = "每日签到";
				iconIv.setImageResource(R.drawable.cont_qiandao);
			}
			if (!taskEntity.title.equals("每日签到")) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.setDefaultFailImage(R.drawable.default_shop);
				imageLoader.loadUrl(iconIv, taskEntity.img);
			}
			titleTv.setText(taskEntity.title);
			contentTv.setText(taskEntity.remark);
			return convertView;
		}
	}
}
