/*
 * Fills a share-post row from a ShareEntity: poster avatar and nickname, time, title, [第N期] good
 * name, text, and up to three pictures from the comma-separated imgs. Tapping a row opens
 * ShareDetailActivity with the post id as bask_id.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.tabfive.ShareDetailActivity;
import com.oblerel.project.base.entity.ShareEntity;
import com.oblerel.project.base.utils.ImageLoader;

/**
 * Rows of the share posts: poster, post and up to three of its pictures. A row opens the post.
 */
public class MyShareAdapter extends AbstractRefreshAdapter<ShareEntity> {

	/**
	 * The three picture slots, filled in order; pictures past the third are not shown.
	 */
	private static final int[] IMG_IDS = { R.id.iv_img1, R.id.iv_img2, R.id.iv_img3 };
	private Context mContext;

	public MyShareAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_my_share, null);
		}
		final ShareEntity entity = getItem(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageView headerIv = ViewHolder.get(convertView, R.id.iv_header);
		if (!StringUtil.isEmpty(entity.user_header)) {
			imageLoader.setDefaultFailImage(R.drawable.default_head);
			imageLoader.loadUrl(headerIv, entity.user_header);
		} else {
			headerIv.setImageResource(R.drawable.default_head);
		}
		// An empty nickname falls back to the user id, as on the detail screen.
		((TextView) ViewHolder.get(convertView, R.id.tv_nick))
				.setText(StringUtil.isEmpty(entity.nick_name) ? entity.user_id : entity.nick_name);
		((TextView) ViewHolder.get(convertView, R.id.tv_time)).setText(entity.create_time);
		((TextView) ViewHolder.get(convertView, R.id.tv_title)).setText(entity.title);
		((TextView) ViewHolder.get(convertView, R.id.tv_good)).setText("[第" + entity.good_period + "期]" + entity.good_name);
		((TextView) ViewHolder.get(convertView, R.id.tv_content)).setText(entity.content);
		// imgs is a comma-separated URL list; blank entries are skipped.
		String[] imgs = StringUtil.isEmpty(entity.imgs) ? new String[0] : entity.imgs.split(",");
		// n counts the slots filled so far and also indexes the next free slot.
		int n = 0;
		// Pictures use the shop image as their fail image; it is set only after the avatar's
		// loadUrl call, which used default_head.
		imageLoader.setDefaultFailImage(R.drawable.default_shop);
		// For imgs "a,,b,c,d", the empty entry is skipped, so a, b and c fill slots 1 to 3 and d
		// is dropped.
		for (int i = 0; i < imgs.length && n < IMG_IDS.length; i++) {
			if (!StringUtil.isEmpty(imgs[i])) {
				ImageView iv = ViewHolder.get(convertView, IMG_IDS[n++]);
				iv.setVisibility(View.VISIBLE);
				imageLoader.loadUrl(iv, imgs[i]);
			}
		}
		// Unfilled slots are hidden with INVISIBLE, so they keep their space; this also hides
		// slots that a recycled row had shown.
		for (; n < IMG_IDS.length; n++) {
			ViewHolder.get(convertView, IMG_IDS[n]).setVisibility(View.INVISIBLE);
		}

		// Reset on every bind so that a recycled row opens its current post.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShareDetailActivity.class);
				intent.putExtra("bask_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
