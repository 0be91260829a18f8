/*
 * Pages the product images of a detail banner. One shop_detail_viewpager_item view is inflated per
 * AdvertEntity in the constructor, and getCount reports that number. instantiateItem loads the
 * entity's header image into the matching view, adds the view to the ViewPager, and wires a tap
 * that opens ImageBrowserActivity with every image address and the tapped index. Positions at or
 * past the view count wrap by modulo.
 */
package com.oblerel.project.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.ImageBrowserActivity;
import com.oblerel.project.base.entity.AdvertEntity;
import com.oblerel.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailBannerAdapter extends PagerAdapter {
	private final LayoutInflater mInflater;
	/**
	 * Index i holds the view for mList.get(i); both lists are read with the same position.
	 */
	private List<View> mViewList = new ArrayList<>();
	private List<AdvertEntity> mList;
	private Context mContext;
	private Activity mActivity;
	/**
	 * Fixed when the adapter is built, so later changes to the list do not change the page count.
	 */
	private int count = 0;

	public ShopDetailBannerAdapter(Activity activity, List<AdvertEntity> list) {
		mActivity = activity;
		// The application context inflates the views and starts the browser activity, which is why
		// that intent carries FLAG_ACTIVITY_NEW_TASK.
		mContext = activity.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View view = mInflater.inflate(R.layout.shop_detail_viewpager_item, null);
				mViewList.add(view);
			}
			count = list.size();
		} else {
			mViewList = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the page key and the view are the same
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(final View container, int position) {
		// E.g. with 5 views, position 7 becomes 2; positions below 5 are used unchanged.
		if (position >= mViewList.size() && mViewList.size() != 0) {
			// 获取该view的位置
			position = position % mViewList.size();
		}
		// Any exception while binding is caught with no action, and the view at the position is
		// still returned below.
		try {
			View view = mViewList.get(position);
			// 获取当前点击的轮播图
			final AdvertEntity entity = mList.get(position);
			// 获取当前图片的链接地址
			String url = entity.header;
			// 获取轮播图
			ImageView img = view.findViewById(R.id.glo_city_banner_img);
			if (!StringUtil.isEmpty(url)) {
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.setDefaultFailImage(R.drawable.banner_default);
				imageloader.loadUrl(img, url);
			} else {
				img.setImageResource(R.drawable.banner_default);
			}
			final int clickPosition = position;
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断当前点击item的图片地址是否为空
					if (!StringUtil.isEmpty(entity.header)) {
						// 获取轮播图中的所有图片地址
						String imgHref = "";
						// Joins every header with a trailing comma and then drops the last one.
						// E.g. "a.jpg,b.jpg," becomes "a.jpg,b.jpg", which is split into two
						// entries for the browser.
						for (int i = 0; i < mList.size(); i++) {
							AdvertEntity entityHead = mList.get(i);
							imgHref = imgHref + entityHead.header + ",";
						}
						imgHref = imgHref.substring(0, imgHref.length() - 1);
						Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("image_browser_imgs", imgHref.split(","));
						// The tapped position, after wrapping, is passed as the index the browser
						// starts on.
						intent.putExtra("iamge_browser_id",clickPosition);
						mContext.startActivity(intent);
					}
				}
			});
			((ViewPager) container).addView(mViewList.get(position), 0);
		} catch (Exception e) {
		}
		// Returns null only when no views were inflated.
		return mViewList.size() > 0 ? mViewList.get(position) : null;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (position >= mViewList.size() && mViewList.size() != 0) {
			// 获取该view的位置
			position = position % mViewList.size();
		}
		if (position < 0) {
			int i = -position;
		}

	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
