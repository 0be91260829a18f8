/*
 * Shows one goods round and its purchase controls, and runs a monitor mode that charts where past
 * rounds' winners fell. The fight_id and good_id extras drive two requests. getGoodsInfoData feeds
 * InfoCallBack, which stores entity and rebuilds every view and listener in initView. The begin
 * button fetches recent rounds into DataCallBack, which fills answerList and zoushituEntities and
 * then draws the list and the line chart. While monitoring, a Timer posts to handler every five
 * seconds to refetch goods info. Listeners share the counters, entity and isBegin, and isBegin
 * gates the stop and buy buttons.
 */
package com.oblerel.project.base.app.activity.tabthree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.ZoushituListviewAdapter;
import com.oblerel.project.base.app.activity.common.HistoryAnswerActivity;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.app.activity.tabfour.PayMainActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshCarMgr;
import com.oblerel.project.base.entity.AnswerEntity;
import com.oblerel.project.base.entity.DetailEntity;
import com.oblerel.project.base.entity.ZoushituEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class ZoushituActivity extends BaseVPBActivity {
	private DetailEntity entity;
	private String fightId, goodId;
	/**
	 * Number of past rounds to fetch for the chart. The second input field keeps it in sync
	 * through its TextWatcher, and an unparsable or empty field makes it 0.
	 */
	private int jiankongshu = 20;
	// 数据
	private ArrayList<ZoushituEntity> zoushituEntities = new ArrayList<ZoushituEntity>();
	/**
	 * Renders zoushituEntities as the list is mutated in place by DataCallBack.
	 */
	private ZoushituListviewAdapter zoushituListviewAdapter;
	// 购买
	private int number_buy = 1, number_total = 0, number_yet = 0,
			number_have = 0, tou = 0, qian = 0, zhong = 0, hou = 0, wei = 0;
	/**
	 * True between a begin click and a stop click. Stop and buy do nothing while it is false, and
	 * begin does nothing while it is true.
	 */
	private boolean isBegin = false;
	// 走势图
	private ArrayList<AnswerEntity> answerList;
	/**
	 * Rebuilt from scratch on every successful history response, never updated incrementally.
	 */
	private LineChartData chartData;
	/**
	 * A cancelled Timer cannot be rescheduled, so each begin click creates a new one and each stop
	 * click cancels it.
	 */
	private Timer timer;
	// 点击
	private LinearLayout mZoushitu_LL;
	private ScrollView mZoushitu_SL;
	// 顶部
	private ImageView mZoushitu_iv_pic;
	private TextView mZoushitu_tv_title;
	private ImageView mZoushitu_iv_add;
	private TextView mZoushitu_tv_total1;
	private TextView mZoushitu_tv_10yuan;
	private EditText mZoushitu_input_num1;
	private ImageView mZoushitu_iv_addnum1;
	private ImageView mZoushitu_iv_redusenum1;
	private EditText mZoushitu_input_num2;
	private ImageView mZoushitu_iv_addnum2;
	private ImageView mZoushitu_iv_redusenum2;

	private TextView mZoushitu_tv_shangyiqishu;
	private TextView mZoushitu_tv_zhongjiang;

	// 进度条
	private TextView mZoushitu_tv_now;
	private View mZoushitu_v_progress;
	private TextView mZoushitu_tv_tou;
	private TextView mZoushitu_tv_qian;
	private TextView mZoushitu_tv_zhong;
	private TextView mZoushitu_tv_hou;
	private TextView mZoushitu_tv_wei;
	private TextView mZoushitu_tv_yishou;
	private TextView mZoushitu_tv_shengyu;
	private TextView mZoushitu_tv_total2;
	private TextView mZoushitu_tv_mynumber;
	private TextView mZoushitu_tv_history;

	// 折线图
	private LineChartView mLineChartView;

	// 底部
	private TextView mZoushitu_tv_notice;
	private TextView mZoushitu_tv_begin;
	private TextView mZoushitu_tv_stop;
	private TextView mZoushitu_tv_buy;
	private ListView mListview;

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_zoushitu;
	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "走势图");
		// 点击
		mZoushitu_LL = findViewById(R.id.act_zoushitu_ll);
		mZoushitu_SL = findViewById(R.id.act_zoushitu_sl);
		// 顶部
		mZoushitu_iv_pic = findViewById(R.id.zoushitu_iv_pic);
		mZoushitu_tv_title = findViewById(R.id.zoushitu_tv_title);
		mZoushitu_iv_add = findViewById(R.id.zoushitu_iv_add);
		mZoushitu_tv_total1 = findViewById(R.id.zoushitu_tv_total1);
		mZoushitu_tv_10yuan = findViewById(R.id.zoushitu_tv_10yuan);
		mZoushitu_input_num1 = findViewById(R.id.zoushitu_input_num1);
		mZoushitu_iv_addnum1 = findViewById(R.id.zoushitu_iv_addnum1);
		mZoushitu_iv_redusenum1 = findViewById(R.id.zoushitu_iv_redusenum1);
		mZoushitu_input_num2 = findViewById(R.id.zoushitu_input_num2);
		mZoushitu_iv_addnum2 = findViewById(R.id.zoushitu_iv_addnum2);
		mZoushitu_iv_redusenum2 = findViewById(R.id.zoushitu_iv_redusenum2);
		// 上期中将
		mZoushitu_tv_shangyiqishu = findViewById(R.id.zoushitu_tv_shangyiqishu);
		mZoushitu_tv_zhongjiang = findViewById(R.id.zoushitu_tv_zhongjiang);
		// 进度条
		mZoushitu_tv_now = findViewById(R.id.zoushitu_tv_now);
		mZoushitu_v_progress = findViewById(R.id.zoushitu_v_progress);
		mZoushitu_tv_tou = findViewById(R.id.zoushitu_tv_tou);
		mZoushitu_tv_qian = findViewById(R.id.zoushitu_tv_qian);
		mZoushitu_tv_zhong = findViewById(R.id.zoushitu_tv_zhong);
		mZoushitu_tv_hou = findViewById(R.id.zoushitu_tv_hou);
		mZoushitu_tv_wei = findViewById(R.id.zoushitu_tv_wei);
		mZoushitu_tv_yishou = findViewById(R.id.zoushitu_tv_yishou);
		mZoushitu_tv_shengyu = findViewById(R.id.zoushitu_tv_shengyu);
		mZoushitu_tv_total2 = findViewById(R.id.zoushitu_tv_total2);
		mZoushitu_tv_mynumber = findViewById(R.id.zoushitu_tv_mynumber);
		mZoushitu_tv_history = findViewById(R.id.zoushitu_tv_history);
		// 折线图
		mLineChartView = findViewById(R.id.act_zoushitu_chart);
		// Viewport calculation is off so that the bounds set by hand in resetViewport are kept
		// instead of being fitted to the points.
		mLineChartView.setZoomEnabled(false);
		mLineChartView.setViewportCalculationEnabled(false);
		// The chart has a single line built in answerList order, so pointIndex is also the index
		// into answerList.
		mLineChartView
				.setOnValueTouchListener(new LineChartOnValueSelectListener() {

					@Override
					public void onValueSelected(int lineIndex,
							int pointIndex, PointValue value) {
						// An entry without win_user, or answerList still null, throws here, and
						// the catch turns that into a short "no data" toast instead of a crash.
						try {
							String win_user_nickname = answerList
									.get(pointIndex).win_user.nick_name;
							String win_user_ip = answerList.get(pointIndex).win_user.user_ip;
							String win_user_ipaddress = answerList
									.get(pointIndex).win_user.user_ip_address;
							String win_user_fight_time = answerList
									.get(pointIndex).win_user.fight_time;
							String win_num = answerList.get(pointIndex).win_num;
							String good_single_price = answerList
									.get(pointIndex).good_single_price;
							// The period and position come from the point's x and y, which
							// setLinesDatas built from good_period and win_user_position. For
							// example, a point (105, 37) reads as period 105, position 37.
							Dialog dialog = new AlertDialog.Builder(
									ZoushituActivity.this,
									AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
									.setTitle("")
									.setMessage(
											" 昵称："
													+ win_user_nickname
													+ "\n IP："
													+ win_user_ip
													+ "\n 地址："
													+ win_user_ipaddress
													+ "\n 中奖期数："
													+ (int) value.getX()
													+ "期"
													+ "\n 购买次数："
													+ win_user_fight_time
													+ "\n 商品价格："
													+ good_single_price
													+ "\n 中奖位次："
													+ (int) value.getY()
													+ "\n 中奖号码："
													+ win_num).create();
							// 下面的代码时设置AlertDialog透明的代码
							Window window = dialog.getWindow();
							WindowManager.LayoutParams lp = window.getAttributes();
							lp.alpha = 0.8f;
							window.setAttributes(lp);
							dialog.show();
						} catch (Exception e) {
							ToastUtil.showShort("暂无数据");
						}

					}

					@Override
					public void onValueDeselected() {
					}
				});
		// 底部
		mZoushitu_tv_notice = findViewById(R.id.zoushitu_tv_notice);
		mZoushitu_tv_begin = findViewById(R.id.zoushitu_tv_begin);
		mZoushitu_tv_stop = findViewById(R.id.zoushitu_tv_stop);
		mZoushitu_tv_buy = findViewById(R.id.zoushitu_tv_buy);

		mListview = (ListView) findView(R.id.zoushitu_listview);
		// The adapter holds the same list object that DataCallBack clears and refills, so
		// notifyDataSetChanged is enough to redraw it.
		zoushituListviewAdapter = new ZoushituListviewAdapter(mContext,
				zoushituEntities);
		mListview.setAdapter(zoushituListviewAdapter);
	}

	@Override
	protected void initData() {
		// 传过来
		fightId = getIntent().getStringExtra("fight_id");
		// goodId keys the history request for the chart, while fightId keys the goods info request
		// and the timer refresh.
		goodId = getIntent().getStringExtra("good_id");
		// Without a logged-in user, no request is made and the views keep their layout defaults,
		// with no listeners set by initView.
		if (MyApplication.user != null) {
			showProgressDialog();
			AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(),
					fightId, MyApplication.user.id);
		}
	}

	// 返回页面时刷新商品信息
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes silently, with no progress dialog, so counts bought on another screen show up
		// on return.
		if (MyApplication.user != null) {
			AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(),
					fightId, MyApplication.user.id);
		}
	}

	// 离开页面时停止监控
	@Override
	protected void onPause() {
		super.onPause();
		// The stop handler only acts when monitoring is on, so this cancels the timer if running
		// and is otherwise harmless. Before initView has run, the button has no listener and the
		// click does nothing.
		mZoushitu_tv_stop.performClick();
	}

	/**
	 * Handles the result of adding one unit to the shopping cart. On success, RefreshCarMgr is
	 * notified so cart views elsewhere reload.
	 */
	private class AddCarCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp data) {
			if (data.isSuccess()) {
				ToastUtil.showShort(data.getDesc());
				RefreshCarMgr.newInstance().notifyDataSetChanged();
			} else {
				ToastUtil.showShort(data.getDesc());
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	/**
	 * Receives goods info both on first load and on every timer tick. Each success replaces entity
	 * and reruns initView, which recomputes the counts and replaces every listener.
	 */
	private class InfoCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp data) {
			dismissProgressDialog();
			if (data.isSuccess()) {
				entity = JsonUtil
						.toObject(data.getData(), DetailEntity.class);
				// initView reads entity.goodsFightMap throughout, so it must run only after entity
				// has been parsed.
				initView();
			} else {
				ToastUtil.showShort("获取数据失败，请检查网络");
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	/**
	 * Data must be set before the viewport, because resetViewport copies the maximum viewport that
	 * setLineChartData derives from the new data.
	 */
	private void initLineChartView() {
		setLinesDatas();
		resetViewport();
	}

	/**
	 * Builds one red polyline with one point per entry of answerList, at (period, winner
	 * position), and labels each point. The call sites only reach this after DataCallBack has
	 * created answerList.
	 */
	private void setLinesDatas() {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		ArrayList<AxisValue> axisValuesX = new ArrayList<AxisValue>();
		ArrayList<AxisValue> axisValuesY = new ArrayList<AxisValue>();
		// 获得lines和axisx
		for (int i = 0; i < answerList.size(); i++) {
			// Both fields are parsed as integers, so a non-numeric period or position throws
			// NumberFormatException out of this method.
			String good_period = answerList.get(i).good_period;
			String win_user_position = answerList.get(i).win_user.win_user_position;
			values.add(new PointValue(Integer.parseInt(good_period), Integer
					.parseInt(win_user_position)));
			axisValuesX.add(new AxisValue(Integer.parseInt(good_period)));
		}
		// 获得axisY
		for (int i = 1; i <= 6; i++) {
			// Six evenly spaced Y labels up to the total head count. With number_total 1000 they
			// are 166, 333, 500, 666, 833 and 1000 after truncation to int.
			axisValuesY.add(new AxisValue((int) ((number_total / (float) 6) * i)));
		}
		// 设置axis
		Axis axisX = new Axis();
		Axis axisY = new Axis();
		axisX.setTextColor(Color.GRAY);
		axisY.setTextColor(Color.GRAY);
		axisX.setValues(axisValuesX);
		axisY.setValues(axisValuesY);
		axisX.setHasTiltedLabels(true);
		axisX.setHasLines(true);
		axisY.setHasLines(true);
		axisX.setHasSeparationLine(true);
		axisY.setHasSeparationLine(true);
		// 名称
		axisX.setName("期数");
		axisY.setName("位次");
		// 获得线的设置
		Line line = new Line(values);
		line.setColor(ChartUtils.COLOR_RED);
		line.setCubic(false);
		line.setFilled(false);
		line.setHasLines(true);
		line.setHasPoints(true);
		line.setHasLabels(true);
		line.setHasLabelsOnlyForSelected(false);
		line.setPointRadius(4);
		line.setShape(ValueShape.CIRCLE);
		line.setStrokeWidth(2);
		lines.add(line);
		// 将lines加进去
		chartData = new LineChartData(lines);
		// 将axis加进去
		chartData.setAxisXBottom(axisX);
		chartData.setAxisYLeft(axisY);
		// 然后再两大配置
		chartData.setValueLabelBackgroundEnabled(false);
		chartData.setValueLabelsTextColor(Color.RED);
		chartData.setValueLabelTextSize(10);
		// The chart keeps no reference to the old data, so each call fully replaces the plotted
		// line and axes.
		mLineChartView.setLineChartData(chartData);
	}

	private void resetViewport() {
		// Starts from a copy of the maximum viewport so fields not set below keep the values
		// derived from the data.
		final Viewport v = new Viewport(mLineChartView.getMaximumViewport());
		v.bottom = 0;
		if (!answerList.isEmpty()) {
			v.left = Integer.parseInt(answerList.get(answerList.size() - 1).good_period);
		}
		v.top = number_total + 1;
		// The right edge is the current round's period from goods info, so the chart always
		// extends to the ongoing round even though it has no point yet.
		v.right = Integer.parseInt(entity.goodsFightMap.good_period);
		mLineChartView.setMaximumViewport(v);
		// When no period has a winner yet, answerList is empty and the left bound stays as it was.
		// The x range runs from the last entry's period to the current period, so the list is
		// expected newest first. top is number_total + 1, which leaves one unit of room above the
		// highest possible position.
		mLineChartView.setCurrentViewport(v);
	}

	/**
	 * Called after every successful goods info response. It recomputes counts, fills the header
	 * and progress views, and attaches the click, touch and text listeners that read the shared
	 * fields.
	 */
	private void initView() {
		// 点击
		mZoushitu_SL.setOnTouchListener(onTouchListener);
		mZoushitu_LL.setOnTouchListener(onTouchListener);
		// 人次
		number_total = Integer.parseInt(entity.goodsFightMap.need_people);
		number_yet = Integer.parseInt(entity.goodsFightMap.now_people);
		number_have = number_total - number_yet;
		// 顶部
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.setDefaultFailImage(R.drawable.default_head);
		imageLoader.loadUrl(mZoushitu_iv_pic,
				entity.goodsFightMap.good_header);
		mZoushitu_tv_title.setText(entity.goodsFightMap.good_name);
		mZoushitu_tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZoushituActivity.this,
						ShopDetailActivity.class);
				intent.putExtra("fight_id", entity.goodsFightMap.id);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		// 添加购物车
		final String good_id = entity.goodsFightMap.good_id;
		mZoushitu_iv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(),
						good_id, 1 + "");
			}
		});
		mZoushitu_tv_total1.setText(Html.fromHtml("总需：  <font color=#F24F50>"
				+ entity.goodsFightMap.need_people + "</font>人次"));
		// The extra label is shown only when the unit price string is exactly "10".
		mZoushitu_tv_10yuan
				.setVisibility(entity.goodsFightMap.good_single_price.equals(
						"10") ? View.VISIBLE : View.GONE);
		// Keeps number_buy equal to whatever the first field holds, including text set by the
		// buttons and by checkNumber. A non-number gives 0.
		mZoushitu_input_num1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					number_buy = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					number_buy = 0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Does not go below 1. For example, at 1 a click is ignored.
		mZoushitu_iv_redusenum1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (number_buy > 1) {
					number_buy--;
					mZoushitu_input_num1.setText(number_buy + "");
				}
			}
		});
		// Capped at number_have. With 5 left and number_buy at 5, the click only shows the maximum
		// in a toast.
		mZoushitu_iv_addnum1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (number_buy >= number_have) {
					ToastUtil.showShort("最大购买人次为 ："
							+ number_have);
				} else {
					number_buy++;
					mZoushitu_input_num1.setText(number_buy + "");
				}
			}
		});
		mZoushitu_input_num2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					jiankongshu = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					jiankongshu = 0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Steps down by 5 while the count is above 1.
		mZoushitu_iv_redusenum2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jiankongshu > 1) {
					jiankongshu -= 5;
					mZoushitu_input_num2.setText(jiankongshu + "");
				}
			}
		});
		// Steps up by 5 only while the count is below 30. At 30 or more, the click only shows the
		// limit in a toast.
		mZoushitu_iv_addnum2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jiankongshu >= 30) {
					ToastUtil.showShort("最大监控数为 ："+30);
				} else {
					jiankongshu += 5;
					mZoushitu_input_num2.setText(jiankongshu + "");
				}
			}
		});
		mZoushitu_tv_now.setText(entity.goodsFightMap.good_period + "期");
		mZoushitu_tv_now.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZoushituActivity.this,
						ShopDetailActivity.class);
				intent.putExtra("fight_id", entity.goodsFightMap.id);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = mZoushitu_v_progress.getLayoutParams();
		// The bar width is the sold fraction of the screen width. For example, 300 of 1000 sold on
		// a 1080-pixel display gives 0.3 × 1080 = 324 pixels.
		params.width = (int) ((float) number_yet / number_total * width);
		mZoushitu_v_progress.setLayoutParams(params);
		mZoushitu_tv_yishou.setText(Html
				.fromHtml("已售：  <font color=#F24F50>" + number_yet));
		mZoushitu_tv_shengyu.setText(Html
				.fromHtml("剩余：  <font color=#F24F50>" + number_have));
		mZoushitu_tv_total2.setText(Html
				.fromHtml("总需：  <font color=#F24F50>" + number_total));
		mZoushitu_tv_mynumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZoushituActivity.this,
						DuoBaoNumActivity.class);
				intent.putExtra("fight_id", entity.goodsFightMap.id);
				intent.putExtra("user_id", MyApplication.user.id);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		mZoushitu_tv_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZoushituActivity.this,
						ZoushituBuyHistoryActivity.class);
				intent.putExtra("fight_id", entity.goodsFightMap.id);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		// 开始监控处理
		mZoushitu_tv_begin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while monitoring is already on, so repeated clicks never start a second
				// timer.
				if (!isBegin) {
					// checkNumber runs first so the monitor count parsed below is already between 1
					// and 30, or set to 20 if the field was empty.
					checkNumber();
					isBegin = true;
					// The region tallies start again from zero, and DataCallBack increments them
					// once per fetched round, so they reflect only the latest fetch.
					tou = qian = zhong = hou = wei = 0;
					mZoushitu_tv_notice.setVisibility(View.GONE);
					mZoushitu_tv_begin.setBackgroundResource(R.color.gray);
					mZoushitu_tv_stop.setBackgroundResource(R.color.red);
					mZoushitu_tv_buy
							.setBackgroundResource(R.color.lijixiadan_on);
					try {
						showProgressDialog();
						// Reads the field directly after checkNumber has normalised it, rather
						// than trusting the watcher-kept value.
						jiankongshu = Integer
								.parseInt(mZoushitu_input_num2.getText()
										.toString());
						showProgressDialog();
						// Requests page 1 with jiankongshu rows, so the monitor count is the
						// number of past rounds shown.
						AppBo.newInstance(mContext).getHistoryGoodsFightListChart(
								new DataCallBack(), goodId, 1, jiankongshu);
					} catch (Exception e) {
						ToastUtil.showShort("暂时无数据");
					}
					// The first tick comes 5000 ms after begin and then every 5000 ms. The task
					// runs on the timer's thread and only sends message 1, so the request starts
					// from handler on the thread that created it.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
					}, 5000, 5000);
				}
			}
		});
		mZoushitu_tv_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBegin) {
					checkNumber();
					isBegin = false;
					mZoushitu_tv_begin.setBackgroundResource(R.color.red);
					mZoushitu_tv_stop.setBackgroundResource(R.color.gray);
					mZoushitu_tv_buy
							.setBackgroundResource(R.color.lijixiadan_off);
					// Stops further ticks. A goods info request already in flight still completes
					// and reruns initView.
					timer.cancel();
				}
			}
		});
		// 购买处理
		mZoushitu_tv_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buying is allowed only while monitoring. checkNumber first clamps the quantity
				// text, and the watcher then updates number_buy before it is sent.
				if (isBegin) {
					checkNumber();
					Intent intent = new Intent(ZoushituActivity.this,
							PayMainActivity.class);
					intent.putExtra("goods_fight_ids",
							entity.goodsFightMap.id);
					// The quantity is sent as a string together with the round id and an
					// is_shop_cart flag of "y".
					intent.putExtra("goods_buy_nums", number_buy + "");
					intent.putExtra("is_shop_cart", "y");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Normalises both input fields. The quantity becomes 1 when empty and number_have when above
	 * it. The monitor count becomes 20 when empty, 30 when above 30, and 5 when zero or negative.
	 * Each setText fires the field's watcher, so number_buy and jiankongshu follow the corrected
	 * text.
	 */
	private void checkNumber() {
		// 检测一下
		if (mZoushitu_input_num1.getText().toString().isEmpty()) {
			mZoushitu_input_num1.setText(1 + "");
			number_buy = 1;
		} else if (Integer.parseInt(mZoushitu_input_num1.getText().toString()) > number_have) {
			mZoushitu_input_num1.setText(number_have + "");
			ToastUtil.showShort("超过最大购买数，已自动为您设置为最大值");
		}
		if (mZoushitu_input_num2.getText().toString().isEmpty()) {
			mZoushitu_input_num2.setText(20 + "");
		} else if (Integer.parseInt(mZoushitu_input_num2.getText().toString()) > 30) {
			mZoushitu_input_num2.setText(30 + "");
			ToastUtil.showShort("最多只能查看30期哦~");
		} else if (Integer.parseInt(mZoushitu_input_num2.getText().toString()) <= 0) {
			mZoushitu_input_num2.setText(5 + "");
		}
	}

	/**
	 * Increments one of the five region tallies and rewrites its label. Only the keys tou, qian,
	 * zhong, hou and wei are recognised, and any other string is ignored.
	 */
	public void addNumber(String region) {
		if (region.equals("tou")) {
			tou++;
			mZoushitu_tv_tou.setText("头[" + tou + "]");
		} else if (region.equals("qian")) {
			qian++;
			mZoushitu_tv_qian.setText("前[" + qian + "]");
		} else if (region.equals("zhong")) {
			zhong++;
			mZoushitu_tv_zhong.setText("中[" + zhong + "]");
		} else if (region.equals("hou")) {
			hou++;
			mZoushitu_tv_hou.setText("后[" + hou + "]");
		} else if (region.equals("wei")) {
			wei++;
			mZoushitu_tv_wei.setText("尾[" + wei + "]");
		}
	}

	/**
	 * Parses the history response into the chart list, the table rows, the region tallies and the
	 * previous-round header. An empty history array leaves every one of these unchanged.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp data) {
			dismissProgressDialog();
			if (data.isSuccess()) {
				// The payload is a JSON object whose goodsFightHistoryList field holds the rounds
				// as a JSON array.
				JSONObject jsons = JSONObject.parseObject(data.getData());
				String jsontext = jsons.getString("goodsFightHistoryList");
				JSONArray json = JSONArray.parseArray(jsontext);
				if (json.size() > 0) {
					AnswerEntity tempanswerEntity;
					// answerList stays null until the first non-empty response, and the chart
					// listener and setLinesDatas depend on that.
					if (answerList == null) {
						answerList = new ArrayList<AnswerEntity>();
					} else {
						answerList.clear();
					}
					zoushituEntities.clear();
					for (int i = 0; i < json.size(); i++) {
						JSONObject singleRow = json.getJSONObject(i);
						tempanswerEntity = JsonUtil.toObject(
								singleRow.toString(), AnswerEntity.class);
						// Rounds without a winner are left out of the chart data.
						if (tempanswerEntity.win_user != null) {
							answerList.add(tempanswerEntity);
						}
						// For a round without win_user, the first field access throws a
						// NullPointerException. The empty catch then drops the row, so the table
						// also lists only rounds that have a winner.
						try {
							ZoushituEntity tempZoushiEntity = new ZoushituEntity();
							tempZoushiEntity.good_period = tempanswerEntity.good_period;
							tempZoushiEntity.buy_number = tempanswerEntity.win_user.fight_time;
							tempZoushiEntity.win_number = tempanswerEntity.win_num;
							tempZoushiEntity.win_user = tempanswerEntity.win_user.nick_name;
							tempZoushiEntity.win_place = tempanswerEntity.win_user.win_user_position
									+ "";
							// The region text picks both the tally to increment and the table's
							// place column.
							if (tempanswerEntity.win_user.LotteryRegion
									.equals("头")) {
								addNumber("tou");
								tempZoushiEntity.place = "头";
							} else if (tempanswerEntity.win_user.LotteryRegion
									.equals("前")) {
								addNumber("qian");
								tempZoushiEntity.place = "前";
							} else if (tempanswerEntity.win_user.LotteryRegion
									.equals("中")) {
								addNumber("zhong");
								tempZoushiEntity.place = "中";
							} else if (tempanswerEntity.win_user.LotteryRegion
									.equals("后")) {
								addNumber("hou");
								tempZoushiEntity.place = "后";
							} else if (tempanswerEntity.win_user.LotteryRegion
									.equals("尾")) {
								addNumber("wei");
								tempZoushiEntity.place = "尾";
							} else {
								// An unknown region still adds the row, with "-" as its place, but
								// increments no tally.
								ToastUtil.showShort("数据有误");
								tempZoushiEntity.place = "-";
							}
							zoushituEntities.add(tempZoushiEntity);
							// Called once per row, so the list redraws after every added entry
							// rather than once at the end.
							zoushituListviewAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
					// Element 0 is taken as the previous round whether or not it has a winner, in
					// contrast to the filtering above.
					JSONObject singleRow = json.getJSONObject(0);
					// 获得上期的值
					tempanswerEntity = JsonUtil.toObject(
							singleRow.toString(), AnswerEntity.class);
					mZoushitu_tv_shangyiqishu.setText("第"
							+ tempanswerEntity.good_period + "期 ：");
					// When that round has no win_user, the NullPointerException lands in the
					// catch, and the label says the draw is pending.
					try {
						mZoushitu_tv_zhongjiang.setText(Html
								.fromHtml(tempanswerEntity.win_user.nick_name
										+ "购买了<font color=#F24F50>"
										+ tempanswerEntity.win_user.fight_time
										+ "</font>次"));
					} catch (Exception e) {
						mZoushitu_tv_zhongjiang.setText("即将揭晓，正在倒计时");
					}
					// Reads entity when clicked, so it opens history for whichever goods info
					// arrived last.
					mZoushitu_tv_zhongjiang.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ZoushituActivity.this,HistoryAnswerActivity.class);
							intent.putExtra("good_id", entity.goodsFightMap.good_id);
							startActivity(intent);
						}
					});
					// ----------------------------------------初始化
					// linecharview
					initLineChartView();
					// The chart stays hidden until the first non-empty history response has drawn
					// it.
					mLineChartView.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.showShort("获取上一期数据失败");
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	/**
	 * Created as an instance field, so it is bound to the looper of the thread building the
	 * activity. Timer ticks therefore start the goods info request from there. Only message 1 is
	 * acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Only goods info is refreshed on each tick. The chart and region tallies change
				// only on the next begin click.
				AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(),fightId, MyApplication.user.id);
			}
			super.handleMessage(msg);
		}
	};
	// 点击页面，让软件盘放下
	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 先改变容器的焦点优先级
			mZoushitu_LL.setFocusable(true);
			mZoushitu_LL.setFocusableInTouchMode(true);
			mZoushitu_LL.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden from both input fields only when the input method reports an
			// active view.
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(
						mZoushitu_input_num1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				imm.hideSoftInputFromWindow(
						mZoushitu_input_num2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Leaving an input by touching elsewhere also clamps both fields, so they never keep
			// an out-of-range value after the keyboard closes.
			checkNumber();
			// Returning false leaves the event unconsumed, so the ScrollView still scrolls and
			// child views still receive their touches.
			return false;
		}
	};
}
