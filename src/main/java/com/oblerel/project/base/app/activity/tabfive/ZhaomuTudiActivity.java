/*
 * Shows a recruit-invite screen with a rule tab and a details tab that holds a paged list of
 * invited friends, plus a summary that is fetched once when the screen opens. initData wires the
 * click handlers and shows a progress dialog. It then clicks the rule tab in code, so the list
 * starts hidden, and requests the summary through FriendCallBack. Opening the details tab, pulling
 * to refresh and loading at the footer all go through loadMore, refresh and getFriendsByLevel to
 * DataCallBack, which hands the rows to refreshNewsList. The static currentPage is shared by these
 * steps: it picks the page to request and decides whether the results replace the list or are
 * appended to it.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.InviteFriendAdapter;
import com.oblerel.project.base.app.activity.common.PersonCenterActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.entity.FriendEntity;
import com.oblerel.project.base.entity.ServiceEntity;
import com.oblerel.project.base.utils.ShareUtils;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhaomuTudiActivity extends BaseVPBActivity {
	private TextView tvGetmoney;
	private TextView tvSuccess;
	private TextView tvRule;
	private TextView tvDetails;
	private View vRuleLine;
	private View vDetailsLine;
	private TextView tvPercent;
	private TextView tvNumber;
	private TextView tvWhy;
	private TextView tvHow;
	private TextView tvShare;
	/**
	 * Sent as the level parameter of getFriendsByLevel; the shown code only ever sets it to "1".
	 */
	private String level="1";
	private PullToRefreshListView mLsvMsgCenter;

	/**
	 * Page number of the latest list request. It is static, so every instance of this activity
	 * shares it. DataCallBack and refreshNewsList read it after the response arrives, and
	 * onNetWorkError steps it back.
	 */
	private static int currentPage = 1;

	private InviteFriendAdapter newsAdapter;

	@Override
	protected void initComponents() {
		tvGetmoney = (TextView) findView(R.id.zmtd_tv_getmoney);
		tvSuccess = (TextView) findView(R.id.zmtd_tv_success);
		tvRule = (TextView) findView(R.id.zmtd_tv_rule);
		tvDetails = (TextView) findView(R.id.zmtd_tv_details);
		vRuleLine = findViewById(R.id.zmtd_v_rule_line);
		vDetailsLine = findViewById(R.id.zmtd_v_details_line);
		tvPercent = (TextView) findView(R.id.zmtd_tv_percent);
		tvNumber = (TextView) findView(R.id.zmtd_tv_number);
		tvShare = (TextView) findView(R.id.zmtd_tv_share);
		tvWhy = (TextView) findView(R.id.zmtd_tv_why);
		tvHow = (TextView) findView(R.id.zmtd_tv_how);
	
		mLsvMsgCenter = findViewById(R.id.zmtd_lsv);
		// The footer loader stays hidden until a response returns a full page of 10 rows.
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);

		newsAdapter = new InviteFriendAdapter(this);
		mLsvMsgCenter.setRefreshAdapter(newsAdapter);

	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "招募徒弟");
		
		tvRule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLsvMsgCenter.setVisibility(View.GONE);
				tvRule.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
				vRuleLine.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
				tvDetails.setTextColor(mContext.getResources().getColor(R.color.black_text));
				vDetailsLine.setBackgroundColor(mContext.getResources().getColor(R.color.gray_line));
				
			}
		});
		
		tvDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLsvMsgCenter.setVisibility(View.VISIBLE);
				tvDetails.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
				vDetailsLine.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
				tvRule.setTextColor(mContext.getResources().getColor(R.color.black_text));
				vRuleLine.setBackgroundColor(mContext.getResources().getColor(R.color.gray_line));
				level = "1";
				loadMore(1);
			}
		});
		tvShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtils.getIntance().showShare("天天抢购","赶快来下载天天抢购app！我的推荐码："+MyApplication.user.id, Config.URL_SHOW_SHARE_CONTENT +MyApplication.user.id, "", "", "2");
			}
		});
		tvWhy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZhaomuTudiActivity.this,ZhaomuTudiWhyActivity.class);
				startActivity(intent);
			}
		});
		tvHow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZhaomuTudiActivity.this,ZhaomuTudiHowActivity.class);
				startActivity(intent);
			}
		});
		// Dismissed by whichever callback answers first; both FriendCallBack and DataCallBack
		// close it.
		showProgressDialog();
		// Runs the rule tab's listener, so the screen opens with the list hidden and the rule tab
		// highlighted before any data arrives.
		tvRule.performClick();
		AppBo.newInstance(mContext).friendsInfo(new FriendCallBack(), MyApplication.user.id);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_zhaomu_tudi;
	}

	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefreshFooter() {
			loadMore(2);
		}

		@Override
		public void onRefresh() {
			loadMore(1);
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click position counts header views, so the header count is subtracted to get the
			// adapter index; with one header, position 1 maps to item 0.
			FriendEntity entity = (FriendEntity) mLsvMsgCenter.getRefreshAdapter().getItem(
					position - mLsvMsgCenter.getRefreshableView().getHeaderViewsCount());
			Intent intent = new Intent(ZhaomuTudiActivity.this, PersonCenterActivity.class);
			intent.putExtra("user_id", entity.id);
			startActivity(intent);
		}
	};

	// mode 1 reloads from the first page, mode 2 loads the next page
	private void loadMore(int mode) {
		// Any other mode leaves currentPage as it is and repeats the request for the same page.
		switch (mode) {
		case 1:
			currentPage = 1;
			break;
		case 2:
			currentPage++;
			break;
		default:
			break;
		}
		refresh();
	}

	private void refresh() {
		// Uses level and currentPage as they stand at call time, so loadMore must update
		// currentPage before this runs.
		AppBo.newInstance(mContext).getFriendsByLevel(new DataCallBack(), level,currentPage);
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			List<FriendEntity> newsData = new ArrayList<FriendEntity>();

			// Status "0" is also accepted as success, even when isSuccess returns false.
			if (response.isSuccess()||(response.getStatus().equals("0"))) {
				JSONObject json=JSONObject.parseObject(response.getData());
				// Null when the response has no friendsList key; that case falls to the empty
				// branch below.
				JSONArray data=JSONArray.parseArray(json.getString("friendsList"));
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						JSONObject singleRow = data.getJSONObject(i);
						FriendEntity entity = JsonUtil.toObject(singleRow.toString(), FriendEntity.class);
						newsData.add(entity);
					}
					// A page with fewer than 10 rows is treated as the last one. For example, page
					// 3 returning 4 rows hides the footer and shows the end toast, while page 1
					// returning 4 rows hides the footer silently.
					if (data.size() < 10) {
							mLsvMsgCenter.hideFooterRefresh(true);
							mLsvMsgCenter.enableAutoRefreshFooter(false);
							if (currentPage != 1) {
								ToastUtil.showShort("到底了");
							}
					} else {
						mLsvMsgCenter.hideFooterRefresh(false);
						mLsvMsgCenter.enableAutoRefreshFooter(true);
					}
				} else {
					// An empty first page reports no data; an empty later page reports the end and
					// hides the footer.
					if (currentPage == 1) {
						ToastUtil.showShort("暂无数据");
					} else {
						ToastUtil.showShort("到底了");
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
					}
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}

			// Runs even after a failure or an empty page; when currentPage is 1, this clears the
			// list and adds nothing.
			refreshNewsList(newsData);
			// Both completion calls are made whichever gesture started the load, so the header and
			// the footer indicators are both reset.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			// The page that failed is asked for again by the next footer load.
			if (currentPage != 1) {
				currentPage--;
			}
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void progress(Object... values) {

		}
	}
	/**
	 * Page 1 clears the adapter's list and adds the new rows at the head; any other page appends
	 * them at the foot.
	 */
	private void refreshNewsList(List<FriendEntity> data) {
		if (currentPage == 1) {
			mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
			mLsvMsgCenter.getRefreshAdapter().notifyDataSetChanged();
			mLsvMsgCenter.addItemsToHead(data);
		} else {
			mLsvMsgCenter.addItemsToFoot(data);
		}
	}
	/**
	 * Fills the invite count and the commission percentage from the friendsInfo response requested
	 * in initData.
	 */
	private class FriendCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... values) {
			
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				JSONObject json=JSONObject.parseObject(response.getData());
				String friends_all=json.getString("friends_all");
				// friends_all is shown in two places: inside the HTML sentence and in the plain
				// count field.
				tvSuccess.setText(Html.fromHtml("成功邀请 "+" <font color=#F24F50>"+friends_all+"位"));
				tvNumber.setText(friends_all+"位");
				//解析兑换服务
				JSONArray arr=JSONArray.parseArray(json.getString("serviceList"));
				if (arr!=null&&arr.size()>0) {
					List<ServiceEntity> datas=JsonUtil.jsonToArray(json.getString("serviceList"), ServiceEntity[].class);
					// Each share value defaults to "0" when its type is absent from serviceList.
					// If a type appears more than once, the last entry wins.
					String divide_one="0";
					String buy_divide_one = "0";
					String divide_two="0";
					String buy_divide_two = "0";
					String divide_three="0";
					String buy_divide_three = "0";
					for (int i = 0; i < datas.size(); i++) {
						ServiceEntity entity=datas.get(i);
						if (entity.type.equals("divide_one")) {
							divide_one = entity.value;
						}
						else if (entity.type.equals("buy_divide_one")) {
							buy_divide_one = entity.value;
						}
						else if (entity.type.equals("divide_two")) {
							divide_two = entity.value;
						}
						else if (entity.type.equals("buy_divide_two")) {
							buy_divide_two = entity.value;
						}
						else if (entity.type.equals("divide_three")) {
							divide_three= entity.value;
						}
						else if (entity.type.equals("buy_divide_three")) {
							buy_divide_three = entity.value;
						}
					}
					// The value is treated as a fraction and multiplied by 100; for example,
					// buy_divide_one "0.5" becomes 50.0 and is shown as "50.0%". Only
					// buy_divide_one is displayed; the other parsed values go unused here.
					tvPercent.setText(Html.fromHtml("获得充值金额 "+" <font color=#F24F50>"+(Float.valueOf(buy_divide_one)*100)+"%<font color=#888888>"+"分成"));
				}
				
			}
			else {
				// The summary fields keep their layout defaults when the request fails.
				ToastUtil.showShort("数据加载失败");
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
		
	}

}
