/*
 * Builds a shopping home screen on a pull-to-refresh list. The list header holds an ad banner
 * carousel, a scrolling notice line, a grid of latest results, up to four goods-type shortcuts and
 * four sort tabs, and the list body is a two-column goods grid. initComponents sets up the list
 * and then the header. initData asks for the index data, and SetCallBack fills the header and then
 * calls loadMore(1). loadMore and refresh request a page of goods using the shared orderName,
 * orderRule and static currentPage, and DataCallBack writes that page into data and switches
 * footer paging on or off. The banner scrolls by itself through mRun, uiHandler and
 * BannerPageListener, and onResume may offer a new-user dialog through HongbaoCallBack.
 */
package com.oblerel.project.base.app.fragment.tabone;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.BannerAdapter;
import com.oblerel.project.base.adapter.TabOneAdapter;
import com.oblerel.project.base.adapter.TabOneLastGAdapter;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.oblerel.project.base.app.activity.tabfive.ShareMainActivity;
import com.oblerel.project.base.app.activity.tabfive.TaskMainActivity;
import com.oblerel.project.base.app.activity.tabfive.YouHuiQuanActivity;
import com.oblerel.project.base.app.activity.tabfive.ZhaomuTudiActivity;
import com.oblerel.project.base.app.activity.tabone.FenLeiMainActivity;
import com.oblerel.project.base.app.activity.tabone.ProductsListActivity;
import com.oblerel.project.base.app.activity.tabone.ProductsSearchActivity;
import com.oblerel.project.base.app.activity.tabthree.GoubaobaodianActivity;
import com.oblerel.project.base.app.activity.tabthree.ShouChongActivity;
import com.oblerel.project.base.app.activity.tabthree.XinFuDeGouBaoActivity;
import com.oblerel.project.base.app.base.BaseVPBFragment;
import com.oblerel.project.base.app.base.GridAdapter;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshMainInfoMgr;
import com.oblerel.project.base.datamgr.RefreshMoreFightMgr;
import com.oblerel.project.base.entity.AdvertEntity;
import com.oblerel.project.base.entity.RadioEntity;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.entity.TabEntity;
import com.oblerel.project.base.entity.WinKonwEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.view.XinshouHongbaoDialog;
import com.oblerel.project.base.widget.WheelViewPager;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.widget.AutoMarqueeTextView;
import com.oblerel.widget.GridNoScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：首页 <br>
 */
public class TabOneAFragment extends BaseVPBFragment implements View.OnClickListener{

    //标题
    private ImageView topSearchView;
    private ImageView topMenuView;
    //公告
    private AutoMarqueeTextView tvNotice;
    //最新揭晓
    private GridNoScrollView lastResultG;
    //tab
    private ImageView peiZhiIv1;
    private TextView peiZhiTv1;
    private ImageView peiZhiIv2;
    private TextView peiZhiTv2;
    private ImageView peiZhiIv3;
    private TextView peiZhiTv3;
    private ImageView peiZhiIv4;
    private TextView peiZhiTv4;
    private View tabView1,tabView2,tabView3,tabView4;
    private View view1,view2,view3,view4;
    /**
     * Direction arrows for the progress and price sort tabs; the other tabs reset them to the
     * neutral image.
     */
    private ImageView jinDu3,jinDu4;
    //banner
    private WheelViewPager mBannerViewPager;
    private LinearLayout mBannerIndicatorGroupLayout;
    private TextView mBannerTitle;
    private ImageView bannerIndicator = null;
    /**
     * Milliseconds between automatic banner moves, and the full wait a manual swipe gets again.
     */
    private int mDelayTime=3000;
    /**
     * Index of the banner page the next auto-scroll tick moves to; mRun advances it and
     * onPageSelected overwrites it.
     */
    private int selectIndex = 0;
    //适配器
    private TabOneAdapter adapter;
    private GridAdapter gadapter;
    private BannerAdapter mViewPagerAdapter;
    private TabOneLastGAdapter lastAdapter;//最新开出的商品
    /**
     * One indicator dot per ad, or a single dot when there are no ads; rebuilt on every index
     * load.
     */
    private ImageView[] bannerIndicatorViews;
    /**
     * Filled in initHeaderView in slot order 0 to 3 so SetCallBack and clickTab can address type i
     * by index.
     */
    private View[] tabView;
    private ImageView[] peiZhiIv;
    private TextView[] peiZhiTv;
    /**
     * Stays null until a banner with two or more ads starts auto-scroll.
     */
    private Runnable mRunnable;
    private PullToRefreshListView mLsvMsgCenter;
    //广告集
    private List<AdvertEntity> advs=new ArrayList<AdvertEntity>();
    private List<WinKonwEntity> lastData=new ArrayList<WinKonwEntity>();
    private List<RadioEntity> radioData=new ArrayList<RadioEntity>();
    private List<TabEntity> tabData=new ArrayList<TabEntity>();
    /**
     * Backing list shared by TabOneAdapter and DataCallBack; every page of goods is appended here.
     */
    private List<ShopEntity> data =new ArrayList<ShopEntity>();
    /**
     * The list starts sorted by now_people, descending. progressRule holds the progress direction
     * and priceRule the price direction; empty means not chosen yet.
     */
    private String orderName="now_people";
    private String orderRule="desc";
    private String progressRule="";
    private String priceRule="";
    //当前页码
    private static int currentPage = 1;
    private boolean isRefresh = false;
    /**
     * Kept so onDestroyView can unregister the same observer that initData registered.
     */
    private DataSetObserver mainInfoObserver;
    private PullToRefreshListView.OnRefreshListener mRefreshListener=new PullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefreshFooter() {
            // A footer pull asks for the next page using the current sort.
            loadMore(2);
        }

        @Override
        public void onRefresh() {
            // A pull-down reloads the whole index, which rebuilds the header and then restarts the
            // goods at page 1 with the current sort.
            AppBo.newInstance(mContext).getIndexData(new SetCallBack());
        }
    };

    @Override
    public void initComponents(View view) {
        topSearchView = view.findViewById(R.id.tab_one_search_iv);
        topMenuView = view.findViewById(R.id.tab_one_menu_iv);
        topSearchView.setOnClickListener(this);
        topMenuView.setOnClickListener(this);
        mLsvMsgCenter = view.findViewById(R.id.lsv_common);
        // The footer stays hidden and auto-loading stays off until DataCallBack receives a full
        // page.
        mLsvMsgCenter.hideFooterRefresh(true);
        mLsvMsgCenter.enableAutoRefreshFooter(false);
        mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
        mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
        adapter = new TabOneAdapter(getActivity(),data);
        // GridAdapter lays out the TabOneAdapter rows two per line; refreshNewsList notifies
        // TabOneAdapter, which owns data.
        gadapter= new GridAdapter<ShopEntity>(mContext,adapter);
        gadapter.setNumColumns(2);
        mLsvMsgCenter.setAdapter(gadapter);
        // Runs after mLsvMsgCenter is found, because initHeaderView adds its header to that list.
        initHeaderView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Defaults to true, so the ticket check runs until a dialog button sets the flag to false.
        boolean show_new_hongbao= SharedPreferencesUtil.getBoolean(getActivity(),"show_new_hongbao",true);
        if(show_new_hongbao)
        {
            try{
                if(null!= MyApplication.user){
                    // Asks only when a user is logged in; HongbaoCallBack decides from the reply
                    // whether the dialog appears.
                    AppBo.newInstance(getActivity()).getMyTicketList(new HongbaoCallBack(),"1",0);
                }
            }catch (Exception e){}

        }
    }

    private void initHeaderView(){
        // Inflated with no parent and added as a list header, so the banner, notice and tabs
        // scroll together with the goods grid.
        View view=mInflater.inflate(R.layout.widget_tab_one_header, null);
        mBannerViewPager = view.findViewById(R.id.home_bannerviewpager);
        mBannerIndicatorGroupLayout = view.findViewById(R.id.home_banner_indicator_group);
        mBannerTitle = view.findViewById(R.id.banner_banner_title);
        mLsvMsgCenter.addHeaderView(view);
        tvNotice= view.findViewById(R.id.tv_notice);//公告
        lastResultG= view.findViewById(R.id.new_result);
        peiZhiIv1= view.findViewById(R.id.pzIcon1);
        peiZhiTv1= view.findViewById(R.id.pzName1);
        peiZhiIv2= view.findViewById(R.id.pzIcon2);
        peiZhiTv2= view.findViewById(R.id.pzName2);
        peiZhiIv3= view.findViewById(R.id.pzIcon3);
        peiZhiTv3= view.findViewById(R.id.pzName3);
        peiZhiIv4= view.findViewById(R.id.pzIcon4);
        peiZhiTv4= view.findViewById(R.id.pzName4);
        //数组
        peiZhiIv=new ImageView[]{peiZhiIv1,peiZhiIv2,peiZhiIv3,peiZhiIv4};
        peiZhiTv=new TextView[]{peiZhiTv1,peiZhiTv2,peiZhiTv3,peiZhiTv4};
        view1=view.findViewById(R.id.view11);
        news1= view.findViewById(R.id.new1);
        line1=view.findViewById(R.id.line1);
        view2=view.findViewById(R.id.view21);
        news2= view.findViewById(R.id.new2);
        line2=view.findViewById(R.id.line2);
        view3=view.findViewById(R.id.view31);
        news3= view.findViewById(R.id.new3);
        line3=view.findViewById(R.id.line3);
        view4=view.findViewById(R.id.view41);
        news4= view.findViewById(R.id.new4);
        line4=view.findViewById(R.id.line4);
        jinDu3= view.findViewById(R.id.jindu1);
        jinDu4= view.findViewById(R.id.jindu2);
        tabView1=view.findViewById(R.id.view1);
        tabView1.setOnClickListener(this);
        tabView2=view.findViewById(R.id.view2);
        tabView2.setOnClickListener(this);
        tabView3=view.findViewById(R.id.view3);
        tabView3.setOnClickListener(this);
        tabView4=view.findViewById(R.id.view4);
        tabView4.setOnClickListener(this);
        // Same order as peiZhiIv and peiZhiTv, so index i shows or hides the view for type i.
        tabView=new View[]{tabView1,tabView2,tabView3,tabView4};
        TextView moreTv= view.findViewById(R.id.moreTv);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the observers registered with RefreshMoreFightMgr; what follows
                // depends on those observers.
                RefreshMoreFightMgr.newInstance().notifyDataSetChanged();
            }
        });
        // Wires the sort tabs and must run after the views above are found, because it uses view1
        // to view4, news, line and jinDu.
        initListener();
    }
    private TextView news1,news2,news3,news4;
    private View line1,line2,line3,line4;
    /**
     * Each sort tab highlights its own label and underline, greys the other three, resets the
     * arrows it does not own, sets orderName and orderRule, and reloads from page 1 through
     * loadMore(1).
     */
    private void initListener(){
        //全部
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                jinDu3.setImageResource(R.drawable.cont_updown);
                jinDu4.setImageResource(R.drawable.cont_updown);
                // Default sort: most joined people first, with both direction memories cleared.
                orderName = "now_people";
                orderRule = "desc";
                progressRule="";
                priceRule="";
                loadMore(1);
            }
        });
        //最新
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                jinDu3.setImageResource(R.drawable.cont_updown);
                jinDu4.setImageResource(R.drawable.cont_updown);
                // Newest goods first by creation time; both arrows go back to neutral.
                orderName = "create_time";
                orderRule = "desc";
                progressRule="";
                priceRule="";
                loadMore(1);
            }
        });
        //进度
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                // Only the price arrow is reset here, because the progress arrow is set below from
                // the new direction.
                jinDu4.setImageResource(R.drawable.cont_updown);
                orderName = "progress";
                priceRule ="";
                // An empty or ascending progress direction flips to descending; otherwise it flips
                // to ascending. Three taps give desc, asc, desc. priceRule was cleared above, so the
                // price tab restarts at descending later.
                if(StringUtil.isEmpty(progressRule)||progressRule.equals("asc")){
                    progressRule="desc";
                    jinDu3.setImageResource(R.drawable.cont_updown_2);
                }
                else{
                    progressRule="asc";
                    jinDu3.setImageResource(R.drawable.cont_updown_1);
                }
                orderRule=progressRule;
                loadMore(1);
            }
        });
        //价格
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                jinDu3.setImageResource(R.drawable.cont_updown);
                // The price tab sorts by the need_people field; progressRule is cleared so a later
                // progress tap starts at descending.
                orderName = "need_people";
                progressRule = "";
                // Every other tab clears priceRule, so the first tap here always sorts descending.
                // After that, orderRule equals priceRule, so repeated taps alternate desc, asc, desc.
                if(StringUtil.isEmpty(priceRule) || orderRule.equals("asc")){
                    priceRule ="desc";
                    jinDu4.setImageResource(R.drawable.cont_updown_2);
                }
                else{
                    priceRule="asc";
                    jinDu4.setImageResource(R.drawable.cont_updown_1);
                }
                orderRule=priceRule;
                loadMore(1);
            }
        });
    }
    @Override
    public void initData() {
        // The dialog stays up through the index reply and is closed by the goods reply or by a
        // failure.
        showProgressDialog();
        //获取首页信息
        AppBo.newInstance(mContext).getIndexData(new SetCallBack());
        //变化
        RefreshMainInfoMgr.newInstance().registerDataSetObserver(mainInfoObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // This flag collapses repeated change notifications into a single index request.
                // It is cleared when SetCallBack gets a response or a network failure, so later
                // notifications are ignored until then.
                if(!isRefresh) {
                    isRefresh = true;
                    AppBo.newInstance(mContext).getIndexData(new SetCallBack());
                }
            }
        });
    }
    //获取广告、最新揭晓、商品类型、公告
    private class SetCallBack implements HttpCallBack<BaseResp>{
        @Override
        public void call(BaseResp baseResponse) {
            isRefresh = false;
            if (baseResponse.isSuccess()) {

                // The reply data is one JSON object whose keys hold the ads, latest results, goods
                // types and notices, and each is parsed into its own list.
                JSONObject result=JSONObject.parseObject(baseResponse.getData());
                //加载广告
                advs =JsonUtil.jsonToArray(result.getString("advertisementList"),AdvertEntity[].class);
                // Replacing advs also changes the list that BannerPageListener and uiHandler read
                // from now on.
                initBanner(advs);

                //加载最新揭晓
                lastData=JsonUtil.jsonToArray(result.getString("willKnowFightList"),WinKonwEntity[].class);
                // A new adapter is built on each load with the fresh results rather than updating
                // the old one.
                lastAdapter=new TabOneLastGAdapter(getActivity(),lastData);
                lastResultG.setAdapter(lastAdapter);
                //加载商品类型
                tabData=JsonUtil.jsonToArray(result.getString("goodsTypeList"),TabEntity[].class);
                if (tabData.size()>0) {
                    // Shows one tab view for each of the first four types and hides the views
                    // that have no type, so clickTab only reads indexes that tabData has.
                    for (int i = 0; i < 4; i++) {
                        tabView[i].setVisibility(i < tabData.size() ? View.VISIBLE : View.GONE);
                        if (i >= tabData.size()) {
                            continue;
                        }
                        //配置商品类型
                        if(!StringUtil.isEmpty(tabData.get(i).goods_type_header)){
                            ImageLoader imageloader=ImageLoader.getInstance();
                            imageloader.setDefaultFailImage(R.drawable.cont_ten);
                            imageloader.loadUrl(peiZhiIv[i], tabData.get(i).goods_type_header);
                        }
                        else{
                            peiZhiIv[i].setImageResource(R.drawable.cont_ten);
                        }
                        peiZhiTv[i].setText(tabData.get(i).goods_type_name);
                    }
                }
                else{
                    // With no types all four views are hidden, so clickTab cannot be reached.
                    tabView[0].setVisibility(View.GONE);
                    tabView[1].setVisibility(View.GONE);
                    tabView[2].setVisibility(View.GONE);
                    tabView[3].setVisibility(View.GONE);
                }
                //加载公告

                radioData=JsonUtil.jsonToArray(result.getString("radiolist"),RadioEntity[].class);
                // Builds one marquee string from every notice; two notices give two entries, each
                // closed by a semicolon and spaces, and no notices leave the text empty.
                String noticeStr = "";

                for (int i = 0; i < radioData.size(); i++) {
                    RadioEntity re = radioData.get(i);
                    noticeStr += "恭喜\"" + re.nick_name + "\"获取"+ re.good_period +"期"+ re.good_name+";     ";
                }

                tvNotice.setText(noticeStr);
                //刷新
                data.clear();
                loadMore(1);
            } else {
                // On failure the dialog and both pull indicators are finished here, because no
                // goods request follows.
                dismissProgressDialog();
                ToastUtil.showShort("数据加载失败");
                mLsvMsgCenter.onRefreshFooterComplete();
                mLsvMsgCenter.onRefreshComplete();
            }
        }

        @Override
        public void progress(Object... objects) {

        }

        @Override
        public void onNetWorkError() {
            isRefresh = false;
            dismissProgressDialog();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
        }
    }

    private class HongbaoCallBack implements HttpCallBack<BaseResp>{
        @Override
        public void call(BaseResp baseResponse) {
            if (baseResponse.isSuccess() || baseResponse.getStatus().equals("0")) {
                final String hongbao=baseResponse.getData();
                // The dialog appears only when the reply text contains this marker; otherwise the
                // flag stays true and the next onResume asks again.
                if(hongbao.contains("新手面值"))
                {
                    final XinshouHongbaoDialog dialog=new XinshouHongbaoDialog(getActivity(),R.style.Repair_dialog);
                    // Not cancelable, so it closes only through its two buttons; its window is
                    // stretched to match the screen in both directions.
                    dialog.setCancelable(false);
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
                    lp.height=LinearLayout.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes(lp);
                    Handler handler=new Handler();
                    // The dialog is shown 500 ms later, and its two buttons are looked up and
                    // wired only after show().
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                            View getIt=dialog.findViewById(R.id.xinshouhongbao_rl);
                            getIt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons set the flag to false so the dialog is not
                                    // offered again; this one also opens YouHuiQuanActivity.
                                    SharedPreferencesUtil.setBoolean(getActivity(),"show_new_hongbao",false);
                                    startActivity(new Intent(mContext,YouHuiQuanActivity.class));
                                    dialog.dismiss();
                                }
                            });
                            View close=dialog.findViewById(R.id.xinshouhongbao_close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SharedPreferencesUtil.setBoolean(getActivity(),"show_new_hongbao",false);
                                    dialog.dismiss();
                                }
                            });
                        }
                    },500);


                }
            }
        }

        @Override
        public void progress(Object... objects) {

        }

        @Override
        public void onNetWorkError() { }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_tab_one_a;
    }

    @Override
    public void onClick(View v) {
        // The top icons open their pages directly; the four type views go through clickTab with
        // their slot index.
        int id = v.getId();
        if (id == R.id.tab_one_menu_iv) {
            Intent intent = new Intent(getActivity(), FenLeiMainActivity.class);
            startActivity(intent);
        } else if (id == R.id.tab_one_search_iv) {
            Intent intent2 = new Intent(getActivity(), ProductsSearchActivity.class);
            startActivity(intent2);
        } else if (id == R.id.view1) {
            clickTab(0);
        } else if (id == R.id.view2) {
            clickTab(1);
        } else if (id == R.id.view3) {
            clickTab(2);
        } else if (id == R.id.view4) {
            clickTab(3);
        }
    }
    private void clickTab(int i){
        // Type ids above 100000 open a product list with the type's name and id; for example
        // "100005" opens the list, while "12" goes on to the remark and name checks.
        if(Integer.parseInt(tabData.get(i).id)>100000){
            Intent intent=new Intent(getActivity(), ProductsListActivity.class);
            intent.putExtra("title",tabData.get(i).goods_type_name);
            intent.putExtra("tab_id",tabData.get(i).id);
            startActivity(intent);
        }
        else {
            // A remark that contains http is used as the web view address; this check comes before
            // any name match.
            if(tabData.get(i).remark.contains("http")){
                Intent intent = new Intent(mContext, AdvertBannerWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("advert_href", tabData.get(i).remark);
                intent.putExtra("advert_title", tabData.get(i).goods_type_name);
                mContext.startActivity(intent);
            }
            else{
                // Names are matched by substring in this fixed order and the first match wins; a
                // name that matches none does nothing.
                String name=tabData.get(i).goods_type_name;
                if(name.contains("任务大厅")){
                    Intent intent=new Intent(getActivity(),TaskMainActivity.class);
                    startActivity(intent);
                }
                else if(name.contains("晒单")){
                    Intent intent=new Intent(getActivity(),ShareMainActivity.class);
                    intent.putExtra("from_type", 0);
                    startActivity(intent);
                }
                else if(name.contains("分类")){
                    Intent intent=new Intent(getActivity(),FenLeiMainActivity.class);
                    startActivity(intent);
                }
                else if(name.contains("招募徒弟")&&isLogin()){
                    Intent intent=new Intent(getActivity(),ZhaomuTudiActivity.class);
                    startActivity(intent);
                }
                else if(name.contains("走势")&&isLogin()){
                    Intent intent = new Intent(mContext, ProductsSearchActivity.class);
                    intent.putExtra("search_type", "from_zoushitu");
                    startActivity(intent);
                }
                else if(name.contains("信服")){
                    startActivity(new Intent(mContext,XinFuDeGouBaoActivity.class));
                }
                else if(name.contains("小课堂")){
                    startActivity(new Intent(mContext,GoubaobaodianActivity.class));
                }
                else if(name.contains("首冲")&&isLogin()){
                    startActivity(new Intent(mContext,ShouChongActivity.class));
                }
                else if(name.contains("充值")&&isLogin()){
                    startActivity(new Intent(mContext,ChongZhiMainActivity.class));
                }
            }
        }
    }
    private boolean isLogin() {
        // With no user this shows a toast and opens the login screen as a side effect before
        // returning false, so callers that just check the result also redirect the user.
        if (MyApplication.user == null) {
            ToastUtil.showShort("请先登录");
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
    //update模式，1：刷新（下拉) 2：加载更多(上拉)
    private void loadMore(int updateModel) {
        // Mode 1 resets to page 1 and empties the grid at once, before the request goes out. Mode
        // 2 advances the page and keeps the shown goods, so the reply is appended. Any other value
        // asks for the current page again unchanged.
        switch (updateModel) {
            case 1:
                currentPage = 1;
                data.clear();
                refreshNewsList();
                break;
            case 2:
                ++currentPage;
                break;
        }
        refresh();
    }
    private void refresh() {
        // Sends the current sort field, direction and page; DataCallBack handles the reply, so
        // changing the sort fields before this call is enough to change the order.
        AppBo.newInstance(mContext).getIndexGoodsList(new DataCallBack(), orderName, orderRule,currentPage);
    }
    private class DataCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void call(BaseResp baseResponse) {
            // Closes the progress dialog that was opened in initData and kept up through
            // SetCallBack's success path.
            dismissProgressDialog();
            if (baseResponse.isSuccess() || baseResponse.getStatus().equals("0")) {
                JSONObject ob= JSONObject.parseObject(baseResponse.getData());
                // Each goods row is turned back into a string and parsed into a ShopEntity before
                // it is appended to data.
                JSONArray array=JSONArray.parseArray(ob.getString("goodsList"));
                // A first page replaces the goods, so two reloads that overlap do not add up.
                if (currentPage == 1) {
                    data.clear();
                }
                if (array.size()>0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject js=array.getJSONObject(i);
                        ShopEntity sh=JsonUtil.toObject(js.toString(), ShopEntity.class);
                        data.add(sh);
                    }
                    // Fewer than 10 rows marks the last page: the footer is hidden and
                    // auto-loading stops, with a bottom toast only after page 1. A page of 10 or
                    // more turns the footer back on for the next loadMore(2). For example, page 3
                    // returning 7 rows appends them and ends paging.
                    if (array.size() < 10) {
                        mLsvMsgCenter.hideFooterRefresh(true);
                        mLsvMsgCenter.enableAutoRefreshFooter(false);
                        if(currentPage!=1){
                            ToastUtil.showShort("到底了");
                        }
                    } else {
                        mLsvMsgCenter.hideFooterRefresh(false);
                        mLsvMsgCenter.enableAutoRefreshFooter(true);
                    }
                } else {
                    // An empty first page means there are no goods; an empty later page means the
                    // previous page was the last, so paging stops here.
                    if (currentPage == 1) {
                        ToastUtil.showShort("暂无商品");
                    } else {
                        ToastUtil.showShort("到底了");
                        mLsvMsgCenter.hideFooterRefresh(true);
                        mLsvMsgCenter.enableAutoRefreshFooter(false);

                    }
                }
            } else {
                ToastUtil.showShort("数据请求失败");
            }
            // Runs on success and on failure, so the grid shows whatever data now holds and both
            // pull indicators stop.
            refreshNewsList();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
        }

        @Override
        public void progress(Object... objects) {

        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
            // A next page that did not come is asked for again on the next load.
            if (currentPage > 1) {
                currentPage--;
            }
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
        }
    }

    private void refreshNewsList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops change notifications from starting index requests once the views are
        // gone; clearing uiHandler stops the banner loop and any page move still queued.
        RefreshMainInfoMgr.newInstance().unregisterObserver(mainInfoObserver);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 加载图片和轮播效果
     */
    private void initBanner(List<AdvertEntity> advs) {
        // size starts at 1, so an empty or null ad list still gets one dot and no auto-scroll;
        // otherwise it is the ad count, and the first ad's title is shown.
        int size = 1;
        mBannerIndicatorGroupLayout.removeAllViews();
        mBannerTitle.setText("");
        if (advs!=null&&advs.size() > 0) {
            size = advs.size();
            AdvertEntity advItem = advs.get(0);
            if (advItem != null) {
                mBannerTitle.setText(advItem.title);
            }
        }
        // One dot per ad, the first marked selected, each with a 10-pixel right margin; the group
        // was emptied above, so reloads do not add dots twice.
        bannerIndicatorViews=new ImageView[size];
        for(int i=0;i<size;i++) {
            bannerIndicator = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            params.setMargins(0, 0, 10, 0);
            bannerIndicator.setLayoutParams(params);
            bannerIndicatorViews[i] = bannerIndicator;
            if (i == 0) {
                bannerIndicatorViews[i].setBackgroundResource(R.drawable.scroll_select);
            } else {
                bannerIndicatorViews[i].setBackgroundResource(R.drawable.scroll_normal);
            }
            mBannerIndicatorGroupLayout.addView(bannerIndicatorViews[i]);
        }

        // A new adapter and page listener are set on every index load, so the pager always reads
        // the current advs.
        mViewPagerAdapter = new BannerAdapter(mActivity, advs);
        mBannerViewPager.setAdapter(mViewPagerAdapter);
        mBannerViewPager.setOnPageChangeListener(new BannerPageListener());
        // Auto-scroll is scheduled only for two or more ads, and a tick left from an earlier
        // load is dropped first, so only one loop runs.
        uiHandler.removeCallbacks(mRun);
        if (size > 1) {
            mRunnable = mRun;
            uiHandler.postDelayed(mRunnable, mDelayTime);
        }
    }

    class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int newPosition) {
            // Positions at or beyond the ad count wrap back into range, so advs and the dots are
            // read at a valid index; with 3 ads, position 4 becomes 1.
            if (newPosition >= advs.size()) {
                newPosition = (newPosition) % advs.size();
            }
            AdvertEntity advItem = advs.get(newPosition);
            if (advItem != null) {
                mBannerTitle.setText(advItem.title);
            }
            selectIndex = newPosition;
            // Restarting the timer gives a manually swiped page a full mDelayTime before the next
            // automatic move, and it keeps the loop going after each automatic move.
            uiHandler.removeCallbacks(mRunnable);
            uiHandler.postDelayed(mRunnable, mDelayTime);

            // Marks the new page's dot as selected and sets every other dot to normal, so exactly
            // one dot is highlighted.
            bannerIndicatorViews[newPosition].setBackgroundResource(R.drawable.scroll_select);
            for (int i = 0; i < bannerIndicatorViews.length; i++) {
                if (newPosition != i) {
                    bannerIndicatorViews[i].setBackgroundResource(R.drawable.scroll_normal);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            // The message is queued and handled after run returns, so handleMessage already sees
            // the raised selectIndex; with 3 ads, 0 becomes 1 and the pager moves to page 1.
            uiHandler.sendEmptyMessage(1);
            selectIndex++;
        }
    };

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once selectIndex reaches the ad count the pager goes back to page 0, and
            // onPageSelected(0) sets selectIndex to 0, so 3 ads cycle 0, 1, 2, 0.
            if (selectIndex >= advs.size()) {
                mBannerViewPager.setCurrentItem(0);
            } else {
                mBannerViewPager.setCurrentItem(selectIndex);
            }
        }
    };
}
