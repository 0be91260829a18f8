/*
 * Shows the user's profile tab. It fills labels from the shared MyApplication.user, sends each
 * tapped row to its screen, and runs the daily sign-in. initComponents binds views and click
 * handlers, and initData registers four DataSetObservers on refresh managers. When a manager
 * notifies, its observer either redraws from the cached user, reloads the user from the server, or
 * fetches ticket and message lists whose callbacks toggle badge views. onResume redraws from the
 * cached user, and onDestroyView unregisters the same four observer instances, so initData must
 * run before it.
 */
package com.oblerel.project.base.app.fragment.tabfive;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.LogUtils;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.setting.AppSettingMainActivity;
import com.oblerel.project.base.app.activity.setting.SuggestionActivity;
import com.oblerel.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.oblerel.project.base.app.activity.tabfive.DaZhuanPanActivity;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoHistoryActivity;
import com.oblerel.project.base.app.activity.tabfive.JiFenMainActivity;
import com.oblerel.project.base.app.activity.tabfive.MyMessageListActivity;
import com.oblerel.project.base.app.activity.tabfive.ShareMainActivity;
import com.oblerel.project.base.app.activity.tabfive.TaskMainActivity;
import com.oblerel.project.base.app.activity.tabfive.WinHistoryActivity;
import com.oblerel.project.base.app.activity.tabfive.YouHuiQuanActivity;
import com.oblerel.project.base.app.activity.tabfive.ZhaomuTudiActivity;
import com.oblerel.project.base.app.activity.tabfive.ZiLiaoSetMainActivity;
import com.oblerel.project.base.app.activity.tabone.CommonQuestionActivity;
import com.oblerel.project.base.app.base.BaseVPBFragment;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshHongbaoMgr;
import com.oblerel.project.base.datamgr.RefreshUserMsgMgr;
import com.oblerel.project.base.datamgr.RefreshUserUIMsgMgr;
import com.oblerel.project.base.datamgr.RefreshYoujianMgr;
import com.oblerel.project.base.entity.UserEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.widget.CircularImage;

/**
 * 功能描述：主界面Tab5a
 *
 */
public class TabFiveAFragment extends BaseVPBFragment implements View.OnClickListener {

	/**
	 * Acts as both a label and the sign-in button; initView enables it only while user_is_sign is
	 * "n".
	 */
	private TextView signTv;
	private CircularImage headerIv;
	private TextView tv_userid;
	private TextView nick_name;
	private TextView tv_level;
	private TextView jifen;
	private TextView yue;
	/**
	 * Shown, with hongbaoTV holding the count, when HongbaoCallBack receives a non-empty ticket
	 * list.
	 */
	private RelativeLayout hongbaoRL;
	private TextView hongbaoTV;
	/**
	 * Unread-message marker, toggled by YoujianCallBack against the message count stored in shared
	 * preferences.
	 */
	private ImageView youjianIV;
	/**
	 * Kept in fields so onDestroyView can unregister exactly the instances that initData
	 * registered.
	 */
	private DataSetObserver userMsgObserver, userUIObserver, hongbaoObserver, youjianObserver;

	@Override
	public void initComponents(View view) {
		// Every row uses this fragment as its listener, and onClick tells them apart by view id.
		view.findViewById(R.id.view12).setOnClickListener(this);
		view.findViewById(R.id.view11).setOnClickListener(this);
		view.findViewById(R.id.view10).setOnClickListener(this);
		view.findViewById(R.id.view9).setOnClickListener(this);
		view.findViewById(R.id.view8).setOnClickListener(this);
		view.findViewById(R.id.view7).setOnClickListener(this);
		view.findViewById(R.id.view6).setOnClickListener(this);
		view.findViewById(R.id.view5).setOnClickListener(this);
		view.findViewById(R.id.view4).setOnClickListener(this);
		view.findViewById(R.id.view3).setOnClickListener(this);
		view.findViewById(R.id.view2).setOnClickListener(this);
		view.findViewById(R.id.view1).setOnClickListener(this);
		view.findViewById(R.id.iv_msg).setOnClickListener(this);
		view.findViewById(R.id.chongzhi).setOnClickListener(this);

		// The sign label and the header image are also click targets, so they get listeners as
		// well as field references.
		signTv = view.findViewById(R.id.qiandao);
		signTv.setOnClickListener(this);
		headerIv = view.findViewById(R.id.header_iv);
		headerIv.setOnClickListener(this);
		tv_userid = view.findViewById(R.id.tv_userid);
		nick_name = view.findViewById(R.id.nick_name);
		tv_level = view.findViewById(R.id.tv_level);
		jifen = view.findViewById(R.id.jifen);
		yue = view.findViewById(R.id.yue);
		hongbaoRL = view.findViewById(R.id.hongbao_rl_point);
		hongbaoTV = view.findViewById(R.id.hongbao_tv);
		youjianIV = view.findViewById(R.id.youjian_iv);
	}

	@Override
	public void initData() {
		// Each observer stays registered until the view is destroyed. A notify on RefreshUserMsgMgr
		// reloads the user from the server, and DataCallBack then redraws the view.
		RefreshUserMsgMgr.newInstance().registerDataSetObserver(
				userMsgObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						AppBo.newInstance(mContext).getUserData(
								new DataCallBack(), MyApplication.user.id);
					}
				});
		// Unlike userMsgObserver, this one makes no request and only redraws from whatever
		// MyApplication.user already holds.
		RefreshUserUIMsgMgr.newInstance().registerDataSetObserver(
				userUIObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						initView();
					}
				});
		//用户获取红包数量提醒
		RefreshHongbaoMgr.newInstance().registerDataSetObserver(
				hongbaoObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						// Only the size of the returned ticket list is used, to set the badge
						// count.
						AppBo.newInstance(getActivity()).getMyTicketList(new HongbaoCallBack(), "1", 0);
					}
				});
		// 未读消息提醒
		RefreshYoujianMgr.newInstance().registerDataSetObserver(
				youjianObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						// YoujianCallBack decides the marker from the size of the returned list,
						// not from its contents.
						AppBo.newInstance(mContext).getMessageInfoList(new YoujianCallBack(), 1);
					}
				});
	}

	/**
	 * Reads MyApplication.user on every call, so it shows whatever DataCallBack or SignCallBack
	 * last stored there. When there is no user, the labels fall back to fixed placeholders.
	 */
	private void initView() {
		if (MyApplication.user != null) {
			tv_userid.setText("ID：" + MyApplication.user.id);
			if (StringUtil.isEmpty(MyApplication.user.nick_name)) {
				nick_name.setText("未设置");
			} else {
				nick_name.setText(MyApplication.user.nick_name);
			}
			// 加载用户头像
			if (!StringUtil.isEmpty(MyApplication.user.user_header)) {
				// Runs on every redraw, including each onResume, so the avatar is requested again
				// each time the tab comes back.
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.SDCardCacheCLear();
				imageloader.setDefaultFailImage(R.drawable.default_head);
				imageloader.loadUrl(headerIv,
						MyApplication.user.user_header);// 加载头像
			} else {
				// 如果没有头像，加载默认的本地头像
				headerIv.setImageResource(R.drawable.default_head);
			}
			// Only "n" counts as not yet signed. Any other value, such as the "y" that
			// SignCallBack sets, shows the signed text and disables the button.
			if (MyApplication.user.user_is_sign.equals("n")) {
				signTv.setText("每日签到");
				signTv.setEnabled(true);
			} else {
				signTv.setText("已签到");
				signTv.setEnabled(false);
			}

			tv_level.setText(MyApplication.user.level_name);
			jifen.setText("积分:" + MyApplication.user.user_score);
			yue.setText("余额:" + MyApplication.user.user_money + "元");
		} else {
			tv_userid.setText("ID：");
			nick_name.setText("未设置");
			signTv.setText("每日签到");
			tv_level.setText("LV0");
			jifen.setText("积分:" + 0);
			yue.setText("余额:" + 0 + "元");
		}

	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_five_a;
	}

	/**
	 * Most ids just open an activity. Sign-in instead makes a network call, and the share row
	 * first checks for a user.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.view12) {
			// 设置
			Intent intent = new Intent(getActivity(),
					AppSettingMainActivity.class);
			startActivity(intent);
		} else if (id == R.id.view11) {
			// 意见反馈
			Intent intent11 = new Intent(getActivity(),
					SuggestionActivity.class);
			startActivity(intent11);
		} else if (id == R.id.view10) {
			// 帮助中心
			Intent intent10 = new Intent(getActivity(),
					CommonQuestionActivity.class);
			startActivity(intent10);
		} else if (id == R.id.view9) {
			// 做任务
			Intent intent9 = new Intent(getActivity(), TaskMainActivity.class);
			startActivity(intent9);
		} else if (id == R.id.view8) {
			// 大转盘
			Intent intent8 = new Intent(getActivity(), DaZhuanPanActivity.class);
			startActivity(intent8);
		} else if (id == R.id.view7) {
			// 兑换优惠券
			Intent intent7 = new Intent(getActivity(), YouHuiQuanActivity.class);
			// YouHuiQuanActivity is told it was not opened from the shop.
			intent7.putExtra("is_shop", false);
			startActivity(intent7);
		} else if (id == R.id.view6) {
			// 积分排行榜
			Intent intent6 = new Intent(getActivity(), JiFenMainActivity.class);
			// Both the ranking row and the spending row open JiFenMainActivity; jifen_type 0 or 1
			// tells it which mode to show.
			intent6.putExtra("jifen_type", 0);
			startActivity(intent6);
		} else if (id == R.id.view5) {
			// 消费兑换
			Intent intent5 = new Intent(getActivity(), JiFenMainActivity.class);
			intent5.putExtra("jifen_type", 1);
			startActivity(intent5);
		} else if (id == R.id.view4) {
			// 招募小徒
			Intent intent4 = new Intent(getActivity(),
					ZhaomuTudiActivity.class);
			startActivity(intent4);
		} else if (id == R.id.view3 && MyApplication.user == null) {
			// 分享有礼 shows the user's own shares, so it needs a user first.
			ToastUtil.showShort("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else if (id == R.id.view3) {
			// 分享有礼
			Intent intent3 = new Intent(getActivity(), ShareMainActivity.class);
			// Passes from_type 1 and the current user's id so the share screen knows whose shares
			// to show.
			intent3.putExtra("from_type", 1);
			intent3.putExtra("user_id", MyApplication.user.id);
			startActivity(intent3);
		} else if (id == R.id.view2) {
			// 中标记录
			Intent intent2 = new Intent(getActivity(),
					WinHistoryActivity.class);
			startActivity(intent2);
		} else if (id == R.id.view1) {
			// 夺宝记录
			Intent intent1 = new Intent(getActivity(),
					DuoBaoHistoryActivity.class);
			startActivity(intent1);
		} else if (id == R.id.iv_msg) {
			// 消息
			Intent intent_msg = new Intent(getActivity(),
					MyMessageListActivity.class);
			startActivity(intent_msg);
		} else if (id == R.id.qiandao) {
			// 签到
			showProgressDialog("签到中...");
			AppBo.newInstance(mContext).signIn(new SignCallBack());
		} else if (id == R.id.header_iv) {
			// 资料设置
			Intent intent_zlsz = new Intent(getActivity(),ZiLiaoSetMainActivity.class);
			startActivity(intent_zlsz);
		} else if (id == R.id.chongzhi) {
			// 用户充值
			Intent intent_cz = new Intent(getActivity(),ChongZhiMainActivity.class);
			startActivity(intent_cz);
		}
	}

	/**
	 * On success it updates the sign state locally and at once, then asks for a full user reload.
	 * On failure it shows the server's description.
	 */
	private class SignCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// Set before the reload so that any initView run in between already shows the
				// signed state instead of re-enabling the button.
				MyApplication.user.user_is_sign = "y";
				signTv.setText("已签到");
				signTv.setEnabled(false);
				// This triggers userMsgObserver, which fetches the user again; DataCallBack then
				// replaces MyApplication.user and redraws the score and balance.
				RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
				// The success data is expected to be a JSON object whose alertData string is shown
				// as a toast.
				JSONObject json=JSONObject.parseObject(resp.getData());
				String alertStr=json.getString("alertData");
				ToastUtil.showShort(alertStr);
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void progress(Object... values) {
		}
	}

	/**
	 * Only a status of "0" replaces the cached user, but initView runs either way, so a failed
	 * reply just redraws the old user. A network error leaves the view untouched.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.getStatus().equals("0")) {
				MyApplication.user = JsonUtil.toObject(resp.getData(),
						UserEntity.class);
			}
			initView();
		}

		@Override
		public void onNetWorkError() {
		}

		@Override
		public void progress(Object... values) {
		}
	}

	@Override
	public void onResume() {
		// Redrawing here picks up changes made while other screens were open, such as a new
		// nickname or header.
		super.onResume();
		initView();
	}

	@Override
	public void onDestroyView() {
		// Removes the four observers before the view goes away, so later notifications no longer
		// touch this fragment's views.
		RefreshUserMsgMgr.newInstance().unregisterObserver(userMsgObserver);
		RefreshUserUIMsgMgr.newInstance().unregisterObserver(userUIObserver);
		RefreshHongbaoMgr.newInstance().unregisterObserver(hongbaoObserver);
		RefreshYoujianMgr.newInstance().unregisterObserver(youjianObserver);
		super.onDestroyView();
	}
	
	/**
	 * 用户获取红包列表
	 *
	 */
	private class HongbaoCallBack implements HttpCallBack<BaseResp>{
		@Override
		public void call(BaseResp resp) {
			// Either isSuccess or status "0" counts as success. For example, a ticketList of 3
			// entries makes the badge visible with the text "3". A missing or empty list leaves
			// the badge as it was.
			if(resp.isSuccess()||resp.getStatus().equals("0")){
				JSONObject json = JSONObject.parseObject(resp.getData());
				JSONArray gList = JSONArray.parseArray(json.getString("ticketList"));
				if(gList!=null&&gList.size()>0){
					hongbaoRL.setVisibility(View.VISIBLE);
					hongbaoTV.setText("" + gList.size());
					LogUtils.d("aaaaaaaaaaaaa" + gList.size());
				}
			}
		}

		@Override
		public void onNetWorkError() {
		}

		@Override
		public void progress(Object... values) {
		}
	}
	
	/**
	 * 获取消息数量
	 *
	 */
	private class YoujianCallBack implements HttpCallBack<BaseResp>{
		@Override
		public void call(BaseResp resp) {
			if(resp.isSuccess()||resp.getStatus().equals("0")){
				JSONObject json = JSONObject.parseObject(resp.getData());
				JSONArray gList = JSONArray.parseArray(json.getString("messageList"));
				if(gList!=null&&gList.size()>0){
					// Defaults to 0 when nothing is stored, so any non-empty list then shows the
					// marker.
					int message_yet_number = SharedPreferencesUtil.getInteger(mContext, "message_yet_number", 0); // 本地消息数量
					// For example, 5 messages against a stored 3 shows the marker, while 3 against
					// 3 hides it. An empty or missing list changes nothing.
					if (gList.size() > message_yet_number) {
						youjianIV.setVisibility(View.VISIBLE);
					} else {
						youjianIV.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		@Override
		public void onNetWorkError() {
		}

		@Override
		public void progress(Object... values) {
		}
	}
}
