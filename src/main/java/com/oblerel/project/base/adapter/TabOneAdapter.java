/*
 * Binds a list of ShopEntity items into item_tab_one rows, each with a picture, a name and a
 * percentage progress bar. Tapping a row opens ShopDetailActivity with the item's id as
 * "fight_id". Tapping the cart icon sends a logged-out user to LoginActivity; otherwise it asks
 * AppBo to add the item to the shopping cart. AddCarCallBack handles the reply: it toasts the
 * server's description and, on success, notifies the cart and bottom cart-count refresh managers.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshBottomCarNumberMgr;
import com.oblerel.project.base.datamgr.RefreshCarMgr;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TabOneAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so later changes
	 * the caller makes to that list appear after notifyDataSetChanged.
	 */
	private List<ShopEntity> data = new ArrayList<ShopEntity>();

	public TabOneAdapter(Context mContext, List<ShopEntity> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_tab_one, null);
		}

		// Every child below is set again on each bind, because a recycled convertView still holds
		// the previous item's values and click listeners.
		ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView kjjdTv = ViewHolder.get(convertView, R.id.kjjdTv);
		ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
		ImageView addCartIv = ViewHolder.get(convertView, R.id.addCartIv);

		final ShopEntity entity = data.get(position);

		// ImageLoader is a shared instance, so the fail image is set on it before each load; an
		// empty header URL skips loading and shows the default picture directly.
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(iv_pic, entity.good_header);
		} else {
			iv_pic.setImageResource(R.drawable.default_shop);
		}

		tv_title.setText(entity.good_name);
		// progress feeds both the label and the bar, e.g. 45 gives "45%" and a bar at 45; if
		// progress is a string, Integer.valueOf throws on anything that is not a decimal integer.
		kjjdTv.setText(entity.progress + "%");
		shopBar.setProgress(Integer.valueOf(entity.progress));

		addCartIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null MyApplication.user is treated as logged out, so the user gets the "please
				// log in first" toast and LoginActivity opens instead of the cart request.
				if (MyApplication.user == null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				} else {
					Log.e("cdj", "商品id：" + entity.good_id);
					// The request carries the good's id and single price, and each tap creates a
					// fresh AddCarCallBack to receive the reply.
					AppBo.newInstance(mContext).addShopCart(
							new AddCarCallBack(), entity.good_id,
							entity.good_single_price);		
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				// The entity's id, not good_id, is what the detail screen receives.
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Both branches toast the server's desc, but only a successful response notifies the refresh
	 * managers so the cart list and the bottom cart badge reload. progress and onNetWorkError are
	 * empty, so a network error produces no message.
	 */
	private class AddCarCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			if (response.isSuccess()) {
				ToastUtil.showShort(response.getDesc());
				//刷新购物车
				RefreshCarMgr.newInstance().notifyDataSetChanged();
				//刷新底部购物车数量
				RefreshBottomCarNumberMgr.newInstance().notifyDataSetChanged();
			} else {
				ToastUtil.showShort(response.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}

	}

}
