/*
 * Binds won prizes (WinEntity) from AbstractRefreshAdapter's item list into item_win_history rows
 * and wires their buttons. order_status picks the row's mode. 待发货 shows only the address button,
 * which opens SelectAddressActivity when no consignee address is set and SeeOrderActivity
 * otherwise. Any other status shows the view-order and 晒单 buttons, and 晒单 is enabled only while
 * is_bask is empty or "n". The picture opens ShopDetailActivity, and the share button builds share
 * text through ShareUtils, with different text and URL for 0元购 goods.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.tabfive.PublishShareActivity;
import com.oblerel.project.base.app.activity.tabfive.SeeOrderActivity;
import com.oblerel.project.base.app.activity.tabfive.SelectAddressActivity;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.utils.ShareUtils;

public class WinHistoryAdapter extends AbstractRefreshAdapter<WinEntity> {
	/**
	 * Held separately from the superclass to inflate rows and start activities.
	 */
	private Context mContext;

	public WinHistoryAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_win_history, null);
		}

		TextView shaidan = ViewHolder.get(convertView, R.id.shaidan);
		ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView luckyTv = ViewHolder.get(convertView, R.id.luckyTv);
		TextView joinTv = ViewHolder.get(convertView, R.id.joinTv);
		TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
		TextView updateAdr = ViewHolder.get(convertView, R.id.updateAdr);
		TextView see_order = ViewHolder.get(convertView, R.id.see_order);
		TextView share = ViewHolder.get(convertView, R.id.share);

		// AbstractRefreshAdapter's getItem returns the WinEntity directly, so no cast is needed.
		final WinEntity entity = getItem(position);

		// order_status must be non-null. In this mode shaidan is INVISIBLE rather than GONE, so it
		// keeps its space in the row.
		if (entity.order_status.equals("待发货")) {
			updateAdr.setVisibility(View.VISIBLE);
			see_order.setVisibility(View.GONE);
			shaidan.setVisibility(View.INVISIBLE);
			// With an address already set, the button shows a gray "waiting for shipment" state;
			// without one, it asks for the address in the main color. The click listener below
			// uses the same test.
			if (!StringUtil.isEmpty(entity.consignee_address)) {
				updateAdr.setText("等待发货");
				updateAdr.setBackgroundResource(R.drawable.shape_bg_corner_5dp_gray_btn);
				updateAdr.setTextColor(Color.WHITE);
			} else {
				updateAdr.setText("立即填写地址");
				updateAdr.setBackgroundResource(R.drawable.shape_bg_5dp_white_btn);
				updateAdr.setTextColor(mContext.getResources().getColor(R.color.main_color));
			}
		} else {
			updateAdr.setVisibility(View.GONE);
			see_order.setVisibility(View.VISIBLE);
			shaidan.setVisibility(View.VISIBLE);
			// An empty or "n" is_bask means the prize has not been shared yet, so the button stays
			// enabled; any other value disables it.
			if (StringUtil.isEmpty(entity.is_bask)
					|| entity.is_bask.equals("n")) {
				shaidan.setBackgroundResource(R.color.main_color);
				shaidan.setEnabled(true);
				shaidan.setText("晒单有奖");
			} else {
				shaidan.setBackgroundResource(R.drawable.shape_bg_corner_5dp_graycolor);
				shaidan.setEnabled(false);
				shaidan.setText("已晒单");
			}
		}

		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.setDefaultFailImage(R.drawable.default_shop);
			imageLoader.loadUrl(headerIv, entity.good_header);
		} else {
			headerIv.setImageResource(R.drawable.default_shop);
		}
		
		headerIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		
		tv_title.setText("[第" + entity.good_period + "期]"  + entity.good_name);
		luckyTv.setText(entity.win_num);
		// count_num is shown with the 人 suffix, e.g. 8 gives "8人".
		joinTv.setText(entity.count_num + "人");
		jxsjTv.setText(entity.lottery_time);	
		
		shaidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// is_bask is checked again on tap, so PublishShareActivity opens with the entity
				// id as share_id only while the prize is unshared.
				if (StringUtil.isEmpty(entity.is_bask)
						|| entity.is_bask.equals("n")) {
					Intent intent = new Intent(mContext,
							PublishShareActivity.class);
					intent.putExtra("share_id", entity.id);
					mContext.startActivity(intent);
				}
			}
		});

		updateAdr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(entity.consignee_address)) {
					Intent intent = new Intent(mContext,
							SelectAddressActivity.class);
					// The address screen receives order_id, not the entity's id.
					intent.putExtra("order_id", entity.order_id);
					mContext.startActivity(intent);
				} else {
					// 查看订单
					Intent intent = new Intent(mContext, SeeOrderActivity.class);
					// The whole entity goes into the intent, so WinEntity must be Serializable or
					// Parcelable for this putExtra overload to compile.
					intent.putExtra("WinEntity", entity);
					mContext.startActivity(intent);
				}
			}
		});

		see_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SeeOrderActivity.class);
				intent.putExtra("WinEntity", entity);
				mContext.startActivity(intent);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// good_name must be non-null. 0元购 goods use showShare with fixed text and the
				// logged-in user's id as referral code, so MyApplication.user must be set. Other
				// goods use showShareWx with count_num as the amount spent and the win share URL
				// followed by the entity id.
				if (entity.good_name.contains("0元购")) {
					ShareUtils
							.getIntance()
							.showShare("哈哈！快来看啊！我真的就花了0元得到的哦！天天抢购，万分惊喜",
									"0元购 每天三场 玩转不停！我的推荐码：" + MyApplication.user.id,
									Config.URL_SHOW_SHARE_LYG,
									entity.good_header, "", "2");
				} else {
					ShareUtils
							.getIntance()
							.showShareWx(
									"哈哈！快来看啊！我真的就花了" + entity.count_num + "元得到的哦！天天抢购，万分惊喜",
									entity.good_name, Config.URL_SHOW_SHARE_WIN
											+ entity.id, entity.good_header, "",
									"2");
				}
			}
		});

		return convertView;
	}

}
