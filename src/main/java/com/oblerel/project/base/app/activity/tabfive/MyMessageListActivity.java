/*
 * Lists the user's messages page by page through RecordPageCallBack, reading the "messageList"
 * array. Tapping a message opens its href in AdvertBannerWebViewActivity. After each reply, the
 * subclassed callback writes the adapter's item count to shared preferences as
 * "message_yet_number". initData loads page 1 behind a progress dialog. A pull-down reloads page 1
 * and the footer loads the next page.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.MessageEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;


/**
 * 我的消息: the messages of getMessageInfoList, paged. The number shown is kept as
 * "message_yet_number", against which the "me" tab decides its unread dot.
 */
public class MyMessageListActivity extends BaseVPBActivity {

	private PullToRefreshListView mLsv;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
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
		mLsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions count the list's header views, so the header count is subtracted
				// to index the adapter. With one header, a tap at position 3 is item 2.
				MessageEntity entity = (MessageEntity) mLsv.getRefreshAdapter().getItem(
						position - mLsv.getRefreshableView().getHeaderViewsCount());
				// A message without an href opens nothing.
				if (!StringUtil.isEmpty(entity.href)) {
					Intent intent = new Intent(mActivity, AdvertBannerWebViewActivity.class);
					intent.putExtra("advert_href", entity.href);
					intent.putExtra("advert_title", entity.title);
					startActivity(intent);
				}
			}
		});
		mLsv.setRefreshAdapter(new MessageAdapter(this));
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "我的消息");
		showProgressDialog();
		loadMore(1);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_my_message_list;
	}

	// 1 reloads from the first page, 2 loads the next one
	private void loadMore(int mode) {
		// currentPage moves here, before the request, so the callback is built with the page being
		// asked for.
		currentPage = mode == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getMessageInfoList(new RecordPageCallBack<MessageEntity>(this, mLsv, "messageList", MessageEntity.class, currentPage) {
			@Override
			public void call(BaseResp resp) {
				// super.call runs first, so the adapter already holds the new page when its size
				// is stored. After two full pages of 10 rows, the stored count is 20. After a
				// failed reply, the unchanged count is stored again.
				super.call(resp);
				// Every message shown counts as read.
				SharedPreferencesUtil.setInteger(mContext, "message_yet_number", mLsv.getRefreshAdapter().getItemList().size());
			}
		}, currentPage);
	}

	/** One row: title above time. */
	private static class MessageAdapter extends AbstractRefreshAdapter<MessageEntity> {

		private Context mContext;

		MessageAdapter(Context c) {
			super(c);
			mContext = c;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Uses the platform two-line item, with text1 for the title and text2 for the
				// time.
				convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
			}
			MessageEntity entity = getItem(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.title);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.create_time);
			return convertView;
		}
	}
}
