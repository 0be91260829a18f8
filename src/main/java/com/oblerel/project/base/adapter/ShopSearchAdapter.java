/*
 * Adapts a ShopEntity list given at construction, using the same item_shop_common row as the
 * product list but with a "第n期," title. getCount, getItem and getItemId read the list directly,
 * and the position serves as the item id. The cart button opens LoginActivity when
 * MyApplication.user is null; otherwise it asks AppBo to add one unit, and AddCarCallBack shows
 * the result and refreshes the cart on success. Tapping the row opens ShopDetailActivity. Each
 * activity is started with FLAG_ACTIVITY_NEW_TASK, so the context does not have to be an Activity.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshCarMgr;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索页面的ListView的adapter
 */
public class ShopSearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor's list. That list is kept by
     * reference, so a caller's changes appear after notifyDataSetChanged.
     */
    private List<ShopEntity> data = new ArrayList<>();


    public ShopSearchAdapter(Context context,List<ShopEntity> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because size() is called on it
        // here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is supplied. Every field and listener is
        // set again below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shop_common, null);
        }
        ImageView picIv = ViewHolder.get(convertView, R.id.picIv);
        TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
        ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
        TextView addCarTv = ViewHolder.get(convertView, R.id.addCarTv);
        TextView totalTv = ViewHolder.get(convertView, R.id.totalTv);
        TextView enableNumTv = ViewHolder.get(convertView, R.id.enableNumTv);
        // Final so both listeners capture this row's entity.
        final ShopEntity entity = data.get(position);
        if (!StringUtil.isEmpty(entity.good_header)) {
            ImageLoader imageloader = ImageLoader.getInstance();
            imageloader.setDefaultFailImage(R.drawable.default_shop);
            imageloader.loadUrl(picIv, entity.good_header);
        } else {
            picIv.setImageResource(R.drawable.default_shop);
        }
        // E.g. period 3 and name "Cup" give "第3期,Cup", without the brackets used in the product
        // list.
        titleTv.setText("第"+entity.good_period+"期,"+entity.good_name);
        // progress is parsed as an integer and used as the bar value.
        shopBar.setProgress(Integer.valueOf(entity.progress));
        totalTv.setText("总需 "+entity.need_people);
        // Remaining equals need minus now, e.g. "80" and "25" give 55. Appending "" passes text,
        // because setText(int) would look up a string resource.
        enableNumTv.setText(Integer.valueOf(entity.need_people)-Integer.valueOf(entity.now_people)+"");
        // 搜索界面的加入购物车按钮
        addCarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果用户还未登录，点击加入购物车之后，弹出提示用户未登录
                if (MyApplication.user==null) {
                    ToastUtil.showShort("请先登录");
                    // 跳转到登录界面，用户登录
                    Intent intent=new Intent(mContext,LoginActivity.class);
                    // This flag is required when mContext is not an Activity, since Android
                    // refuses to start an activity from such a context without it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                // 如果用户已经登录
                else {
                    // The quantity is sent as the string "1" for the entity's good_id. The
                    // response is handled asynchronously by AddCarCallBack.
                    AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(), entity.good_id, "1");
                }

            }
        });

        // 商品搜索界面listview添加item点击事件,跳转到商品详情界面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ShopDetailActivity.class);
                // Same flag, for the same non-Activity context case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fight_id",entity.id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Both outcomes show the server's description. Only success asks RefreshCarMgr to refresh the
     * cart.
     */
    private class AddCarCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp root) {
            if (root.isSuccess()) {
                // 添加成功
                ToastUtil.showShort(root.getDesc());
                // 通知购物车界面刷新
                RefreshCarMgr.newInstance().notifyDataSetChanged();
            } else {
                // 添加失败
                ToastUtil.showShort(root.getDesc());
            }
        }

        /**
         * Progress updates are ignored.
         */
        @Override
        public void progress(Object... values) {

        }

        /**
         * A network failure shows nothing to the user.
         */
        @Override
        public void onNetWorkError() {

        }
    }


}
