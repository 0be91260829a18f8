/*
 * Lists AddressEntity rows in select_address_item, showing the recipient's name and phone and the
 * address built from province, city and detail joined with no separators. When is_default is "y",
 * a red "[默认地址]" label is put in front through Html.fromHtml.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.AddressEntity;

public class SelectAddressAdapter extends AbstractRefreshAdapter<AddressEntity> {

    private Context mContext;
    public SelectAddressAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated only when no recycled row is supplied. Every text field is set below on
            // each call.
            convertView = View.inflate(mContext,R.layout.select_address_item,null);
        }
        TextView name = ViewHolder.get(convertView,R.id.item_select_address_name);
        TextView phone = ViewHolder.get(convertView,R.id.item_select_address_phone);
        TextView address = ViewHolder.get(convertView,R.id.item_select_address_address);
        AddressEntity entity = getItem(position);
        // 设置收件人的名称
        name.setText(entity.user_name);
        // 设置收件人的联系方式
        phone.setText(entity.user_tel);
        // 判断是否为默认收货地址
        if (entity.is_default.equals("y")) {
            // Html.fromHtml renders the font tag, so only the label is red. E.g. province "A",
            // city "B" and detail "C" give "[默认地址] ABC".
            address.setText(Html.fromHtml("<font color=#f1323f>[默认地址] </font>"+entity.province_name+entity.city_name+entity.detail_address));
        } else {

            // Any is_default value other than "y" shows the plain joined address.
            address.setText(entity.province_name+entity.city_name+entity.detail_address);
        }

        return convertView;
    }


}
