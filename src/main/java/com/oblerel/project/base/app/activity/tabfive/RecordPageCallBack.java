/*
 * Turns a paged list reply into rows of the PullToRefreshListView's adapter and ends both refresh
 * indicators afterwards. The page number fixed at construction decides whether the rows replace
 * the list or extend it.
 */
package com.oblerel.project.base.app.activity.tabfive;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (10 rows) of a record list: the rows under key, parsed as cls, replace the list on
 * page 1 and are appended on later pages. Fewer than 10 rows end the paging.
 */
public class RecordPageCallBack<T> implements HttpCallBack<BaseResp> {

	private BaseVPBActivity activity;
	private PullToRefreshListView lsv;
	private String key;
	private Class<T> cls;
	private int page;

	public RecordPageCallBack(BaseVPBActivity activity, PullToRefreshListView lsv, String key, Class<T> cls, int page) {
		this.activity = activity;
		this.lsv = lsv;
		this.key = key;
		this.cls = cls;
		this.page = page;
	}

	@Override
	public void progress(Object... obj) {
	}

	@Override
	public void onNetWorkError() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void call(BaseResp resp) {
		activity.dismissProgressDialog();
		// A reply whose status is "0" is parsed as well, even when isSuccess is false.
		if (resp.isSuccess() || resp.getStatus().equals("0")) {
			JSONArray arry = JSONObject.parseObject(resp.getData()).getJSONArray(key);
			List<T> list = new ArrayList<T>();
			// A missing key leaves the list empty instead of failing.
			for (int i = 0; arry != null && i < arry.size(); i++) {
				list.add(JsonUtil.toObject(arry.getJSONObject(i).toString(), cls));
			}
			// With exactly 10 rows the footer stays on, so the next load may return 0 rows and
			// then shows the end notice.
			lsv.hideFooterRefresh(list.size() < 10);
			lsv.enableAutoRefreshFooter(list.size() >= 10);
			if (list.isEmpty() && page == 1) {
				ToastUtil.showShort("暂无数据");
			} else if (list.size() < 10 && page != 1) {
				ToastUtil.showShort("到底了");
			}
			if (page == 1) {
				// Page 1 clears the adapter's items first, so a pull-down refresh does not
				// duplicate rows.
				lsv.getRefreshAdapter().getItemList().clear();
				lsv.addItemsToHead(list);
			} else {
				lsv.addItemsToFoot(list);
			}
		} else {
			ToastUtil.showShort("数据请求失败");
		}
		// Runs after both branches, so the footer and header indicators stop even after a failed
		// request.
		lsv.onRefreshFooterComplete();
		lsv.onRefreshComplete();
	}
}
