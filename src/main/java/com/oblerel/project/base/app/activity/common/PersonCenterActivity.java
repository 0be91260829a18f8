/*
 * Shows another user's rounds on two tabs: the rounds they bought into and the rounds they won.
 * Each tab is a pull-to-refresh list with its own adapter and page counter. Both lists load
 * together when the screen opens, and the bought-into tab is shown first. Pulling a list, or
 * loading at its footer, goes back through loadMore. loadMore picks which endpoint and which
 * counter to use by checking which list made the call.
 */
package com.oblerel.project.base.app.activity.common;

import android.view.View;
import android.widget.TextView;

import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.PersonDBJLaAdapter;
import com.oblerel.project.base.adapter.PersonZJJLAdapter;
import com.oblerel.project.base.app.activity.tabfive.RecordPageCallBack;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

/**
 * Another user's records (extra "user_id"): the rounds he bought into and the rounds he won,
 * one list per tab.
 */
public class PersonCenterActivity extends BaseVPBActivity implements View.OnClickListener {

	/**
	 * Read once from the "user_id" extra and sent with every request for both lists.
	 */
	private String userId;
	private TextView dbjlTv, zjjlTv;
	private PullToRefreshListView dbjlLsv, zjjlLsv;
	/**
	 * Page counters, one per list, starting at 1. loadMore resets a counter or advances it.
	 */
	private int dbjlPage = 1, zjjlPage = 1;

	@Override
	protected void initComponents() {
		userId = getIntent().getStringExtra("user_id");
		dbjlTv = findViewById(R.id.tv_dbjl);
		zjjlTv = findViewById(R.id.tv_zjjl);
		dbjlTv.setOnClickListener(this);
		zjjlTv.setOnClickListener(this);
		// The bought-into adapter gets the user id. The won adapter is built from the activity
		// alone.
		dbjlLsv = initList(R.id.lsv_dbjl);
		dbjlLsv.setRefreshAdapter(new PersonDBJLaAdapter(this, userId));
		zjjlLsv = initList(R.id.lsv_zjjl);
		zjjlLsv.setRefreshAdapter(new PersonZJJLAdapter(this));
	}

	/**
	 * Both lists share this setup. The listener captures lsv, so loadMore can tell which list
	 * asked by comparing it with the two fields.
	 */
	private PullToRefreshListView initList(int id) {
		final PullToRefreshListView lsv = findViewById(id);
		lsv.hideFooterRefresh(true);
		lsv.enableAutoRefreshFooter(false);
		lsv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				loadMore(lsv, 2);
			}

			@Override
			public void onRefresh() {
				loadMore(lsv, 1);
			}
		});
		return lsv;
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "TA的记录");
		showProgressDialog();
		// Both lists are requested up front, so switching tabs shows loaded data and does not wait
		// for a request.
		loadMore(dbjlLsv, 1);
		loadMore(zjjlLsv, 1);
		// Selects the bought-into tab by running the same code a tap on its label runs.
		onClick(dbjlTv);
	}

	/**
	 * @param flag 1刷新，2滚动加载
	 */
	private void loadMore(PullToRefreshListView lsv, int flag) {
		if (lsv == dbjlLsv) {
			// A refresh resets the counter to 1. A footer load moves it on: 1, then 2 after one
			// scroll, then back to 1 after a pull. The same number goes to both the request and
			// the callback.
			dbjlPage = flag == 1 ? 1 : dbjlPage + 1;
			// An empty status asks for the rounds of every status.
			AppBo.newInstance(mContext).getFightRecordInfoList(new RecordPageCallBack<ShopEntity>(this, lsv,
					"fightRecordList", ShopEntity.class, dbjlPage), userId, "", dbjlPage);
		} else {
			zjjlPage = flag == 1 ? 1 : zjjlPage + 1;
			AppBo.newInstance(mContext).getFightWinRecordList(new RecordPageCallBack<WinEntity>(this, lsv,
					"fightWinRecordList", WinEntity.class, zjjlPage), userId, zjjlPage);
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than the bought-into label selects the won tab. Only these two labels
		// have this listener.
		boolean dbjl = v == dbjlTv;
		dbjlLsv.setVisibility(dbjl ? View.VISIBLE : View.GONE);
		zjjlLsv.setVisibility(dbjl ? View.GONE : View.VISIBLE);
		dbjlTv.setTextColor(getResources().getColor(dbjl ? R.color.tab_text_on : R.color.tab_text_off));
		zjjlTv.setTextColor(getResources().getColor(dbjl ? R.color.tab_text_off : R.color.tab_text_on));
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_person_center;
	}
}
