/*
 * Lets the user pick a purchase count for one item, bounded by the remaining count passed in, and
 * keeps a price label equal to count times unit price. The presets, the plus and minus buttons and
 * free typing all write into the same text field, whose watcher recomputes the price; the plus and
 * minus buttons also clear the preset radio selection. Either confirm control checks the count
 * against the range 1..lastNum and, if it passes, opens the payment screen with the item id and
 * count, then closes this screen.
 */
package com.oblerel.project.base.app.activity.common;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.tabfour.PayMainActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;

public class BuyNowActivity extends BaseVPBActivity{
	private EditText input_num;
	private TextView sureBtn,cancleTv,sureTv,tv_price;
	private String goodId;
	/**
	 * Kept as a string and parsed again on every text change; initComponents overwrites it with
	 * the intent extra.
	 */
	private String singlePrice="0";
	private int lastNum;// 剩余购买次数
	private int num = 1;
	private ImageView iv_reduse,iv_add;
	private RadioButton rb_20,rb_30,rb_40,rb_all;
	private RadioGroup rg;

	@Override
	protected void initComponents() {
		// Stretches the window to fill the screen in both dimensions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		goodId = getIntent().getStringExtra("good_id");
		singlePrice = getIntent().getStringExtra("single_price");
		lastNum = getIntent().getIntExtra("last_num", 0);
		cancleTv = findViewById(R.id.cancleTv);
		sureTv = findViewById(R.id.sureTv);
		iv_reduse = findViewById(R.id.iv_reduse);
		iv_add = findViewById(R.id.iv_add);
		input_num = findViewById(R.id.input_num);
		sureBtn = findViewById(R.id.sureBtn);
		rb_20 = findViewById(R.id.buy_now_rb20);
		rb_30 = findViewById(R.id.buy_now_rb30);
		rb_40 = findViewById(R.id.buy_now_rb40);
		rb_all = findViewById(R.id.buy_now_rball);
		rg = findViewById(R.id.buy_now_rg);
		tv_price = findViewById(R.id.buy_now_price);
		// The field starts at 1 and the label at the raw unit price, which is the total for a
		// count of 1.
		input_num.setText("1");
		tv_price.setText(singlePrice);
	}

	@Override
	protected void initData() {
		input_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try{
					// Total is count times unit price, both parsed as ints; for example, count "3"
					// with price "5" shows "15". An empty field or any non-integer text throws
					// NumberFormatException, and the label then shows "0".
					tv_price.setText(Integer.parseInt(input_num.getText().toString())*Integer.parseInt(singlePrice)+"");
				}catch(NumberFormatException e){
					tv_price.setText("0");
				}
			}
		});
		cancleTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rb_20.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_num.setText("20");
			}
		});
		rb_30.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_num.setText("30");
			}
		});
		rb_40.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				input_num.setText("40");
			}
		});
		rb_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fills in the whole remaining count, so this preset always equals the upper bound
				// that confirm accepts.
				input_num.setText(lastNum+"");
			}
		});
		iv_reduse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A manual step no longer matches a preset, so the radio selection is cleared
				// first.
				removeSelected();
				String text = input_num.getText().toString().trim();
				if (StringUtil.isEmpty(text)) {
					return;
				}
				int nowInt=Integer.valueOf(text);
				// Stops at 1: at "1" the click leaves the text unchanged.
				if(nowInt>1){
					input_num.setText((nowInt-1)+"");
				}
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeSelected();
				String text = input_num.getText().toString().trim();
				if (StringUtil.isEmpty(text)) {
					return;
				}
				int nowInt=Integer.valueOf(text);
				// Steps up only while below lastNum; with lastNum 5, "4" becomes "5" and a further
				// click does nothing. The 20, 30 and 40 presets are not bounded this way, so
				// confirm checks the range again.
				if(nowInt<lastNum){//数量未达到最大值，点击后进1
					input_num.setText((nowInt+1)+"");
				}
			}
		});
		sureTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str_num = input_num.getText().toString().trim();
				if (StringUtil.isEmpty(str_num)) {
					ToastUtil.showShort("请输入购买人次");
				} else {
					int all = Integer.valueOf(str_num);
					// The accepted range is 1..lastNum; for example, with lastNum 5 a count of 6
					// is rejected with the maximum in the toast, and 0 gets the same toast as an
					// empty field.
					if (all > lastNum) {
						ToastUtil.showShort("最大购买人次为：" + lastNum);
					} else if(all<=0){
						ToastUtil.showShort("请输入购买人次");
					}else {
						Intent buy = new Intent(BuyNowActivity.this,PayMainActivity.class);
						buy.putExtra("goods_fight_ids", goodId);
						// The count travels as a string, and is_shop_cart is set to "n" on this
						// path; finish then closes this screen once the payment screen is started.
						buy.putExtra("goods_buy_nums", all+"");
						buy.putExtra("is_shop_cart", "n");
						startActivity(buy);
						finish();
					}
				}
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs the same validation and hand-off as the sureTv handler, so the two controls
				// behave identically.
				String str_num = input_num.getText().toString().trim();
				if (StringUtil.isEmpty(str_num)) {
					ToastUtil.showShort("请输入购买人次");
				} else {
					int all = Integer.valueOf(str_num);
					if (all > lastNum) {
						ToastUtil.showShort("最大购买人次为：" + lastNum);
					} else if(all<=0){
						ToastUtil.showShort("请输入购买人次");
					}else {
						Intent buy = new Intent(BuyNowActivity.this,PayMainActivity.class);
						buy.putExtra("goods_fight_ids", goodId);
						buy.putExtra("goods_buy_nums", all+"");
						buy.putExtra("is_shop_cart", "n");
						startActivity(buy);
						finish();
					}
				}
			}
		});
	}

	/**
	 * clearCheck leaves no button in the group selected.
	 */
	private void removeSelected() {
		rg.clearCheck();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_buy_now;
	}

}
