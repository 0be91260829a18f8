/*
 * Shows the signed-in user's cart as a pull-to-refresh list with two modes: in normal mode the
 * bottom button sends every item to checkout, and in edit mode rows can be selected and deleted.
 * Loading runs loadMore, then refresh, then getShopCartList; its CarCallBack replaces data, shows
 * the total or the empty view, and redraws the adapter. Selection lives in deleteMap and isEdit.
 * convert() reads them for each row, while the edit toggle, the delete button and DelCallBack
 * reset them. Observers registered with RefreshUserUIMsgMgr and RefreshCarMgr trigger reloads;
 * initData adds them and onDestroyView removes them.
 */
package com.oblerel.project.base.app.fragment.tabfour;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.base.BaseAdapterHelper;
import com.oblerel.project.base.adapter.base.MyBaseAdapter;
import com.oblerel.project.base.app.activity.common.EditNumActivity;
import com.oblerel.project.base.app.activity.common.ShopCarActivity;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.tabfour.PayMainActivity;
import com.oblerel.project.base.app.base.BaseVPBFragment;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshBottomCarNumberMgr;
import com.oblerel.project.base.datamgr.RefreshCarMgr;
import com.oblerel.project.base.datamgr.RefreshCloseCarMgr;
import com.oblerel.project.base.datamgr.RefreshUserUIMsgMgr;
import com.oblerel.project.base.entity.ShopCarEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.pulltorefresh.library.PullToRefreshBase;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.AlertBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFourAFragment extends BaseVPBFragment implements OnClickListener{
	private ImageView topLeft;
	private TextView topTitle, topEdit, topLeftTV, sureBtn, priceTv;
	private PullToRefreshListView mLsvWD;
	private View noGoodView;
	/**
	 * Static, so every instance of this fragment shares it; loadMore sets it to 1 for action 1 or
	 * adds one for action 2.
	 */
	private static int currentPage = 1;
	/**
	 * Backing list handed to the adapter, so clear, addAll or remove followed by
	 * notifyDataSetChanged is what redraws the rows.
	 */
	List<ShopCarEntity> data = new ArrayList<ShopCarEntity>();
	private MyBaseAdapter adapter;
	private boolean isEdit = false;
	/**
	 * Goes up or down by one on each row toggle and is reset to 0 whenever edit mode is entered,
	 * left or ended by a delete.
	 */
	private int deleteCount = 0;
	/**
	 * Selection per cart entry, keyed by the entity object. convert() adds a false entry for every
	 * row it draws, so the click handlers can unbox deleteMap.get(item) without a null check.
	 */
	private Map<Object, Boolean> deleteMap = new HashMap<Object, Boolean>();
	/**
	 * ids collects the selected entity ids with a trailing comma; allMoney holds the server's
	 * all_price text, and the plus and minus handlers parse it with Integer.valueOf, which throws
	 * if it is not integer text.
	 */
	private String ids = "", allMoney ="0";
	/**
	 * Kept as fields so onDestroyView can unregister the same observer instances.
	 */
	private DataSetObserver userObserver, carObserver;
	
	@Override
	public void initComponents(View rootView) {
		// The top-left text works as select-all, the top-right text as the edit toggle, and
		// sureBtn as checkout or delete depending on isEdit.
		topLeft = rootView.findViewById(R.id.main_top_left_iv);
		topLeft.setVisibility(View.GONE);
		topLeftTV = rootView.findViewById(R.id.main_top_left_tv);
		topLeftTV.setText("全选");
		topLeftTV.setOnClickListener(this);
		topTitle = rootView.findViewById(R.id.main_top_title);
		topTitle.setText("购物车");
		topEdit = rootView.findViewById(R.id.main_top_right_tv);
		topEdit.setText("编辑");
		topEdit.setOnClickListener(this);
		sureBtn = rootView.findViewById(R.id.js_or_delt);
		sureBtn.setOnClickListener(this);
		priceTv = rootView.findViewById(R.id.tv_price);
		noGoodView = rootView.findViewById(R.id.noGoodView);
		mLsvWD = rootView.findViewById(R.id.lsv_collect);
		// Footer loading is hidden and auto-footer is off, so the only reload gesture is a pull
		// from the top.
		mLsvWD.hideFooterRefresh(true);
		mLsvWD.enableAutoRefreshFooter(false);
		mLsvWD.setOnRefreshListener(mRefreshListener);
		mLsvWD.setScrollingWhileRefreshingEnabled(false);
	}

	@Override
	public void initData() {
		// The back arrow is shown only when hosted by ShopCarActivity; its click notifies
		// RefreshCloseCarMgr rather than acting on the activity here.
		if(getActivity() instanceof ShopCarActivity)
			topLeft.setVisibility(View.VISIBLE);
		else
			topLeft.setVisibility(View.GONE);
		topLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RefreshCloseCarMgr.newInstance().notifyDataSetChanged();
			}
		});
		adapter = new MyBaseAdapter<ShopCarEntity>(mContext, R.layout.item_shop_car, data) {
			
			@Override
			protected void convert(final BaseAdapterHelper helper, final ShopCarEntity item) {
				if(deleteMap.get(item) != null){
					helper.getView(R.id.select_iv).setBackgroundResource(deleteMap.get(item) ? R.drawable.select_on : R.drawable.select_off);
				}else{
					helper.getView(R.id.select_iv).setBackgroundResource(R.drawable.select_off);
					deleteMap.put(item, false);
				}
				helper.getView(R.id.pic_iv).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// In edit mode a picture tap toggles selection exactly like the select
						// icon; otherwise it opens the detail screen for goods_fight_id.
						if(isEdit){//编辑状态
							boolean flag = deleteMap.get(item);
							if(flag){
								helper.getView(R.id.select_iv).setBackgroundResource(R.drawable.select_off);
								deleteMap.put(item, false);
								deleteCount--;
							}else{
								helper.getView(R.id.select_iv).setBackgroundResource(R.drawable.select_on);
								deleteMap.put(item, true);
								deleteCount++;
							}
						}else{//正常状态
							Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
							intent.putExtra("fight_id", item.goods_fight_id);
							startActivity(intent);
						}
					}
				});
				helper.getView(R.id.select_iv).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean flag = deleteMap.get(item);
						if(flag){
							helper.getView(R.id.select_iv).setBackgroundResource(R.drawable.select_off);
							deleteMap.put(item, false);
							deleteCount--;
						}else{
							helper.getView(R.id.select_iv).setBackgroundResource(R.drawable.select_on);
							deleteMap.put(item, true);
							deleteCount++;
						}
					}
				});
				
				// The select icon is visible only in edit mode, so outside it a row can only be
				// opened, not selected.
				if(isEdit)
					helper.getView(R.id.select_iv).setVisibility(View.VISIBLE);
				else
					helper.getView(R.id.select_iv).setVisibility(View.GONE);
				// The placeholder is set first so a row whose good_header is empty shows it
				// instead of a previous image.
				helper.setImageResource(R.id.pic_iv, R.drawable.default_shop);
				if (!StringUtil.isEmpty(item.good_header)) {
					ImageLoader imageloader = ImageLoader.getInstance();
					imageloader.SDCardCacheCLear();
					imageloader.setDefaultFailImage(R.drawable.default_shop);
					helper.setImageUrl(R.id.pic_iv, item.good_header);
				}
				helper.setText(R.id.tv_title, item.good_name);
				helper.setText(R.id.all_need, "总需"+item.need_people+"人次");
				// Remaining count is need_people minus now_people, e.g. 100 needed and 60 taken
				// gives 40; both are parsed with Integer.valueOf.
				helper.setText(R.id.last_need, "剩余"+(Integer.valueOf(item.need_people)-Integer.valueOf(item.now_people))+"人次");
				TextView inputNum = (TextView) helper.getView(R.id.input_num);
				// Captured for the plus button's upper limit and passed to EditNumActivity as
				// leave_num.
				final int lastNeed = Integer.valueOf(item.need_people)-Integer.valueOf(item.now_people);
				inputNum.setText(item.goods_buy_num+"");
				helper.getView(R.id.iv_reduse).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only counts above 1 can be lowered, so this button never asks for 0. The
						// item, label and total change only after the server accepts count-1. For
						// example, total 50, price 5 and count 3 become total 45 and count 2.
						if(Integer.valueOf(item.goods_buy_num)>1){
							AppBo.newInstance(mContext).updateShopCart(new HttpCallBack<BaseResp>() {
								
								@Override
								public void progress(Object... obj) {
								}
								@Override
								public void onNetWorkError() {
								}
								@Override
								public void call(BaseResp response) {
									if (response.isSuccess()) {
										allMoney = Integer.valueOf(allMoney)-item.good_single_price+"";
										item.goods_buy_num = item.goods_buy_num-1;
										inputNum.setText(item.goods_buy_num+"");
										priceTv.setText(allMoney);
									}else {
										ToastUtil.showShort(response.getDesc());
									}
								}
							}, item.id, item.goods_buy_num-1+"");
						}
					}
				});
				helper.getView(R.id.iv_add).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Increase only while the new count stays within the remaining places,
						// e.g. with lastNeed 40 a count of 40 sends no request.
						if(item.goods_buy_num+1<=lastNeed){
							AppBo.newInstance(mContext).updateShopCart(new HttpCallBack<BaseResp>() {
								
								@Override
								public void progress(Object... obj) {
								}
								@Override
								public void onNetWorkError() {
								}
								@Override
								public void call(BaseResp response) {
									if (response.isSuccess()) {
										allMoney = Integer.valueOf(allMoney)+item.good_single_price+"";
										item.goods_buy_num = item.goods_buy_num+1;
										inputNum.setText(item.goods_buy_num+"");
										priceTv.setText(allMoney);
									}else {
										ToastUtil.showShort(response.getDesc());
									}
								}
							}, item.id, item.goods_buy_num+1+"");
						}
					}
				});
				inputNum.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the count opens EditNumActivity with the entry id, unit price,
						// current count, remaining places and the text now displayed.
						Intent intent = new Intent(getActivity(), EditNumActivity.class);
						intent.putExtra("good_id", item.id);
						intent.putExtra("single_price", item.good_single_price);
						intent.putExtra("already_buy", item.goods_buy_num);
						intent.putExtra("leave_num", lastNeed);
						intent.putExtra("text_num", inputNum.getText().toString().trim());
						startActivity(intent);
					}
				});
			}
		};

		mLsvWD.setAdapter(adapter);
		// The first load runs only for a signed-in user.
		if (MyApplication.user != null) {
			loadMore(1);
		}
		// No user check here, but refresh() skips the request anyway when MyApplication.user is
		// null.
		RefreshUserUIMsgMgr.newInstance().registerDataSetObserver(userObserver = new DataSetObserver() {
			public void onChanged() {
				loadMore(1);
			}
		});
		RefreshCarMgr.newInstance().registerDataSetObserver(carObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				if (MyApplication.user != null) {
					loadMore(1);
				}
			}
		});
		// Tapping the empty-cart view retries the load.
		noGoodView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MyApplication.user != null) {
					loadMore(1);
				}
			}
		});
		// Checkout stays disabled until a load returns at least one item.
		sureBtn.setEnabled(false);
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_four_a;
	}
	/**
	 * In edit mode this only ends the refresh indicators, so data and deleteMap are not replaced
	 * while rows are selected. Action 1 resets the page to 1, action 2 advances it, and any other
	 * value leaves it.
	 */
	private void loadMore(int action) {
		if(isEdit){
			mLsvWD.onRefreshFooterComplete();
			mLsvWD.onRefreshComplete();
		}else{
			switch (action) {
			case 1:
				currentPage = 1;
				break;
			case 2:
				currentPage += 1;
				break;
			default:
				break;
			}
			refresh();
		}
	}
	private void refresh() {
		if (MyApplication.user != null) {
			AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
		}
	}
	/**
	 * A network error only stops the indicator and leaves the current rows in place.
	 */
	private class CarCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... obj) {
			
		}
		@Override
		public void onNetWorkError() {
			mLsvWD.onRefreshComplete();
		}
		
		@Override
		public void call(BaseResp response) {
			// Cleared before checking success, so a failed response leaves an empty list shown
			// with checkout disabled.
			data.clear();
			if (response.isSuccess()) {
				// The response data is a JSON object whose all_price becomes the total and whose
				// shopCartList is parsed into ShopCarEntity rows.
				JSONObject json = JSONObject.parseObject(response.getData());
				allMoney = json.getString("all_price");
				data.addAll(JsonUtil.jsonToArray(json.getString("shopCartList"), ShopCarEntity[].class));
				priceTv.setText(allMoney);
				// With items, the button gets the main colour and is enabled; with none, it turns
				// grey and the empty view replaces the list.
				if(data.size() > 0){
					sureBtn.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
					sureBtn.setEnabled(true);
					mLsvWD.setVisibility(View.VISIBLE);
					noGoodView.setVisibility(View.GONE);
				}else{
					sureBtn.setBackgroundColor(mContext.getResources().getColor(R.color.gray_dcdcdc));
					sureBtn.setEnabled(false);
					noGoodView.setVisibility(View.VISIBLE);
					mLsvWD.setVisibility(View.GONE);
				}
			}else{
				sureBtn.setEnabled(false);
				mLsvWD.setVisibility(View.VISIBLE);
				noGoodView.setVisibility(View.GONE);
			}
			// Runs for both success and failure so the adapter always reflects the cleared or
			// refilled list.
			refreshNewsList();
			mLsvWD.onRefreshFooterComplete();
			mLsvWD.onRefreshComplete();
		}
	}

	private void refreshNewsList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// Unregistered before super so later notifications no longer call loadMore on this
		// fragment's views.
		RefreshUserUIMsgMgr.newInstance().unregisterObserver(userObserver);
		RefreshCarMgr.newInstance().unregisterObserver(carObserver);
		super.onDestroyView();
	}
	/**
	 * The footer callback is empty because footer loading is hidden; a pull from the top reloads
	 * page 1.
	 */
	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefreshFooter() {

		}

		@Override
		public void onRefresh() {
			loadMore(1);
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Sets every row to selected, whatever it was before. deleteCount is not changed here.
		if (id == R.id.main_top_left_tv) {
			for(int i = 0; i < data.size(); i++){
				ShopCarEntity s = data.get(i);
				Boolean b = deleteMap.get(s);
				if(b != null){
					deleteMap.put(s, true);
				}else{
					deleteMap.put(s, true);
				}
			}
			adapter.notifyDataSetChanged();
		} else if (id == R.id.main_top_right_tv) {
			// The toggle does nothing on an empty cart. Leaving edit mode clears all selections
			// and restores the pull and the checkout label; entering it disables pulling so no
			// reload can replace the rows.
			if(data.size() > 0){
				if(isEdit){
					isEdit = false;
					topEdit.setText("编辑");
					deleteCount = 0;
					deleteMap.clear();
					adapter.notifyDataSetChanged();
					mLsvWD.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mLsvWD.hideFooterRefresh(true);
					mLsvWD.enableAutoRefreshFooter(false);
					topLeftTV.setVisibility(View.INVISIBLE);
					sureBtn.setText("结算");
				}else{
					isEdit = true;
					topEdit.setText("完成");
					deleteCount = 0;
					adapter.notifyDataSetChanged();
					mLsvWD.setMode(PullToRefreshBase.Mode.DISABLED );
					sureBtn.setText("删除");
					topLeftTV.setVisibility(View.VISIBLE);
				}
			}
		} else if (id == R.id.js_or_delt) {
			// The same button deletes the selected rows in edit mode and checks out the whole cart
			// otherwise.
			if(isEdit){
				// collect the ids of the selected items, comma separated
				ids = "";
				for(Object key : deleteMap.keySet()){
					boolean b = deleteMap.get(key).booleanValue();
					if(b){
						ShopCarEntity shopCarEntity = (ShopCarEntity)key;
						ids = ids+shopCarEntity.id+",";
					}
				}
				// With nothing selected only a toast is shown and no dialog opens.
				if(StringUtil.isEmpty(ids)){
					ToastUtil.showShort("请选择删除对象");
					return;
				}
				AlertBaseHelper.showConfirm(mActivity, "提示", "确认删除？", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The trailing comma is dropped only after confirming, e.g. "12,15,"
						// becomes "12,15"; ids is rebuilt on the next press either way.
						ids = ids.substring(0, ids.length()-1);
						showProgressDialog("删除中...");
						AppBo.newInstance(mContext).delShopCart(new DelCallBack(), ids);
					}
				});
			}else{
				// Checkout sends every row, not a selection, as two comma-separated lists in the
				// same order, e.g. fight ids "7,9" with counts "2,1", plus is_shop_cart set to y.
				if (data.size() > 0) {
					String goods_fight_ids = "", goods_buy_nums = "";
					for (int i = 0; i < data.size(); i++) {
						ShopCarEntity shopCarEntity = data.get(i);
						goods_fight_ids += shopCarEntity.goods_fight_id + ",";
						goods_buy_nums += shopCarEntity.goods_buy_num + ",";
					}
					goods_fight_ids = goods_fight_ids.substring(0, goods_fight_ids.length() - 1);
					goods_buy_nums = goods_buy_nums.substring(0, goods_buy_nums.length() - 1);
					Intent intent = new Intent(getActivity(), PayMainActivity.class);
					intent.putExtra("goods_fight_ids", goods_fight_ids);
					intent.putExtra("goods_buy_nums", goods_buy_nums);
					intent.putExtra("is_shop_cart", "y");
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * On success it removes the selected rows locally, leaves edit mode as the toggle does, then
	 * notifies the cart and bottom-count managers; on failure edit mode and the selection stay as
	 * they were.
	 */
	private class DelCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... obj) {
			
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if(response.isSuccess()){
				ids = "";
				ToastUtil.showShort("删除成功");
				// Each true key is removed from data, so only the selected rows disappear before
				// the adapter redraws.
				for(Object key : deleteMap.keySet()){
					boolean b = deleteMap.get(key).booleanValue();
					if(b){
						data.remove(key);
					}
				}
				// isEdit is false before RefreshCarMgr is notified, so this fragment's own
				// carObserver reaches loadMore(1) and reloads the list instead of only ending the
				// indicator.
				isEdit = false;
				deleteCount = 0;
				deleteMap.clear();
				adapter.notifyDataSetChanged();
				mLsvWD.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mLsvWD.hideFooterRefresh(true);
				mLsvWD.enableAutoRefreshFooter(false);
				topEdit.setText("编辑");
				sureBtn.setText("结算");
				topLeftTV.setVisibility(View.INVISIBLE);
				RefreshCarMgr.newInstance().notifyDataSetChanged();
				RefreshBottomCarNumberMgr.newInstance().notifyDataSetChanged();
			}else{
				ToastUtil.showShort("删除失败");
			}
		}
		
	}
}
