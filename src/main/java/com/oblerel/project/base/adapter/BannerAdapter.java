/*
 * Feeds advert banners into a ViewPager. The constructor inflates one page view per AdvertEntity
 * up front, and instantiateItem binds the entity at the same index into that page and adds it to
 * the pager. Tapping a page opens AdvertBannerWebViewActivity with the advert's details, but only
 * when the advert carries a link and is marked for jumping.
 */
package com.oblerel.project.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.entity.AdvertEntity;
import com.oblerel.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

	/**
	 * Holds one inflated page per advert, matched by index to mList.
	 */
	private List<View> mViewList = new ArrayList<View>();
	private Activity mActivity;
	private Context mContext;
	private List<AdvertEntity> mList;
	/**
	 * The page count is fixed when the adapter is built; changes to the list afterwards do not
	 * change it.
	 */
	private int count = 0;
	private final LayoutInflater mInflater;

	public BannerAdapter(Activity activity, List<AdvertEntity> list) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		// A null or empty list leaves count at 0, so the pager asks for no pages.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View layout = mInflater.inflate(R.layout.tourism_viewpager_item, null);
				mViewList.add(layout);
			}
			count = list.size();
		} else {
			list = new ArrayList<AdvertEntity>();
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		int index = position;
		// Positions past the end wrap around; with 3 pages, position 4 maps to index 1.
		if (index >= mViewList.size() && mViewList.size() != 0) {
			index = index % mViewList.size();
		}
		// An exception anywhere in binding or adding is caught, and the page at the index is still
		// returned.
		try {
			View view = mViewList.get(index);
			final AdvertEntity entity = mList.get(index);
			String url = entity.header;
			ImageView imageView = view.findViewById(R.id.glo_city_banner_img);
			// Without a header URL, the default banner image is set directly and no load is
			// started.
			if (!StringUtil.isEmpty(url)) {
				final ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.setDefaultFailImage(R.drawable.banner_default);
				imageLoader.loadUrl(imageView, url);
			} else {
				imageView.setImageResource(R.drawable.banner_default);
			}

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both guards must pass: a non-empty link and is_jump equal to "y".
					if (StringUtil.isEmpty(entity.url)) {
						return;
					}
					if (entity.is_jump == null || !entity.is_jump.equals("y")) {
						return;
					}
					Intent intent = new Intent(mActivity, AdvertBannerWebViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("advert_href", entity.url);
					Log.e("cdj", "广告链接：" + entity.url);
					intent.putExtra("advert_desc", entity.desc);
					intent.putExtra("advert_img", entity.header);
					intent.putExtra("advert_title", entity.title);
					// Reading the good id can throw when goodInformation is absent; the extra is
					// then an empty string.
					try {
						intent.putExtra("advert_good_id", entity.goodInformation.id);
					} catch (Exception e) {
						intent.putExtra("advert_good_id", "");
					}
					mContext.startActivity(intent);
				}
			});

			((ViewPager) container).addView(mViewList.get(index), 0);
		} catch (Exception e) {
		}
		// Returning the page view itself is what lets isViewFromObject match it by identity.
		return mViewList.size() > 0 ? mViewList.get(index) : null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (position >= mViewList.size() && mViewList.size() != 0) {
			position = position % mViewList.size();
		}
		if (position < 0) {
			position = -position;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
