/*
 * Shows the user's level page. initData sets the title, shows a progress dialog and asks AppBo for
 * level info, passing the inner callback. On a successful response the data is parsed into a
 * LevelEntity. Its total score, the points still needed and its rank fill the two text views as
 * HTML with highlighted numbers, and its score rules fill the list. On failure a toast appears and
 * both texts are cleared; the dialog is dismissed on every response and on network error.
 */
package com.oblerel.project.base.app.activity.tabfive.person;

import android.text.Html;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.base.BaseAdapterHelper;
import com.oblerel.project.base.adapter.base.MyBaseAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.LevelEntity;
import com.oblerel.ui.tools.TopUtil;
import com.oblerel.widget.ListNoScrollView;

public class MyLevelDetailActivity extends BaseVPBActivity {
	private TextView descTv, sortTv;
	private ListNoScrollView listView;

	@Override
	protected void initComponents() {
		descTv = findViewById(R.id.descTv);
		sortTv = findViewById(R.id.sortTv);
		listView = findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "我的等级");
		showProgressDialog();
		AppBo.newInstance(mContext).getUserLevelInfoData(new DataCallBack());
	}

	/**
	 * Receives the reply to the request sent in initData and writes into the views assigned in
	 * initComponents.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (t.isSuccess()) {
				LevelEntity entity = JsonUtil.toObject(t.getData(),
						LevelEntity.class);
				// If parsing yields null, the dialog is still dismissed but no view changes and no
				// toast appears.
				if (entity != null) {
					// Html.fromHtml turns the font tags into coloured spans, so the two numbers
					// stand out. The values are joined in exactly as the entity holds them.
					descTv.setText(Html.fromHtml("当前成长值为<font color=#ff783d>"
							+ entity.user_score_all
							+ "</font>,升至下一级还差<font color=#ff783d>"
							+ entity.differ_score + "</font>点成长值！"));
					sortTv.setText(Html
							.fromHtml("<font color=#ff783d>"
									+ entity.level_order + "</font>排名"));
					// Each rule row from item_level_rule shows only the rule's remark text in
					// ruleTv.
					listView.setAdapter(new MyBaseAdapter<LevelEntity.ScoreRuleEntity>(
							mContext, R.layout.item_level_rule,
							entity.scoreRuleList) {
						@Override
						protected void convert(BaseAdapterHelper helper,
								LevelEntity.ScoreRuleEntity item) {
							helper.setText(R.id.ruleTv, item.remark);
						}
					});
				}
			} else {
				ToastUtil.showShort("加载失败");
				descTv.setText("");
				sortTv.setText("");
			}
		}

		@Override
		public void onNetWorkError() {
			// A network error only closes the dialog, so the views keep their layout text and the
			// user sees no message.
			dismissProgressDialog();
		}

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_my_level_detail;
	}
}
