/*
 * Fills an invited-friend row from a FriendEntity in a recycled view, with its children cached by
 * ViewHolder.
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
import com.oblerel.project.base.entity.FriendEntity;
import com.oblerel.project.base.utils.ImageLoader;

/**
 * One row per invited friend: avatar, nickname (the id when it has none) and when it joined.
 */
public class InviteFriendAdapter extends AbstractRefreshAdapter<FriendEntity> {

	private Context mContext;

	public InviteFriendAdapter(Context c) {
		super(c);
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_invite_friend, null);
		}
		ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		TextView nickTv = ViewHolder.get(convertView, R.id.nickTv);
		TextView timeTv = ViewHolder.get(convertView, R.id.timeTv);

		FriendEntity entity = getItem(position);
		// An empty avatar URL shows the default head directly instead of going through the loader.
		if (StringUtil.isEmpty(entity.user_header)) {
			headerIv.setImageResource(R.drawable.default_head);
		} else {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Set again each time, because other adapters put default_shop on the loader from
			// getInstance.
			imageLoader.setDefaultFailImage(R.drawable.default_head);
			imageLoader.loadUrl(headerIv, entity.user_header);
		}
		// A nickname that is null or empty falls back to the friend's id.
		nickTv.setText(StringUtil.isEmpty(entity.nick_name) ? entity.id : entity.nick_name);
		timeTv.setText(entity.create_time);
		return convertView;
	}
}
