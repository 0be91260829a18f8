/*
 * Renders coupon entries (CardEntity) as item_you_hui_quan rows, one row per list element. The
 * adapter keeps the caller's list by reference, so changes to that list show once the caller
 * notifies the adapter. The single flag field picks one of two backgrounds for every row at once.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.CardEntity;

import java.util.ArrayList;
import java.util.List;

public class YouHuiQuanAdapter extends BaseAdapter {

	private List<CardEntity> data = new ArrayList<CardEntity>();
	private Context mContext;
	/**
	 * A value of 0 selects cont_youhui_wei as the row background, and any other value selects
	 * cont_youhui. getView reads it each time, so after setFlag the list must be refreshed before
	 * existing rows change.
	 */
	private int flag = 0;

	public YouHuiQuanAdapter(Context context, List<CardEntity> data) {
		super();
		this.mContext = context;
		this.data = data;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list changes and do not stay fixed for a
		// coupon.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null ) {
	        convertView = View.inflate(mContext, R.layout.item_you_hui_quan, null);
	    }
		View ll_item = ViewHolder.get(convertView, R.id.ll_item);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
	    TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
	    TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc);
	    TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
	    
	    if(flag == 0){
	    	ll_item.setBackgroundResource(R.drawable.cont_youhui_wei);
	    } else {
	    	ll_item.setBackgroundResource(R.drawable.cont_youhui);
	    }
	    
	    CardEntity entity = data.get(position);
	    // For example, a ticket_value of 10 and a ticket_condition of 100 give "￥10" and
	    // "满100元使用".
	    tv_price.setText("￥" + entity.ticket_value);
	    tv_title.setText(entity.ticket_name);
	    tv_desc.setText("满" + entity.ticket_condition + "元使用");
	    tv_time.setText("有效期至" + entity.valid_date);
		return convertView;
	}

}
