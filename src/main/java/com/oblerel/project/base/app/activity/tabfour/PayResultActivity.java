/*
 * Shows the result of a purchase or, when FromPayDetail is true, its details. initComponents reads
 * the comma-separated buy counts and the PayResultEntity list from the intent. It sums the counts
 * into number, fills the summary text and the list, and wires the listeners. Outside detail mode
 * it also reports a payment event to Umeng. Two buttons either ask RefreshTab1Mgr to refresh and
 * close the screen, or open the history; a tap on a list row opens the number screen for that
 * entry.
 */
package com.oblerel.project.base.app.activity.tabfour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.PayResultAdapter;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoHistoryActivity;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.datamgr.RefreshTab1Mgr;
import com.oblerel.project.base.entity.PayResultEntity;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseVPBActivity {
	private ListView list;
	private ArrayList<PayResultEntity> mDatas;
	private TextView tv,tvJixu, tvLishi;
	private LinearLayout ll;
	private String goods_buy_nums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "支付结果");
		// Read as one integer per item, separated by commas, e.g. "2,5". A null extra or a
		// non-numeric entry throws in the split or parse below.
		goods_buy_nums = getIntent().getStringExtra("goods_buy_nums");
		mDatas = (ArrayList<PayResultEntity>) getIntent().getSerializableExtra(
				"PayResultDatas");
		String[] split = goods_buy_nums.split(",");
		if (split.length > 0) {
			for (int i = 0; i < split.length; i++) {
				// number starts at 0 from its declaration and adds up the count of every item.
				number += Integer.parseInt(split[i]);
			}
		}

		tvJixu = (TextView) findView(R.id.pay_result_jixu);
		ll = (LinearLayout) findView(R.id.pay_result_ll);
		tvLishi = (TextView) findView(R.id.pay_result_lishi);
		tv = (TextView) findView(R.id.pay_result_tv);
		// split.length counts items and number counts participations; "2,5" gives 2 items and 7 in
		// total.
		tv.setText("您成功参与了" + split.length + "件商品共" + number + "人次夺宝，信息如下");

		list = findViewById(R.id.pay_result_list);
		list.setAdapter(new PayResultAdapter(mContext, mDatas));
		initListener();
		boolean fromPayDetail = getIntent().getBooleanExtra("FromPayDetail",
				false);
		// Detail mode hides the button row and the summary and changes the title. It also skips
		// the analytics event, so viewing details records no payment.
		if (fromPayDetail) {
			// 为查看支付详情
			ll.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);// 隐藏
			TopUtil.updateTitle(mActivity, R.id.top_title, "详细信息");
		}else{
			// 发送成功支付事件
			try {
				// The catch swallows any failure here, such as a null user or an empty list, so
				// the screen still opens.
				Map<String, String> successPayMap = new HashMap<String, String>();
				successPayMap.put("userid", MyApplication.user.id);
				// The order id is the current time in milliseconds, not an id taken from the
				// order.
				successPayMap.put("orderid",System.currentTimeMillis()+"");
				successPayMap.put("item", mDatas.get(0).good_name);
				successPayMap.put("amount", number + "");// 计数
				MobclickAgent.onEvent(mContext, "__finish_payment",
						successPayMap);
			} catch (Exception e) {
			}// 防止出问题导致程序闪退
		}
	}

	private void initListener() {
		tvJixu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks the tab-one manager to refresh before this screen closes.
				RefreshTab1Mgr.newInstance().notifyDataSetChanged();
				finish();
			}
		});
		tvLishi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PayResultActivity.this,
						DuoBaoHistoryActivity.class);
				startActivity(intent);
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PayResultActivity.this,
						DuoBaoNumActivity.class);
				// position is used as an index into mDatas, the same list passed to the adapter.
				intent.putExtra("fight_id", mDatas.get(position).id);
				intent.putExtra("user_id", MyApplication.user.id);
				// 需在调用startActivity之前设置Flag
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_pay_result;
	}

	/**
	 * The total participation count. It is written only in initComponents, which reads it for the
	 * summary and the analytics amount.
	 */
	int number = 0;
}
