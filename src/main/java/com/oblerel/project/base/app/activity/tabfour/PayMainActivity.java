/*
 * Confirms and pays for an order of rounds. The order lines, the total, the balance and the
 * coupons come from getOrderIndexData, and the pay types come from getPayTypeList. Both requests
 * are sent at once from initData, and each callback fills its own RadioGroup. The chosen coupon
 * and pay type are read back from the radios' tags and sent, with the same ids, nums and
 * isShopCart, to paymentGoodsFight. On success the cart, cart badge and user listeners are
 * refreshed before the result screen opens.
 */
package com.oblerel.project.base.app.activity.tabfour;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.PayResultAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshBottomCarNumberMgr;
import com.oblerel.project.base.datamgr.RefreshCarMgr;
import com.oblerel.project.base.datamgr.RefreshUserMsgMgr;
import com.oblerel.project.base.entity.CardEntity;
import com.oblerel.project.base.entity.PayResultEntity;
import com.oblerel.project.base.entity.PayTypeEntity;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;

/**
 * 确认支付: the rounds and counts of an order (from the cart, BuyNow or the trend chart), a coupon,
 * the pay type, then paymentGoodsFight and the result screen.
 */
public class PayMainActivity extends BaseVPBActivity {
	/**
	 * Taken unchanged from the intent and sent as they are to both the order request and the
	 * payment request; nums also goes on to the result screen.
	 */
	private String ids, nums, isShopCart;
	private ArrayList<PayResultEntity> goods = new ArrayList<PayResultEntity>();
	/**
	 * The order total in yuan from all_price; showTotal subtracts the chosen coupon from it.
	 */
	private int allPrice;
	private TextView totalTv, moneyTv;
	private RadioGroup ticketRg, typeRg;

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "确认支付");
		ids = getIntent().getStringExtra("goods_fight_ids");
		nums = getIntent().getStringExtra("goods_buy_nums");
		isShopCart = getIntent().getStringExtra("is_shop_cart");
		totalTv = findViewById(R.id.pay_main_total);
		moneyTv = findViewById(R.id.pay_main_money);
		ticketRg = findViewById(R.id.pay_main_tickets);
		typeRg = findViewById(R.id.pay_main_types);
		((ListView) findViewById(R.id.pay_main_list)).setAdapter(new PayResultAdapter(mContext, goods));
		ticketRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTotal();
			}
		});
		findViewById(R.id.pay_main_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 means no radio is checked. That only happens when TypeCallBack added no pay
				// types or has not answered yet.
				if (typeRg.getCheckedRadioButtonId() == -1) {
					ToastUtil.showShort("请选择支付方式");
					return;
				}
				showProgressDialog("支付中...");
				AppBo.newInstance(mContext).paymentGoodsFight(new PayCallBack(), checked(typeRg),
						ids, nums, isShopCart, checked(ticketRg));
			}
		});
	}

	@Override
	protected void initData() {
		showProgressDialog();
		// Only OrderCallBack closes this dialog, so the pay-type request can still be pending
		// after the dialog disappears.
		AppBo.newInstance(mContext).getOrderIndexData(new OrderCallBack(), ids, nums, isShopCart);
		AppBo.newInstance(mContext).getPayTypeList(new TypeCallBack());
	}

	/** The chosen radio's field (a CardEntity id or a PayTypeEntity flag), "" when none is chosen. */
	private String checked(RadioGroup rg) {
		View rb = rg.findViewById(rg.getCheckedRadioButtonId());
		// Reads the plain tag. addRadio sets it to a coupon id, an empty string for the no-coupon
		// row, or a pay-type flag.
		return rb == null ? "" : (String) rb.getTag();
	}

	private void addRadio(RadioGroup rg, String text, String tag) {
		RadioButton rb = new RadioButton(this);
		rb.setText(text);
		rb.setTag(tag);
		rg.addView(rb);
	}

	private void showTotal() {
		View rb = ticketRg.findViewById(ticketRg.getCheckedRadioButtonId());
		// The discount is read from the keyed tag R.id.pay_main_tickets, kept apart from the plain
		// tag that holds the coupon id. The no-coupon row has no keyed tag, so it counts as 0.
		int off = rb == null || rb.getTag(R.id.pay_main_tickets) == null ? 0 : (Integer) rb.getTag(R.id.pay_main_tickets);
		// Example: allPrice 100 with a coupon worth 10 shows 合计：100元，优惠券抵扣10元，实付90元. A coupon
		// worth 120 shows 实付0元 through the max. With no coupon only 合计：100元 is shown.
		totalTv.setText("合计：" + allPrice + "元" + (off > 0 ? "，优惠券抵扣" + off + "元，实付" + Math.max(0, allPrice - off) + "元" : ""));
	}

	private class OrderCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (!t.isSuccess()) {
				ToastUtil.showShort(t.getDesc());
				return;
			}
			JSONObject obj = JSONObject.parseObject(t.getData());
			// Appends to the list the adapter already holds, then redraws it.
			goods.addAll(JSONArray.parseArray(obj.getString("goodsList"), PayResultEntity.class));
			((PayResultAdapter) ((ListView) findViewById(R.id.pay_main_list)).getAdapter()).notifyDataSetChanged();
			allPrice = obj.getIntValue("all_price");
			moneyTv.setText("账户余额：" + obj.getString("user_money") + "元");
			// Always added as the first row, so index 0 below is the no-coupon choice, even when
			// ticketList is empty.
			addRadio(ticketRg, "不使用优惠券", "");
			for (CardEntity card : JSONArray.parseArray(obj.getString("ticketList"), CardEntity.class)) {
				addRadio(ticketRg, card.ticket_name + "（满" + card.ticket_condition + "元可用，抵" + card.ticket_value + "元）", card.id);
				// Tags the radio just added, the last child, with its value as an Integer for
				// showTotal.
				ticketRg.getChildAt(ticketRg.getChildCount() - 1).setTag(R.id.pay_main_tickets, Integer.valueOf(card.ticket_value));
			}
			((RadioButton) ticketRg.getChildAt(0)).setChecked(true);
			// Draws the total even if checking the first row did not change the selection and so
			// did not fire the listener.
			showTotal();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	private class TypeCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp t) {
			if (t.isSuccess()) {
				for (PayTypeEntity type : JSONArray.parseArray(JSONObject.parseObject(t.getData()).getString("payTypeList"), PayTypeEntity.class)) {
					// paymentGoodsFight pays from the balance; WeChat Pay and Alipay top the balance up first (ChongZhiMainActivity).
					if ("y".equals(type.type_status) && type.type_name.contains("余额")) {
						addRadio(typeRg, type.type_name, type.flag);
					}
				}
				// Preselects the first listed balance type, so the pay button normally passes its
				// check.
				if (typeRg.getChildCount() > 0) {
					((RadioButton) typeRg.getChildAt(0)).setChecked(true);
				}
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	private class PayCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (!t.isSuccess()) {
				// e.g. 余额不足, or a round that filled in the meantime
				ToastUtil.showShort(t.getDesc());
				return;
			}
			// is_shop_cart "y" means the order came from the cart, so only then are the cart list
			// and its badge count told to reload.
			if ("y".equals(isShopCart)) {
				RefreshCarMgr.newInstance().notifyDataSetChanged();
				RefreshBottomCarNumberMgr.newInstance().notifyDataSetChanged();
			}
			RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
			Intent intent = new Intent(PayMainActivity.this, PayResultActivity.class);
			intent.putExtra("goods_buy_nums", nums);
			intent.putExtra("PayResultDatas", goods);
			startActivity(intent);
			// Closes this screen so that Back from the result screen does not return to an order
			// that is already paid.
			finish();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_pay_main;
	}
}
