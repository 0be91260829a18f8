/*
 * Edits the quantity of one shopping-cart entry. The current count arrives as text, the plus and
 * minus buttons step it between 1 and leave_num, and confirm sends the new count to the server. On
 * a successful reply it asks RefreshCarMgr to refresh and closes; on a failed reply it shows the
 * server's message and stays open.
 */
package com.oblerel.project.base.app.activity.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshCarMgr;

public class EditNumActivity extends BaseVPBActivity{
	private TextView cancle,sureTv;
	private EditText numTv;
	private ImageView reduse,add;
	private String good_id,text_num;
	private int leave_num,single_price,already_buy;
	@Override
	protected void initComponents() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		reduse = findViewById(R.id.iv_reduse);
		add= findViewById(R.id.iv_add);
		numTv= findViewById(R.id.input_num);
		cancle = findViewById(R.id.cancleTv);
		sureTv = findViewById(R.id.sureTv);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		good_id = getIntent().getStringExtra("good_id");
		// Upper bound for the count; with the default of 0, every confirm fails the range check.
		leave_num = getIntent().getIntExtra("leave_num", 0);
		single_price = getIntent().getIntExtra("single_price", 0);
		already_buy = getIntent().getIntExtra("already_buy", 0);
		text_num = getIntent().getStringExtra("text_num");
		numTv.setText(text_num);
		reduse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = numTv.getText().toString().trim();
				if (StringUtil.isEmpty(text)) {
					return;
				}
				int nowInt=Integer.valueOf(text);
				// The lowest value is 1, so the minus button does nothing at 1.
				if(nowInt>1){
					numTv.setText((nowInt-1)+"");
				}
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = numTv.getText().toString().trim();
				if (StringUtil.isEmpty(text)) {
					return;
				}
				int nowInt=Integer.valueOf(text);
				// For example, with leave_num 8, "7" becomes "8", and further clicks leave it at
				// 8.
				if(nowInt+1<=leave_num){
					numTv.setText((nowInt+1)+"");
				}
			}
		});
		sureTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str_num = numTv.getText().toString().trim();
				if (StringUtil.isEmpty(str_num)) {
					ToastUtil.showShort("请输入购买人次");
				} else {
					int all = Integer.valueOf(str_num);
					// Typed values bypass the steppers, so the range 1..leave_num is checked again
					// here.
					if (all > leave_num) {
						ToastUtil.showShort("最大购买人次为：" + leave_num);
					} else if(all<1){
						ToastUtil.showShort("请输入购买人次");
					}else {
						// Sends good_id and the count as a string; the screen stays open until a
						// reply arrives, and a network error leaves it open with no message.
						AppBo.newInstance(mContext).updateShopCart(new HttpCallBack<BaseResp>() {

							@Override
							public void call(BaseResp t) {
								if (t.isSuccess()) {
									// The refresh through RefreshCarMgr is triggered before this
									// screen closes.
									RefreshCarMgr.newInstance().notifyDataSetChanged();
									finish();
								} else {
									ToastUtil.showShort(t.getDesc());
								}
							}

							@Override
							public void progress(Object... obj) {
								
							}

							@Override
							public void onNetWorkError() {
								
							}

							
						}, good_id, all+"");
					}
				}
			}
		});
	}


	@Override
	protected int getMainContentViewId() {
		return R.layout.act_edit_num;
	}

}
