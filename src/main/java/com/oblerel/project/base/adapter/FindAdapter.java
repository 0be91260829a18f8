/*
 * Lists entries on the discover screen, each with an image, title, description and up to three
 * badge icons. getView reuses inflated rows, loads the image through the shared ImageLoader, and
 * shows each badge only when its flag is "y".
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.FindEntity;
import com.oblerel.project.base.utils.ImageLoader;

public class FindAdapter extends AbstractRefreshAdapter<FindEntity> {

	private Context mContext;

	public FindAdapter(Context c) {
		super(c);
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_fragment_find, null);
		}
		ImageView picIv = ViewHolder.get(convertView, R.id.item_fragment_find_img);
		ImageView hotIv = ViewHolder.get(convertView, R.id.item_fragment_find_iv_hot);
		ImageView newIv = ViewHolder.get(convertView, R.id.item_fragment_find_iv_new);
		ImageView zhuangxiangIv = ViewHolder.get(convertView, R.id.item_fragment_find_iv_zhuangxiang);
		TextView titleTv = ViewHolder.get(convertView, R.id.item_fragment_find_tv1);
		TextView descTv = ViewHolder.get(convertView, R.id.item_fragment_find_tv2);

		// The shared loader's failure image is reset on every bind, so failed loads here show the
		// shop placeholder.
		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.setDefaultFailImage(R.drawable.default_shop); // 设置图片加载出错显示默认图片

		FindEntity entity = getItem(position);
		// With no img, no load is started and the default shop image is shown.
		if (!StringUtil.isEmpty(entity.img)) {
			mImageLoader.loadUrl(picIv, entity.img);
		} else {
			picIv.setImageResource(R.drawable.default_shop);
		}
		titleTv.setText(entity.title);
		descTv.setText(entity.desc);
		// Each flag must equal "y" exactly to show its badge; anything else hides it. Both
		// branches set visibility because a recycled row may still show an earlier badge.
		if (entity.isHot.equals("y")) {
			hotIv.setVisibility(View.VISIBLE);
		} else {
			hotIv.setVisibility(View.GONE);
		}
		if (entity.isNew.equals("y")) {
			newIv.setVisibility(View.VISIBLE);
		} else {
			newIv.setVisibility(View.GONE);
		}
		if (entity.isZhuangxiang.equals("y")) {
			zhuangxiangIv.setVisibility(View.VISIBLE);
		} else {
			zhuangxiangIv.setVisibility(View.GONE);
		}

		return convertView;
	}

}
