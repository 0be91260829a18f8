/*
 * Runs a five-tab bottom navigation bar and the shopping-cart count badge shown with it. A tap on
 * any tab goes through one shared click listener, which sets all five icon and label pairs so that
 * only the tapped tab uses its "on" drawable and colour. It then passes the tapped view's id to
 * the hosting activity through TabChangeListener. Tabs four and five first check for a logged-in
 * user and open LoginActivity if there is none. Observers registered in initData let other code
 * switch tabs or refresh the badge, and onDestroyView removes them.
 */
package com.oblerel.project.base.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.base.BaseVPBFragment;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshBottomCarNumberMgr;
import com.oblerel.project.base.datamgr.RefreshHongbaoMgr;
import com.oblerel.project.base.datamgr.RefreshMoreFightMgr;
import com.oblerel.project.base.datamgr.RefreshQiandaoMgr;
import com.oblerel.project.base.datamgr.RefreshTab1Mgr;
import com.oblerel.project.base.datamgr.RefreshYoujianMgr;
import com.oblerel.project.base.entity.ShopCarEntity;
import com.oblerel.project.base.interfaces.TabChangeListener;

import java.util.List;

public class ModelA2BottomFragment extends BaseVPBFragment {

	private View tab1View;
	private View tab2View;
	private View tab3View;
	private View tab4View;
	private View tab5View;
	private ImageView tab1Iv;
	private ImageView tab2Iv;
	private ImageView tab3Iv;
	private ImageView tab4Iv;
	private ImageView tab5Iv;
	private TextView tab1Tv;
	private TextView tab2Tv;
	private TextView tab3Tv;
	private TextView tab4Tv;
	private TextView tab5Tv;
	/**
	 * Container for the cart badge: shown with the item count when the cart list has entries,
	 * hidden when it is empty or the request reports failure.
	 */
	private RelativeLayout bottomCarRL;
	private TextView bottomCarTV;
	/**
	 * Assigned in onAttach from the host activity, which must implement TabChangeListener.
	 */
	private TabChangeListener tabChangeListener;
	/**
	 * Kept as fields because onDestroyView must unregister the same instances that initData
	 * registered.
	 */
	private DataSetObserver tab1Observer, moreFightObserver, qiandaoObserver, carNumberObserver;

	@Override
	public void initComponents(View view) {
		tab1View = view.findViewById(R.id.tab_bottom_one_btn);
		tab2View = view.findViewById(R.id.tab_bottom_two_btn);
		tab3View = view.findViewById(R.id.tab_bottom_three_btn);
		tab4View = view.findViewById(R.id.tab_bottom_four_btn);
		tab5View = view.findViewById(R.id.tab_bottom_five_btn);
		tab1Iv = view.findViewById(R.id.tab_bottom_one_iv);
		tab2Iv = view.findViewById(R.id.tab_bottom_two_iv);
		tab3Iv = view.findViewById(R.id.tab_bottom_three_iv);
		tab4Iv = view.findViewById(R.id.tab_bottom_four_iv);
		tab5Iv = view.findViewById(R.id.tab_bottom_five_iv);
		tab1Tv = view.findViewById(R.id.tab_bottom_one_tv);
		tab2Tv = view.findViewById(R.id.tab_bottom_two_tv);
		tab3Tv = view.findViewById(R.id.tab_bottom_three_tv);
		tab4Tv = view.findViewById(R.id.tab_bottom_four_tv);
		tab5Tv = view.findViewById(R.id.tab_bottom_five_tv);
		bottomCarRL = view.findViewById(R.id.bottom_point_rl);
		bottomCarTV = view.findViewById(R.id.bottom_point_tv);
		// All five tabs share one listener, which tells them apart by comparing view identity
		// rather than ids.
		tab1View.setOnClickListener(oclListener);
		tab2View.setOnClickListener(oclListener);
		tab3View.setOnClickListener(oclListener);
		tab4View.setOnClickListener(oclListener);
		tab5View.setOnClickListener(oclListener);
	}

	private View.OnClickListener oclListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The value later passed to changeTab is the view's resource id, not a 0 to 4
			// position, so the host receives R.id.tab_bottom_one_btn even though the parameter is
			// named tabIndex.
			int id = v.getId();
			if (v == tab1View) {
				// Every branch sets all five pairs explicitly, so whichever tab was selected
				// before is switched off without tracking it.
				tab1Iv.setImageResource(R.drawable.tab_bottom_one_on);
				tab1Tv.setTextColor(getResources().getColor(
						R.color.tab_text_on));
				tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
				tab2Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
				tab3Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
				tab4Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
				tab5Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				changeTab(id);
			} else if (v == tab2View) {
				tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
				tab1Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab2Iv.setImageResource(R.drawable.tab_bottom_two_on);
				tab2Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_on));
				tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
				tab3Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
				tab4Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
				tab5Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				changeTab(id);
			} else if (v == tab3View) {
				tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
				tab1Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
				tab2Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab3Iv.setImageResource(R.drawable.tab_bottom_three_on);
				tab3Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_on));
				tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
				tab4Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
				tab5Tv.setTextColor(getResources()
						.getColor(R.color.tab_text_off));
				changeTab(id);
			} else if (v == tab4View) {
				// With no logged-in user the toast reads "Please log in first" and LoginActivity
				// starts. The bar's appearance stays as it was and the host is not told about any
				// tab change.
				if (MyApplication.user == null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is set on the intent before it starts LoginActivity
					// from the fragment's activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				} else {
					tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
					tab1Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
					tab2Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
					tab3Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					tab4Iv.setImageResource(R.drawable.tab_bottom_four_on);
					tab4Tv.setTextColor(getResources().getColor(
							R.color.tab_text_on));
					tab5Iv.setImageResource(R.drawable.tab_bottom_five_off);
					tab5Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					changeTab(id);
				}
			} else if (v == tab5View) {
				// Same login gate as tab four.
				if (MyApplication.user == null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				} else {
					tab1Iv.setImageResource(R.drawable.tab_bottom_one_off);
					tab1Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					tab2Iv.setImageResource(R.drawable.tab_bottom_two_off);
					tab2Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					tab3Iv.setImageResource(R.drawable.tab_bottom_three_off);
					tab3Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					tab4Iv.setImageResource(R.drawable.tab_bottom_four_off);
					tab4Tv.setTextColor(getResources().getColor(
							R.color.tab_text_off));
					tab5Iv.setImageResource(R.drawable.tab_bottom_five_on);
					tab5Tv.setTextColor(getResources().getColor(
							R.color.tab_text_on));
					changeTab(id);
					// After switching to tab five, both managers are notified, so any observers
					// registered on them receive onChanged.
					RefreshHongbaoMgr.newInstance().notifyDataSetChanged();
					RefreshYoujianMgr.newInstance().notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Turns tab one's icon and label on but does not turn the others off or call changeTab. Any
	 * other tab shown as selected keeps its "on" look.
	 */
	public void onMenuRecordBtn() {
		tab1Iv.setImageResource(R.drawable.tab_bottom_one_on);
		tab1Tv.setTextColor(getResources().getColor(R.color.tab_text_on));
	}

	/**
	 * Fails fast with a ClassCastException naming the activity if the host does not implement
	 * TabChangeListener. Because of that check, tabChangeListener can only be null before
	 * attachment.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			tabChangeListener = (TabChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement TabChangeListener");
		}
	}

	/**
	 * The null check skips the callback when the fragment is not attached yet, for example when a
	 * simulated click happens early.
	 */
	public void changeTab(int tabIndex) {
		if (tabChangeListener != null)
			tabChangeListener.onTabChange(tabIndex);
	}

	@Override
	public void initData() {
		// Each observer turns a manager notification into a simulated tap, so the switch runs the
		// same listener path as a real tap, including icon updates and changeTab.
		RefreshTab1Mgr.newInstance().registerDataSetObserver(
				tab1Observer = new DataSetObserver() {
					public void onChanged() {
						tab1View.performClick();
					}
				});
		
		RefreshMoreFightMgr.newInstance().registerDataSetObserver(
				moreFightObserver = new DataSetObserver() {
					public void onChanged() {
						tab2View.performClick();
					}
				});
		
		RefreshQiandaoMgr.newInstance().registerDataSetObserver(
				qiandaoObserver = new DataSetObserver() {
					public void onChanged() {
						// Because this goes through the tab-five branch, a notification with no
						// logged-in user opens LoginActivity instead of switching tabs. Tab one
						// and tab two have no such check.
						tab5View.performClick();
					}
				});
		// 购物车更新
		RefreshBottomCarNumberMgr.newInstance().registerDataSetObserver(
				carNumberObserver = new DataSetObserver() {
					public void onChanged() {
						// Starts an asynchronous cart request; the badge is updated later in
						// CarCallBack, not here.
						AppBo.newInstance(mContext).getShopCartList(
								new CarCallBack());
					}
				});
	}

	/**
	 * Handles the cart-list response. The progress and network-error callbacks do nothing, so a
	 * network error leaves the badge as it was.
	 */
	private class CarCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... values) {

		}

		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				// Expects the response data to be a JSON object whose "shopCartList" field holds
				// an array of cart entries.
				JSONObject jsonObj = JSONObject.parseObject(resp.getData());
				String data = jsonObj.getString("shopCartList");
				List<ShopCarEntity> datas = JsonUtil.jsonToArray(data,	ShopCarEntity[].class);
				Log.d("bottomCar :", datas.size() + "");
				if (datas != null) {
					// The badge shows the number of entries, not the total quantity. For example,
					// an array of three entries shows "3", while an empty array hides the badge.
					if (datas.size() == 0) {
						bottomCarRL.setVisibility(View.GONE);
					} else {
						bottomCarRL.setVisibility(View.VISIBLE);
						bottomCarTV.setText(datas.size() + "");
					}
				}
			} else {
				// A response that is not successful hides the badge instead of keeping a stale
				// count.
				bottomCarRL.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNetWorkError() {

		}

	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_model_a2_bottom;
	}

	@Override
	public void onDestroyView() {
		// Unregisters before calling super so that no notification reaches views that are being
		// torn down.
		RefreshTab1Mgr.newInstance().unregisterObserver(tab1Observer);
		RefreshMoreFightMgr.newInstance().unregisterObserver(moreFightObserver);
		RefreshQiandaoMgr.newInstance().unregisterObserver(qiandaoObserver);
		RefreshBottomCarNumberMgr.newInstance().unregisterObserver(carNumberObserver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// Any exception from the notification is swallowed, so a failed refresh cannot
			// interrupt onResume.
			RefreshBottomCarNumberMgr.newInstance().notifyDataSetChanged();
		}catch(Exception e){
			
		}
		
	}
}
