/*
 * load sends fightId and the user id to getGoodsInfoData. InfoCallBack stores the reply in entity,
 * and initView draws the banner, status sections, countdown, winner, next-round link and my
 * numbers from it. The page reloads on onRestart and when the countdown ends. onClick reads entity
 * to build the intent for each button. Link buttons open other screens directly. Buying, the cart
 * and my numbers first check the login.
 */
package com.oblerel.project.base.app.activity.common;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.ShopDetailBannerAdapter;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.app.activity.tabfive.ShareMainActivity;
import com.oblerel.project.base.app.activity.tabthree.ZoushituBuyHistoryActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshBottomCarNumberMgr;
import com.oblerel.project.base.datamgr.RefreshCarMgr;
import com.oblerel.project.base.entity.AdvertEntity;
import com.oblerel.project.base.entity.DetailEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.widget.CountdownView;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One round (extra fight_id): its pictures, its progress, countdown or winner by status, my numbers,
 * buying, the cart, and links to the good's past rounds, the round's buyers and its share posts.
 */
public class ShopDetailActivity extends BaseVPBActivity implements View.OnClickListener {
	private String fightId;
	/**
	 * Null until the first successful reply. Each later successful reply replaces it, and onClick
	 * reads it.
	 */
	private DetailEntity entity;
	private ViewPager pager;
	private TextView titleTv, needTv, toastTv, winTv, nextTv, myNumTv;
	private ProgressBar shopBar;
	private ImageView winHeadIv;
	private CountdownView timerTv;

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "商品详情");
		fightId = getIntent().getStringExtra("fight_id");
		pager = findViewById(R.id.shop_detail_viewpager);
		titleTv = findViewById(R.id.tv_title);
		needTv = findViewById(R.id.tv_need);
		toastTv = findViewById(R.id.toastTv);
		winTv = findViewById(R.id.winTv);
		nextTv = findViewById(R.id.tv_next);
		myNumTv = findViewById(R.id.tv_my_num);
		shopBar = findViewById(R.id.shopBar);
		winHeadIv = findViewById(R.id.winHeadIv);
		timerTv = findViewById(R.id.timerTv);
		// One listener serves these eight views. onClick tells them apart by id.
		for (int id : new int[] { R.id.buy_now, R.id.add_car, R.id.car_iv, R.id.tv_my_num, R.id.tv_next,
				R.id.tv_history, R.id.tv_share, R.id.tv_joiner }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		showProgressDialog();
		load();
	}

	// Back from buying: my numbers and the progress have changed.
	@Override
	protected void onRestart() {
		super.onRestart();
		load();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer keeps its end listener from calling load for a screen that is already
		// closed.
		timerTv.stop();
		super.onDestroy();
	}

	private void load() {
		// With no logged-in user an empty id is sent. initView then shows a login prompt instead
		// of myFightList.
		AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(), fightId,
				MyApplication.user == null ? "" : MyApplication.user.id);
	}

	private class InfoCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp data) {
			dismissProgressDialog();
			// On failure entity keeps its last value and the views are left as they were.
			if (data.isSuccess()) {
				entity = JsonUtil.toObject(data.getData(), DetailEntity.class);
				initView();
			} else {
				ToastUtil.showShort("获取数据失败，请检查网络");
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	private void initView() {
		DetailEntity.GoodsFightEntity g = entity.goodsFightMap;
		// The banner adapter is built only on the first draw, so a reload does not reset the
		// pictures or the page the user is on.
		if (pager.getAdapter() == null) {
			List<AdvertEntity> imgs = new ArrayList<AdvertEntity>();
			// Uses good_imgs, or good_header when that is empty, split on commas. For example,
			// "a.jpg,b.jpg" gives two banner pages.
			for (String url : (StringUtil.isEmpty(g.good_imgs) ? g.good_header : g.good_imgs).split(",")) {
				imgs.add(new AdvertEntity(url));
			}
			pager.setAdapter(new ShopDetailBannerAdapter(this, imgs));
		}
		titleTv.setText("[第" + g.good_period + "期]" + g.good_name);
		// These three sections match the status strings 进行中, 倒计时 and 已揭晓. Any other status hides
		// all three.
		findViewById(R.id.ll_going).setVisibility("进行中".equals(g.status) ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_countdown).setVisibility("倒计时".equals(g.status) ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_win).setVisibility("已揭晓".equals(g.status) ? View.VISIBLE : View.GONE);
		// For example, need_people "100" and now_people "37" give the text 总需100人次，剩余63人次.
		int need = Integer.parseInt(g.need_people), now = Integer.parseInt(g.now_people);
		shopBar.setProgress(Integer.parseInt(g.progress));
		needTv.setText("总需" + need + "人次，剩余" + (need - now) + "人次");
		// Any running countdown is stopped before a possible restart, so a reload never leaves two
		// countdowns from different replies running.
		timerTv.stop();
		// The timer runs only when the status is 倒计时 and is_show_daojishi is "y". Otherwise the
		// server's daojishi_message is shown in its place.
		if ("倒计时".equals(g.status) && "y".equals(g.is_show_daojishi)) {
			timerTv.setVisibility(View.VISIBLE);
			toastTv.setText("");
			timerTv.start(Long.valueOf(g.daojishi_time));
			timerTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					// When the countdown reaches zero, the round is fetched again so its drawn
					// result can replace the countdown.
					load();
				}
			});
		} else {
			timerTv.setVisibility(View.GONE);
			toastTv.setText(g.daojishi_message);
		}
		// Winner details are filled in only when win_user is present. Otherwise the winner views
		// keep what they showed before.
		if (g.win_user != null) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_head);
			imageloader.loadUrl(winHeadIv, g.win_user.user_header);
			winTv.setText("获得者：" + g.win_user.nick_name + "（" + g.win_user.user_ip_address + "）\n本期参与："
					+ g.win_user.fight_time + "人次\n幸运号码：" + g.win_num + "\n揭晓时间：" + g.lottery_time);
		}
		// The link appears only if is_next is "y" and a next round object came with the reply.
		boolean next = "y".equals(g.is_next) && g.next_fight != null;
		nextTv.setVisibility(next ? View.VISIBLE : View.GONE);
		if (next) {
			nextTv.setText("第" + g.next_fight.good_period + "期正在进行中，立即前往 >");
		}
		if (MyApplication.user == null) {
			myNumTv.setText("登录后查看您的夺宝号码");
		} else if (entity.myFightList == null || entity.myFightList.isEmpty()) {
			myNumTv.setText("您还没有参与本期夺宝");
		} else {
			// Each number is added with a space before it. For example, 10000001 and 10000002 give
			// " 10000001 10000002".
			String nums = "";
			for (DetailEntity.MyFightEntity f : entity.myFightList) {
				nums += " " + f.fight_num;
			}
			myNumTv.setText("您参与了" + entity.myFightList.size() + "人次，夺宝号码：" + nums + "\n查看全部号码 >");
		}
	}

	@Override
	public void onClick(View v) {
		// The four link cases open their screens without a login check. The default branch handles
		// buy_now, add_car, car_iv and tv_my_num.
		DetailEntity.GoodsFightEntity g = entity.goodsFightMap;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_history:
			intent = new Intent(this, HistoryAnswerActivity.class);
			intent.putExtra("good_id", g.good_id);
			break;
		case R.id.tv_share:
			intent = new Intent(this, ShareMainActivity.class);
			intent.putExtra("from_type", 2);
			intent.putExtra("goods_fight_id", g.id);
			break;
		case R.id.tv_joiner:
			intent = new Intent(this, ZoushituBuyHistoryActivity.class);
			intent.putExtra("fight_id", g.id);
			break;
		case R.id.tv_next:
			intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("fight_id", g.next_fight.id);
			break;
		default:
			// Buying, the cart and my numbers need a logged-in user.
			if (MyApplication.user == null) {
				ToastUtil.showShort("请先登录");
				intent = new Intent(this, LoginActivity.class);
			} else if (v.getId() == R.id.car_iv) {
				intent = new Intent(this, ShopCarActivity.class);
			} else if (v.getId() == R.id.tv_my_num) {
				// If the user holds no numbers in this round, the tap opens nothing.
				if (entity.myFightList != null && !entity.myFightList.isEmpty()) {
					intent = new Intent(this, DuoBaoNumActivity.class);
					intent.putExtra("fight_id", g.id);
					intent.putExtra("user_id", MyApplication.user.id);
				}
			} else if (!"进行中".equals(g.status)) {
				ToastUtil.showShort("本期已满员，请参与最新一期");
			} else if (v.getId() == R.id.add_car) {
				// Adds one unit of this good, by good_id, to the cart.
				AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(), g.good_id, "1");
			} else {
				intent = new Intent(this, BuyNowActivity.class);
				// The round's id (g.id) is passed under the key good_id. last_num is the number of
				// people still needed, for example 100 − 37 = 63.
				intent.putExtra("good_id", g.id);
				intent.putExtra("single_price", g.good_single_price);
				intent.putExtra("last_num", Integer.parseInt(g.need_people) - Integer.parseInt(g.now_people));
			}
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private class AddCarCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp data) {
			// The server's message is shown whether the add succeeded or failed.
			ToastUtil.showShort(data.getDesc());
			if (data.isSuccess()) {
				// On success both the cart list and the bottom cart badge are told to refresh.
				RefreshCarMgr.newInstance().notifyDataSetChanged();
				RefreshBottomCarNumberMgr.newInstance().notifyDataSetChanged();
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_shop_detail;
	}
}
