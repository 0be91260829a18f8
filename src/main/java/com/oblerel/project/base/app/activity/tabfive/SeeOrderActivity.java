/*
 * Shows the details of one won order, passed in as a Serializable "WinEntity" extra: shipping
 * status, courier, consignee, goods image and title, winning number, price and lottery time.
 * initComponents binds every view through bindViews, then fills the views from the entity and
 * attaches the copy, goods-detail and share click listeners, which read the same entity field when
 * tapped. If the extra is missing, the views keep their layout content and no listener is
 * attached.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.utils.ShareUtils;
import com.oblerel.project.base.view.ResizableImageView;
import com.oblerel.ui.tools.TopUtil;

/** 查看订单 */
public class SeeOrderActivity extends BaseVPBActivity {
	/**
	 * Each of these is set once in bindViews, so bindViews must run before any text is written to
	 * them.
	 */
	private TextView mSee_order_fahuo1, mSee_order_fahuo2,
			mSee_order_kuaidi_gongsi, mSee_order_kuaidi_number,
			mSee_order_shouhuoren, mSee_order_dizhi, mSee_order_tv_title,
			mSee_order_luckyTv, mSee_order_good_price, mSee_order_jxsjTv,
			mSee_order_share, mSee_order_kuaidi_copy_number;
	private TextView mSee_order_tv_jxsj;
	private LinearLayout mSee_order_ll_view1;
	private ImageView mSee_order_headerIv;
	private ResizableImageView mSee_order_che,mSee_order_jia;
	/**
	 * Kept as a field rather than a local because the click listeners read it later, when tapped.
	 */
	private WinEntity entity;

	private void bindViews() {
		mSee_order_fahuo1 = findViewById(R.id.see_order_fahuo1);
		mSee_order_fahuo2 = findViewById(R.id.see_order_fahuo2);
		mSee_order_che = findViewById(R.id.see_order_che);
		mSee_order_kuaidi_gongsi = findViewById(R.id.see_order_kuaidi_gongsi);
		mSee_order_kuaidi_number = findViewById(R.id.see_order_kuaidi_number);
		mSee_order_kuaidi_copy_number = findViewById(R.id.see_order_kuaidi_copy_number);
		mSee_order_jia = findViewById(R.id.see_order_jia);
		mSee_order_shouhuoren = findViewById(R.id.see_order_shouhuoren);
		mSee_order_dizhi = findViewById(R.id.see_order_dizhi);
		mSee_order_headerIv = findViewById(R.id.see_order_headerIv);
		mSee_order_tv_title = findViewById(R.id.see_order_tv_title);
		mSee_order_ll_view1 = findViewById(R.id.see_order_ll_view1);
		mSee_order_luckyTv = findViewById(R.id.see_order_luckyTv);
		mSee_order_good_price = findViewById(R.id.see_order_good_price);
		mSee_order_tv_jxsj = findViewById(R.id.see_order_tv_jxsj);
		mSee_order_jxsjTv = findViewById(R.id.see_order_jxsjTv);
		mSee_order_share = findViewById(R.id.see_order_share);

	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "订单详情");
		// bindViews has to come before the entity block, because every branch of that block writes
		// to these views.
		bindViews();
		entity = (WinEntity) getIntent().getSerializableExtra("WinEntity");
		if (entity != null) {
			mSee_order_fahuo1
					.setText(entity.order_status != null ? entity.order_status
							: "");
			// Only the exact status "待发货" selects the still-preparing message; any other status,
			// including null, selects the shipped message.
			if (entity.order_status != null
					&& entity.order_status.equals("待发货")) {
				mSee_order_fahuo2.setText("商品正在备货中。。。");
			} else {
				mSee_order_fahuo2.setText("发货啦！请注意签收哦！");
			}
			// Both values are needed; if either one is null, both lines show "无". With courier_id
			// set and courier_name null, the lines show "无" but the copy button further down stays
			// visible.
			if (entity.courier_name != null && entity.courier_id != null) {

				mSee_order_kuaidi_gongsi.setText("快递公司："
						+ entity.courier_name);

				mSee_order_kuaidi_number.setText("快递单号：" + entity.courier_id);
			} else {
				mSee_order_kuaidi_gongsi.setText("快递公司：" + "无");

				mSee_order_kuaidi_number.setText("快递单号：" + "无");
			}
			// Only courier_id decides whether the copy button is shown, so it can be visible even
			// when the courier lines read "无".
			if (entity.courier_id != null) {
				mSee_order_kuaidi_copy_number
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ClipboardManager cmb = (ClipboardManager) mContext
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setText(entity.courier_id); // 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
								ToastUtil.showShort(entity.courier_id
										+ "已复制到剪切板");
							}
						});
			} else {
				mSee_order_kuaidi_copy_number.setVisibility(View.GONE);
			}
			// If either the name or the phone is null, this line keeps its layout text.
			if (entity.consignee_name != null && entity.consignee_tel != null) {
				mSee_order_shouhuoren.setText("收货人：" + entity.consignee_name
						+ "     " + entity.consignee_tel);
			}
			mSee_order_dizhi
					.setText(entity.consignee_address != null ? entity.consignee_address
							: "");

			// A null or empty URL shows default_shop at once. Otherwise default_shop is set as the
			// fail image just before loading, so a failed load also ends on default_shop.
			if (!StringUtil.isEmpty(entity.good_header)) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.setDefaultFailImage(R.drawable.default_shop);
				imageLoader
						.loadUrl(mSee_order_headerIv, entity.good_header); // 设置图片
			} else {
				mSee_order_headerIv.setImageResource(R.drawable.default_shop);
			}
			if (entity.good_name != null && entity.good_period != null) {

				// For example, period "12" and name "Phone" give "[第12期]Phone".
				mSee_order_tv_title.setText("[第" + entity.good_period + "期]"
						+ entity.good_name);
			}
			// The listener is always attached, but a tap does nothing when entity.id is null;
			// otherwise the id is passed to ShopDetailActivity under "fight_id".
			mSee_order_headerIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (entity.id != null) {
						Intent intent = new Intent(mContext,
								ShopDetailActivity.class);
						intent.putExtra("fight_id", entity.id);
						startActivity(intent);
					}
				}
			});
			mSee_order_luckyTv
					.setText(entity.win_num != null ? entity.win_num : "");
			mSee_order_good_price
					.setText(entity.good_price != null ? entity.good_price
							: "");
			mSee_order_jxsjTv
					.setText(entity.lottery_time != null ? entity.lottery_time
							: "");
			mSee_order_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Names that contain "0元购" get the fixed zero-price text with the current
					// user's id as a referral code and Config.URL_SHOW_SHARE_LYG. Any other name
					// goes through showShareWx with count_num in the text, so count_num "5" gives
					// "…花了5元…", and a link of URL_SHOW_SHARE_WIN followed by entity.id.
					if (entity.good_name != null && entity.good_name.contains("0元购")) {
						ShareUtils	.getIntance()
								.showShare(
										"哈哈！快来看啊！我真的就花了0元得到的哦！天天抢购，万分惊喜",
										"0元购 每天三场 玩转不停！我的推荐码：" + MyApplication.user.id,
										Config.URL_SHOW_SHARE_LYG
										, entity.good_header, "", "2");	
					}else{
					ShareUtils
							.getIntance()
							.showShareWx(
									"哈哈！快来看啊！我真的就花了"
											+ entity.count_num
											+ "元得到的哦！天天抢购，万分惊喜",
									entity.good_name, Config.URL_SHOW_SHARE_WIN
											+ entity.id, entity.good_header, "", "2");
					}
				}
			});
		}
	}

	/**
	 * Empty because all data comes from the intent and is shown in initComponents.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_see_order;
	}

}
