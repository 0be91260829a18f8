/*
 * Shows the user's coupons in two tabs, unused and used or expired, and redeems a typed coupon
 * number. It keeps its own data list behind YouHuiQuanAdapter, and its DataCallBack does the
 * paging itself. Clicking a tab sets type and the adapter flag, recolours the tabs and reloads
 * page 1. A successful addTicketById clears the input and clicks the unused tab.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.YouHuiQuanAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.CardEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券: the user's coupons of getMyTicketList, unused (type "1") or used/expired (type "2"),
 * paged; a coupon number typed in is redeemed with addTicketById.
 */
public class YouHuiQuanActivity extends BaseVPBActivity implements View.OnClickListener {

	private PullToRefreshListView mLsv;
	private TextView usableTv, usedTv;
	private EditText codeEt;
	/**
	 * Backing list of the adapter. It is cleared on page 1 and appended to on later pages, always
	 * in place.
	 */
	private List<CardEntity> data = new ArrayList<CardEntity>();
	private YouHuiQuanAdapter adapter;
	/**
	 * "1" means unused and "2" means used or expired. It stays set for the footer's later pages.
	 */
	private String type;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		usableTv = findViewById(R.id.tv_usable);
		usedTv = findViewById(R.id.tv_used);
		codeEt = findViewById(R.id.et_code);
		usableTv.setOnClickListener(this);
		usedTv.setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		mLsv = findViewById(R.id.lsv_common);
		mLsv.hideFooterRefresh(true);
		mLsv.enableAutoRefreshFooter(false);
		mLsv.setScrollingWhileRefreshingEnabled(false);
		mLsv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				loadMore(2);
			}

			@Override
			public void onRefresh() {
				loadMore(1);
			}
		});
		adapter = new YouHuiQuanAdapter(this, data);
		mLsv.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "优惠券");
		usableTv.performClick();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_you_hui_quan;
	}

	@Override
	public void onClick(View v) {
		// The add button shares this listener with both tabs, so it is handled first and returns
		// before the tab logic runs.
		if (v.getId() == R.id.btn_add) {
			String id = codeEt.getText().toString().trim();
			if (StringUtil.isEmpty(id)) {
				ToastUtil.showShort("请输入优惠券编号");
				return;
			}
			showProgressDialog();
			AppBo.newInstance(mContext).addTicketById(new AddCallBack(), id);
			return;
		}
		type = v == usableTv ? "1" : "2";
		// The unused ones look like cont_youhui_wei (flag 0), the others like cont_youhui.
		adapter.setFlag(v == usableTv ? 0 : 1);
		usableTv.setTextColor(getResources().getColor(v == usableTv ? R.color.tab_text_on : R.color.tab_text_off));
		usedTv.setTextColor(getResources().getColor(v == usedTv ? R.color.tab_text_on : R.color.tab_text_off));
		showProgressDialog();
		loadMore(1);
	}

	// 1 reloads from the first page, 2 loads the next one
	private void loadMore(int mode) {
		// A pull-down or tab switch resets to page 1. A footer refresh goes from page n to n + 1.
		currentPage = mode == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getMyTicketList(new DataCallBack(), type, currentPage);
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// The "ticketList" string is parsed as an array of CardEntity.
				List<CardEntity> rows = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData()).getString("ticketList"), CardEntity[].class);
				// Fewer than 10 rows is the last page.
				mLsv.hideFooterRefresh(rows.size() < 10);
				mLsv.enableAutoRefreshFooter(rows.size() >= 10);
				// currentPage is read when the reply arrives. loadMore set it before sending, so
				// it is the page this reply answers.
				if (rows.isEmpty() && currentPage == 1) {
					ToastUtil.showShort("暂无数据");
				} else if (rows.size() < 10 && currentPage != 1) {
					ToastUtil.showShort("到底了");
				}
				// Page 1 replaces the list, so switching tabs drops the other tab's coupons. Later
				// pages append.
				if (currentPage == 1) {
					data.clear();
				}
				data.addAll(rows);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			// Both refresh indicators are ended even after a failed request.
			mLsv.onRefreshFooterComplete();
			mLsv.onRefreshComplete();
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void progress(Object... obj) {
		}
	}

	private class AddCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			ToastUtil.showShort(resp.getDesc());
			if (resp.isSuccess()) {
				codeEt.setText("");
				// Switches to the unused tab and reloads its page 1, whichever tab was showing.
				usableTv.performClick();
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void progress(Object... obj) {
		}
	}
}
