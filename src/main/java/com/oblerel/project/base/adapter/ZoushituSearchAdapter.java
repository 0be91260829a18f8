/*
 * Shows ShopEntity items as item_shop_common rows. Each row has an image, a period-and-name title,
 * a progress bar, the total needed and the remaining count. Tapping the row or its addCarTv button
 * opens ZoushituActivity for that entity, or sends the user to LoginActivity when
 * MyApplication.user is null. The list is held by reference and indexed on each getView.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabthree.ZoushituActivity;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZoushituSearchAdapter extends BaseAdapter {
	
	private List<ShopEntity> data = new ArrayList<ShopEntity>();
	private Context mContext;
	
	public ZoushituSearchAdapter(Context context, List<ShopEntity> data) {
		super();
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null ) {
	        convertView = View.inflate(mContext, R.layout.item_shop_common, null);
	    }
	    ImageView picIv = ViewHolder.get(convertView, R.id.picIv);
	    TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
	    ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
	    TextView addCarTv = ViewHolder.get(convertView, R.id.addCarTv);
	    TextView totalTv = ViewHolder.get(convertView, R.id.totalTv);
	    TextView enableNumTv = ViewHolder.get(convertView, R.id.enableNumTv);
	    
	    // The entity is final so the click listeners created below can capture it. The listeners
	    // are set again on every getView, so a recycled row always points at its current entity.
	    final ShopEntity entity = data.get(position);
	    // 加载网络图片
	    if (!StringUtil.isEmpty(entity.good_header)) {
			// An empty good_header skips the network load and shows default_shop directly.
			// Otherwise default_shop is also registered as the image to show if loading fails.
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(picIv, entity.good_header);
		} else {
			// 当图片不存在，加载默认图片
			picIv.setImageResource(R.drawable.default_shop);
		}
	    titleTv.setText("第" + entity.good_period + "期," + entity.good_name);
	    // progress and the people counts are parsed as integers. A non-numeric or null string
	    // throws here, and the exception leaves getView before the row is returned.
	    shopBar.setProgress(Integer.valueOf(entity.progress));
	    totalTv.setText("总需 " + entity.need_people);
	    // The remaining count is need_people minus now_people, so "100" and "37" show "63". The
	    // leading "" turns the int into text, so setText does not treat it as a resource id.
	    enableNumTv.setText(""+(Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people)));
	    addCarTv.setText("查看走势");
		addCarTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK is set on both intents because mContext may not be an
				// Activity, and Android requires a new task to start an activity from such a
				// context.
				if (MyApplication.user == null) { 
					ToastUtil.showShort("请先登录");
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent_login);
				} else {
					Intent intent = new Intent(mContext, ZoushituActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("fight_id", entity.id);
					intent.putExtra("good_id", entity.good_id);
					mContext.startActivity(intent);
				}
			}
		});
		// This does the same as the button above, so tapping anywhere on the row behaves like
		// tapping addCarTv.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.user == null) { 
					ToastUtil.showShort("请先登录");
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent_login);
				} else {
					Intent intent = new Intent(mContext, ZoushituActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("fight_id", entity.id);
					intent.putExtra("good_id", entity.good_id);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
