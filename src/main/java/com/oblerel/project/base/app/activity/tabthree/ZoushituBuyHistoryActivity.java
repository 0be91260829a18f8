/*
 * Lists the purchase records of one item, named by the "fight_id" extra, in a paged
 * pull-to-refresh list. loadMore sets currentPage, and for a pull-down also clears data. refresh()
 * then requests that page, and DataCallBack appends the records to data, which JoinerAdapter
 * shows. DataCallBack also shows or hides the footer loader by page size, treating a page of fewer
 * than 10 records as the last. The first page is requested from initComponents, and initData does
 * nothing.
 */
package com.oblerel.project.base.app.activity.tabthree;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.JoinerAdapter;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfive.ShareMainActivity;
import com.oblerel.project.base.app.activity.tabfive.ZhaomuTudiActivity;
import com.oblerel.project.base.app.activity.tabone.ProductsSearchActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.FindEntity;
import com.oblerel.project.base.entity.JoinerEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 走势图购买详情
 */
public class ZoushituBuyHistoryActivity extends BaseVPBActivity{

    private PullToRefreshListView mListview;
    private JoinerAdapter adapter;
    /**
     * Page number used by the next request; being static it belongs to the class, and every
     * loadMore(1) resets it to 1.
     */
    private static int currentPage = 1;
    /**
     * Backing list shared with the adapter: the callback appends to it and a pull-down clears it.
     */
    private List<JoinerEntity> data = new ArrayList<JoinerEntity>();
    private String fightId;
    private TextView topTitle;
    
    @Override
    protected void initComponents() {
        fightId = getIntent().getStringExtra("fight_id");
        TopUtil.updateTitle(mActivity, R.id.top_title, "购买详情");
        mListview = (PullToRefreshListView) findView(R.id.lsv_common);        
        // The footer stays hidden until a page arrives with at least 10 records.
        mListview.hideFooterRefresh(true);
        mListview.enableAutoRefreshFooter(false);
        // Rows open the buyer's numbers themselves (JoinerAdapter); mItemClickListener reads
        // discover-tab rows and does not fit JoinerEntity rows, so it is not set.
        mListview.setOnRefreshListener(mRefreshListener);
        // The list cannot be scrolled while a refresh is running.
        mListview.setScrollingWhileRefreshingEnabled(false);
        // The adapter also receives fightId along with the rows.
        adapter = new JoinerAdapter(this, data,fightId);
        mListview.setAdapter(adapter);

        // Requests page 1 as soon as the views are set up.
        loadMore(1);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_zoushitu_buy_history;
    }

    private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {

        @Override
        public void onRefreshFooter() {
            // Pull-up asks for the next page.
            loadMore(2);
        }

        @Override
        public void onRefresh() {
            // Pull-down restarts from page 1 with an empty list.
            loadMore(1);
        }

    };
    /**
     * Requests records for fightId at currentPage; the reply arrives in DataCallBack.
     */
    private void refresh() {
        AppBo.newInstance(mContext).getFightRecordList(new DataCallBack(), fightId,
                currentPage);
    }
    
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long l) {
            // Without a login, the row opens the login screen instead.
            if (MyApplication.user == null) {
                ToastUtil.showShort("请先登录");
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // The list position counts header rows, so the header count is subtracted; with
                // one header, position 3 maps to adapter item 2.
                FindEntity entity = (FindEntity) mListview.getRefreshAdapter().getItem(
                        position - mListview.getRefreshableView().getHeaderViewsCount());
                // A non-empty url takes priority; otherwise the title keywords are tried in order
                // and the first match picks the screen.
                if(!TextUtils.isEmpty(entity.url)){
                    Intent intent = new Intent(mActivity, AdvertBannerWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("advert_href", entity.url);
                    intent.putExtra("advert_desc", entity.desc);
                    intent.putExtra("advert_title", entity.title);
                    mContext.startActivity(intent);
                }else if(entity.title.contains("晒单分享")){
                    Intent intent = new Intent(mContext, ShareMainActivity.class);
                    intent.putExtra("from_type", 0);
                    startActivity(intent);
                }else if(entity.title.contains("招募徒弟")){
                    startActivity(new Intent(mContext, ZhaomuTudiActivity.class));
                }else if(entity.title.contains("走势图")){
                    Intent intent = new Intent(mContext, ProductsSearchActivity.class);
                    intent.putExtra("search_type", "from_zoushitu");
                    startActivity(intent);
                }
            }
        }
    };
       
    private class DataCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp resp) {
            dismissProgressDialog();
            // A response is also accepted when its status is "0", even if isSuccess() is false.
            if (resp.isSuccess() || resp.getStatus().equals("0")) {
                JSONArray array = JSONArray.parseArray(JSONObject.parseObject(resp.getData()).getString(
                        "fightRecordList"));
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject temp = array.getJSONObject(i);
                        JoinerEntity entity = JsonUtil.toObject(temp.toString(), JoinerEntity.class);
                        data.add(entity);
                    }
                    // Worked cases: 10 records enables the footer, so a pull-up loads the next
                    // page; 7 records on page 3 hides it and shows the end toast; fewer than 10 on
                    // page 1 hides it without a toast.
                    if(array.size() < 10){
                        mListview.hideFooterRefresh(true);
                        mListview.enableAutoRefreshFooter(false);
                        if (currentPage != 1) {
                            ToastUtil.showShort("到底了");                            
                        }
                    }else{
                        mListview.hideFooterRefresh(false);    
                        mListview.enableAutoRefreshFooter(true);
                    }
                } else{
                    // An empty page after the first shows the end toast and hides the footer; an
                    // empty first page just leaves the list empty.
                    if(currentPage != 1){
                        ToastUtil.showShort("到底了");
                        mListview.hideFooterRefresh(true);
                        mListview.enableAutoRefreshFooter(false);
                    } 
                }
            }
            // Runs after every response, accepted or not, so the list redraws and both refresh
            // indicators stop.
            adapter.notifyDataSetChanged();
            mListview.onRefreshFooterComplete();
            mListview.onRefreshComplete();
        }

        @Override
        public void progress(Object... values) {

        }

        @Override
        public void onNetWorkError() {
            // The page that failed is asked for again by the next load.
            if (currentPage > 1) {
                // Example: a failed page 3 leaves currentPage at 2, so the next pull-up asks for
                // page 3 again.
                currentPage--;
            }
            // Stops both refresh indicators so the list does not stay stuck loading after the
            // failure.
            adapter.notifyDataSetChanged();
            mListview.onRefreshFooterComplete();
            mListview.onRefreshComplete();
        }

    }
    
    /**
     * 刷新数据
     *
     * @param newsList
     */
    private void refreshNewsList(List<FindEntity> newsList) {
        // Page 1 replaces the refresh adapter's items by clearing them and adding newsList at the
        // head; later pages add newsList at the foot.
        if (currentPage == 1) {
            mListview.getRefreshAdapter().getItemList().clear();
            mListview.addItemsToHead(newsList);
        } else {
            mListview.addItemsToFoot(newsList);
        }
    }

    private void loadMore(int nav) {
        // nav 1 (pull-down) resets to page 1 with an empty list; nav 2 (pull-up) advances one
        // page; any other value requests the current page again unchanged.
        switch (nav) {
            case 1: // down
                data.clear();
                currentPage = 1;
                break;
            case 2: // up
                currentPage++;
                break;
            default:
                break;
        }
        refresh();
    }
}
