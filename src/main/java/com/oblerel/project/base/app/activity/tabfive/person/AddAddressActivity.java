/*
 * Edits an existing address or creates a new one, with name, phone, province, city, detail and a
 * default flag, and saves it with saveAddress. initData fills the fields when editing, then
 * fetches provinces. ProvinceCallBack fills the province spinner, whose selection fires
 * getCityByProvince, and CityCallBack fills the city spinner. Both spinners preselect the edited
 * address's province and city ids. A successful save tells RefreshAddressListMgr to refresh and
 * closes the screen.
 */
package com.oblerel.project.base.app.activity.tabfive.person;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshAddressListMgr;
import com.oblerel.project.base.entity.AddressEntity;
import com.oblerel.project.base.entity.Province;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑收货地址. Extra "type_address" 1 with the AddressEntity "data_entity" edits that address;
 * otherwise a new one is added. Provinces come with the address list (its provinceList), the cities
 * of the chosen province from getCityByProvince.
 */
public class AddAddressActivity extends BaseVPBActivity {

	private EditText nameEt, phoneEt, detailEt;
	private Spinner provinceSp, citySp;
	private CheckBox defaultCb;
	private AddressEntity entity;// null when adding
	/**
	 * Replaced by the reply's list. Its order matches the province spinner's positions, which save
	 * relies on.
	 */
	private List<Province> provinces = new ArrayList<Province>();
	/**
	 * Cities of the selected province, in city spinner order. The list is empty until a city reply
	 * fills it, and save refuses while it is empty.
	 */
	private List<Province> cities = new ArrayList<Province>();

	@Override
	protected void initComponents() {
		nameEt = findViewById(R.id.et_name);
		phoneEt = findViewById(R.id.et_phone);
		detailEt = findViewById(R.id.et_detail);
		provinceSp = findViewById(R.id.sp_province);
		citySp = findViewById(R.id.sp_city);
		defaultCb = findViewById(R.id.cb_default);
		// Any other value, or a missing extra, leaves entity null, and the screen adds a new
		// address.
		if (getIntent().getIntExtra("type_address", 0) == 1) {
			entity = (AddressEntity) getIntent().getSerializableExtra("data_entity");
		}
		provinceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The request is tagged with the position, so CityCallBack can drop a reply for a
				// province that is no longer selected.
				AppBo.newInstance(mContext).getCityByProvince(new CityCallBack(position), provinces.get(position).id + "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, entity == null ? "新增收货地址" : "编辑收货地址");
		if (entity != null) {
			nameEt.setText(entity.user_name);
			phoneEt.setText(entity.user_tel);
			detailEt.setText(entity.detail_address);
			// Only "y" checks the box. Any other value, including null, leaves it unchecked.
			defaultCb.setChecked("y".equals(entity.is_default));
		}
		showProgressDialog();
		AppBo.newInstance(mContext).getUserAddressListData(new ProvinceCallBack());
	}

	private void save() {
		String name = nameEt.getText().toString().trim();
		String phone = phoneEt.getText().toString().trim();
		String detail = detailEt.getText().toString().trim();
		if (StringUtil.isEmpty(name)) {
			ToastUtil.showShort("收货人姓名不能为空");
		} else if (StringUtil.isEmpty(phone)) {
			ToastUtil.showShort("收货人联系电话不能为空");
		} else if (cities.isEmpty()) {
			ToastUtil.showShort("请选择省市");
		} else if (StringUtil.isEmpty(detail)) {
			ToastUtil.showShort("详细地址不能为空");
		} else {
			showProgressDialog("数据提交中...");
			// Adding sends an empty id and editing sends the entity's id. The default flag goes as
			// "y" or "n".
			AppBo.newInstance(mContext).saveAddress(new SaveCallBack(), entity == null ? "" : entity.id + "", phone, name,
					provinces.get(provinceSp.getSelectedItemPosition()).id + "",
					cities.get(citySp.getSelectedItemPosition()).id + "", detail, defaultCb.isChecked() ? "y" : "n");
		}
	}

	/**
	 * Fills a spinner with the names of the list and selects the entry whose id is selectedId.
	 */
	private void fill(Spinner sp, List<Province> list, String selectedId) {
		List<String> names = new ArrayList<String>();
		// Falls back to the first entry when selectedId is null or matches no id, so a new address
		// starts on the first province.
		int selected = 0;
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).addr);
			// Ids are compared as strings, so an id of 11 matches "11".
			if ((list.get(i).id + "").equals(selectedId)) {
				selected = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		sp.setSelection(selected);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_add_address;
	}

	private abstract class BaseCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	private class ProvinceCallBack extends BaseCallBack {
		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			// The reply's provinceList sits beside its addressList: read through AddressEntity.
			AddressEntity data = response.isSuccess() ? JsonUtil.toObject(response.getData(), AddressEntity.class) : null;
			// A failed reply sets data to null and takes the same path as a missing provinceList:
			// a toast, and the spinner stays empty.
			if (data != null && data.provinceList != null) {
				provinces = data.provinceList;
				fill(provinceSp, provinces, entity == null ? null : entity.province_id);
			} else {
				ToastUtil.showShort("省份获取失败");
			}
		}
	}

	private class CityCallBack extends BaseCallBack {
		private final int province;

		CityCallBack(int province) {
			this.province = province;
		}

		@Override
		public void call(BaseResp response) {
			// Replies may come out of order: only the chosen province's fills the cities.
			if (province != provinceSp.getSelectedItemPosition()) {
				// The reply is ignored when the province spinner has moved on.
				return;
			}
			// Reset before parsing, so a failed or empty reply keeps no cities of the previous
			// province.
			cities = new ArrayList<Province>();
			if (response.isSuccess()) {
				String list = JSONObject.parseObject(response.getData()).getString("cityList");
				if (list != null) {
					cities = JSONArray.parseArray(list, Province.class);
				}
			} else {
				ToastUtil.showShort("城市获取失败");
			}
			// Runs on failure too, which empties the city spinner.
			fill(citySp, cities, entity == null ? null : entity.city_id);
		}
	}

	private class SaveCallBack extends BaseCallBack {
		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			ToastUtil.showShort(response.getDesc());
			if (response.isSuccess()) {
				// Observers of the manager are told to refresh; AddressListActivity's reloads its
				// list.
				RefreshAddressListMgr.newInstance().refreshData();
				finish();
			}
		}
	}
}
