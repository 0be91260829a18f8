/*
 * Builds signed requests for the app's server endpoints and sends each through a new CommonTask,
 * with one public method per endpoint, all called on the single instance from newInstance. Every
 * method fills a map of string fields and joins the fields it signs with the separator |$|, ending
 * with a millisecond request_time. It passes that text and APP_SECRET_KEY to RsaTool.encrypt to
 * get the sign field, then serializes the map to JSON under the one form key param. It hands that
 * to the task with a Config URL and calls execute. Many methods read the logged-in user's id from
 * the shared static MyApplication.user.
 */
package com.oblerel.project.base.bo;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.oblerel.android.base.CommonTask;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.AppHelper;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.utils.rsa.RsaTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request method keeps its maps and task in locals, so the only state shared across calls is
 * the stored Context, the static instance and the global MyApplication.user that many methods
 * read. Results never come back as return values: every method is void, so the caller learns the
 * outcome only through the HttpCallBack it hands to CommonTask.
 */
public class AppBo {

	// key used to sign request parameters
	private static final String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";

	/**
	 * Context captured by the first newInstance call. It is passed to every CommonTask, and a few
	 * methods also use it to read the JPush registration ID or the app's version code.
	 */
	private Context mContext;
	/**
	 * The single shared instance. It is null until the first newInstance call, and after that no
	 * code here reassigns it.
	 */
	private static AppBo bo;
	/**
	 * Lock that guards the lazy creation in newInstance. Without it, two threads arriving at the
	 * null check together could each build an instance and one would overwrite the other.
	 */
	private static Object syncObj = new Object();

	/**
	 * Private, so the only way to get an instance is newInstance, which keeps exactly one.
	 */
	private AppBo(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Returns the shared instance and creates it on the first call. The ctx argument only matters
	 * that first time: later calls return the existing object and ignore their ctx. Whatever
	 * Context is passed first therefore stays held by the static field for as long as the class is
	 * loaded.
	 */
	public static AppBo newInstance(Context ctx) {
		synchronized (syncObj) {
			if (bo == null) {
				bo = new AppBo(ctx);
			}
			return bo;
		}
	}

	/**
	 * 获取验证码
	 * @param callBack
	 * @param app_login_id
	 * @param type
	 */
	public void getCode(HttpCallBack<BaseResp> callBack, String app_login_id, String type) {
		// The text getCode signs is app_login_id|$|type|$|request_time. For example, id u1, type 2
		// and time T give u1|$|2|$|T. Only the order inside sign_content shapes the signature; the
		// order of map keys has no effect on it.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
        Map<String, String> post_params = new HashMap<String, String>();
        Map<String , String> post_map = new HashMap<>();
        post_map.put("app_login_id", app_login_id);
        post_map.put("type", type);
		// The timestamp is read once, as the decimal text of System.currentTimeMillis. It is used
		// both inside the signed text and as the request_time field, so the two copies always
		// carry the same value.
		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = app_login_id + "|$|" + type + "|$|" + request_time;
			// The key and the joined text go to RsaTool.encrypt, and its result becomes the sign
			// field in the map.
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		// request_time is put into the map after signing. That timing is harmless, because its
		// value is already fixed in sign_content and the map key order does not influence the
		// signature.
		post_map.put("request_time", request_time);

		// In the Java literal, the regex matches a backslash followed by the letter n. Every
		// escaped line break in the JSON text is deleted outright, not turned into a space: a
		// value serialized as a\nb arrives as ab. The whole JSON string becomes the single form
		// field param.
		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		// setParams has to run before execute so the task has the form data and the target URL.
		// Each call builds its own CommonTask, so no task object is ever run twice.
		commonTask.setParams(post_params, Config.URL_GET_CODE);
		commonTask.execute();
	}

	/**
	 * 注册
	 * @param callBack
	 * @param app_login_id
	 * @param password
	 * @param recommend_user_id
	 * @param auth_code
	 * @param AdType
	 * @param channelId
	 */
	public void addUser(HttpCallBack<BaseResp> callBack, String app_login_id, String password, String recommend_user_id, String auth_code, String AdType, String channelId) {
		// addUser signs the fields in this order: app_login_id, password, AdType, auth_code,
		// recommend_user_id, channelId, request_time. That differs from the order they are put
		// into the map. Any field that is added or moved has to be placed in sign_content
		// deliberately, because the map order gives no guidance.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
        Map<String, String> post_params = new HashMap<String, String>();
        Map<String , String> post_map = new HashMap<>();
        post_map.put("app_login_id", app_login_id);
		post_map.put("password", password);
        post_map.put("auth_code", auth_code);
		post_map.put("AdType", AdType);
		post_map.put("recommend_user_id", recommend_user_id);
		// The channelId argument is sent under the key channel but is signed by value like the
		// other fields.
		post_map.put("channel", channelId);
		String request_time = System.currentTimeMillis() + "";
		try {
			// Java concatenation turns a null argument into the four letters null. A missing
			// recommend_user_id is therefore signed as null while the map holds an actual null
			// value.
			String sign_content = app_login_id + "|$|" + password + "|$|" + AdType + "|$|" + auth_code + "|$|" + recommend_user_id + "|$|" + channelId +"|$|"+ request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_ADD_USER);
		commonTask.execute();
	}

	/**
	 * 修改密码
	 * @param callBack
	 * @param app_login_id
	 * @param password
	 * @param auth_code
	 */
	public void updateUserPassword(HttpCallBack<BaseResp> callBack, String app_login_id, String password, String auth_code) {
		// Signs app_login_id|$|password|$|auth_code|$|request_time, in the same order the fields
		// enter the map. No user id is read here, so this works while nobody is logged in.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("app_login_id", app_login_id);
		post_map.put("password", password);
		post_map.put("auth_code", auth_code);

		String request_time = System.currentTimeMillis() + "";
		try {
			// For example, id u1, password p and code 9 at time T give u1|$|p|$|9|$|T as the
			// signed text.
			String sign_content = app_login_id + "|$|" + password + "|$|" + auth_code + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_UPDATE_USER_PASSWORD);
		commonTask.execute();
	}

	/**
	 * 登录
	 * @param callBack
	 * @param app_login_id
	 * @param password
	 */
	public void userLogin(HttpCallBack<BaseResp> callBack, String app_login_id, String password) {
		// Along with the credentials, userLogin sends the device's JPush registration ID as
		// jpush_id and signs it third, before request_time. It does not read MyApplication.user,
		// so it can run before any user is stored.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("app_login_id", app_login_id);
		post_map.put("password", password);
		post_map.put("jpush_id", JPushInterface.getRegistrationID(mContext));
		String request_time = System.currentTimeMillis() + "";
		try {
			// getRegistrationID is called again here instead of reusing the value put into the map
			// above. The signed value and the sent value come from two separate calls.
			String sign_content = app_login_id + "|$|" + password + "|$|" + JPushInterface.getRegistrationID(mContext) + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_USER_LOGIN);
		commonTask.execute();
	}

	/**
	 * Takes user_id from the caller instead of MyApplication.user, so it does not depend on a
	 * stored user being present. It signs user_id|$|request_time.
	 */
	public void getUserData(HttpCallBack<BaseResp> callBack, String user_id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", user_id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user_id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_USER_DATA);
		commonTask.execute();
	}

	/**
	 * Overload for updates that need no code. It delegates to the five-argument form with
	 * auth_code set to null.
	 */
	public void updateUser(HttpCallBack<BaseResp> callBack, String fieldName, String fieldNameValue, String updateFieldNameNum) {
		updateUser(callBack, fieldName, fieldNameValue, updateFieldNameNum, null);
	}

	/**
	 * 修改用户信息; auth_code: the code sent to the new number when fieldName is user_tel, else null (not sent)
	 */
	public void updateUser(HttpCallBack<BaseResp> callBack, String fieldName, String fieldNameValue, String updateFieldNameNum, String auth_code) {
		// Reads MyApplication.user.id twice, once for the map and once for the signed text.
		// MyApplication.user must therefore be non-null, or the field access throws
		// NullPointerException before any task is created.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("fieldName", fieldName);
		post_map.put("fieldNameValue", fieldNameValue);
		post_map.put("updateFieldNameNum", updateFieldNameNum);
		// auth_code goes into the map but not into sign_content, so its value never changes the
		// sign.
		post_map.put("auth_code", auth_code);

		String request_time = System.currentTimeMillis() + "";
		try {
			// Signed order: user id, fieldName, fieldNameValue, updateFieldNameNum, request_time.
			// For example, user 7 changing nick_name to Bo with count 1 gives
			// 7|$|nick_name|$|Bo|$|1|$|T.
			String sign_content = MyApplication.user.id + "|$|" + fieldName + "|$|" + fieldNameValue + "|$|" + updateFieldNameNum + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_UPDATE_USER);
		commonTask.execute();
	}

	/**
	 * Same user-only shape as signIn, getUserAddressListData, getExchangeData and getShopCartList.
	 * The map holds only user_id, and the signed text is user id|$|request_time. It needs a
	 * non-null MyApplication.user.
	 */
	public void getUserLevelInfoData(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_USER_LEVEL_INFO_DATA);
		commonTask.execute();
	}

	/**
	 * Sends only the current user's id to the sign-in URL. Every call builds a new signed request
	 * with a fresh request_time, so two quick calls produce two separate requests with different
	 * signs.
	 */
	public void signIn(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_SIGN_IN);
		commonTask.execute();
	}

	/**
	 * Requests the current user's address list. It needs a non-null MyApplication.user, and the
	 * signed text is user id|$|request_time.
	 */
	public void getUserAddressListData(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_USER_ADDRESS_LIST_DATA);
		commonTask.execute();
	}

	/**
	 * Unlike most methods here, this one adds request_time to the map before computing the sign
	 * and serializes with JsonUtil.toJson instead of toJsonNew. The signed text is still user
	 * id|$|id|$|request_time, for example 7|$|42|$|T.
	 */
	public void changeDefaultAddress(HttpCallBack<BaseResp> callBack, String id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("id", id);

		String request_time = System.currentTimeMillis() + "";
		post_map.put("request_time", request_time);

		try {
			String sign_content = MyApplication.user.id + "|$|" + id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}

		// The toJson output goes through the same removal of escaped line breaks as the toJsonNew
		// output elsewhere.
		post_params.put("param", JsonUtil.toJson(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_CHANGE_DEFAULT_ADDRESS);
		commonTask.execute();
	}

	/**
	 * Identifies the address by its id alone. No user id is sent or signed, so this does not touch
	 * MyApplication.user, and the signed text is id|$|request_time.
	 */
	public void delAddress(HttpCallBack<BaseResp> callBack, String id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("id", id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_DEL_ADDRESS);
		commonTask.execute();
	}

	/**
	 * 获取城市
	 * @param callBack
	 * @param provinceId
	 */
	public void getCityByProvince(HttpCallBack<BaseResp> callBack, String provinceId) {
		// Signs provinceId|$|request_time. The request carries no user fields, so it can run
		// without a stored user.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("provinceId", provinceId);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = provinceId + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_CITY_BY_PROVINCE);
		commonTask.execute();
	}

	/**
	 * Sends every address field plus the current user's id. The signed order matches the map
	 * order: id, user id, user_tel, user_name, province_id, city_id, detail_address, is_default,
	 * request_time. A null id, as for a new address, is signed as the text null.
	 */
	public void saveAddress(HttpCallBack<BaseResp> callBack, String id, String user_tel, String user_name, String province_id, String  city_id, String  detail_address, String is_default ) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("id", id);
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("user_tel", user_tel);
		post_map.put("user_name", user_name);
		post_map.put("province_id", province_id);
		post_map.put("city_id", city_id);
		post_map.put("detail_address", detail_address);
		post_map.put("is_default", is_default);

		String request_time = System.currentTimeMillis() + "";
		try {
			// For example, id 5, user 7, tel 100, name A, province 1, city 2, detail X and default
			// 1 give 5|$|7|$|100|$|A|$|1|$|2|$|X|$|1|$|T.
			String sign_content = id + "|$|" + MyApplication.user.id + "|$|" + user_tel + "|$|" + user_name + "|$|" + province_id + "|$|" + city_id + "|$|" + detail_address + "|$|" + is_default + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_SAVE_ADDRESS);
		commonTask.execute();
	}

	/**
	 * Page size is fixed at ten. limitNum is the literal 10, and the same literal appears in the
	 * signed text, so changing one without the other makes the sign cover a different size than
	 * the one sent. pageNum 3 gives 3|$|10|$|T.
	 */
	public void getMessageInfoList(HttpCallBack<BaseResp> callBack, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = pageNum + "|$|" + "10" + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_MESSAGE_INFO_LIST);
		commonTask.execute();
	}

	/**
	 * 获取主页面数据
	 * @param callBack
	 */
	public void getIndexData(HttpCallBack<BaseResp> callBack) {
		// With no input fields, the signed text is only request_time, so the sign depends on
		// nothing but the moment of the call. The map carries just sign and request_time.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_INDEX_DATA);
		commonTask.execute();
	}

	/**
	 * Sorting and paging for the index goods list. Name price, rule asc and page 1 produce the
	 * signed text price|$|asc|$|1|$|10|$|T. In that text the 10 is written together with its
	 * separator.
	 */
	public void getIndexGoodsList(HttpCallBack<BaseResp> callBack, String order_by_name, String order_by_rule, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("order_by_name", order_by_name);
		post_map.put("order_by_rule", order_by_rule);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = order_by_name + "|$|" + order_by_rule + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_INDEX_GOODS_LIST);
		commonTask.execute();
	}

	/**
	 * Timestamp-only request, with the same shape as getIndexData: the sign covers only
	 * request_time.
	 */
	public void getGoodsTypeData(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_GOODS_TYPE_DATA);
		commonTask.execute();
	}

	/**
	 * Signs goodsTypeId|$|request_time. A null goodsTypeId is signed as null.
	 */
	public void getGoodsTypeList(HttpCallBack<BaseResp> callBack, String goodsTypeId) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("goodsTypeId", goodsTypeId);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = goodsTypeId + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_GOODS_TYPE_LIST);
		commonTask.execute();
	}

	/**
	 * The only method here that checks for a missing user. When MyApplication.user is null it
	 * sends an empty user_id, and the signed text begins with the bare separator: pageTab hot and
	 * page 2 give |$|hot|$|2|$|10|$|T. With user u1 it begins u1|$| instead.
	 */
	public void getNewsList(HttpCallBack<BaseResp> callBack, String pageTab, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		String user = "";
		// The user prefix already ends with the separator, which is why the sign_content below
		// joins it straight to pageTab without adding another.
		if (MyApplication.user != null) {
			post_map.put("user_id", MyApplication.user.id);
			user = MyApplication.user.id + "|$|";
		} else {
			post_map.put("user_id", "");
			user = "|$|";
		}
		post_map.put("pageTab", pageTab);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user + pageTab + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_NEWS_LIST);
		commonTask.execute();
	}

	/**
	 * Pages through history ten at a time with no user fields, so it works with or without a
	 * stored user. Page 1 gives 1|$|10|$|T.
	 */
	public void getRotaryGameHistory(HttpCallBack<BaseResp> callBack, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_ROTARY_GAME_HISTORY);
		commonTask.execute();
	}

	/**
	 * The id argument is sent under the key news_id. The signed text puts it before the user id,
	 * as news id|$|user id|$|request_time, and MyApplication.user must be non-null.
	 */
	public void saveNewsShare(HttpCallBack<BaseResp> callBack, String id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("news_id", id);
		post_map.put("user_id", MyApplication.user.id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = id + "|$|" + MyApplication.user.id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_SAVE_NEWS_SHARE);
		commonTask.execute();
	}

	/**
	 * Timestamp-only request: the sign covers request_time and nothing else.
	 */
	public void getHotSearchData(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_HOT_SEARCH_DATA);
		commonTask.execute();
	}

	/**
	 * The search text is signed exactly as typed. A separator the user types, such as |$|, becomes
	 * part of the signed string and cannot be told apart from the real field boundaries within
	 * sign_content.
	 */
	public void getGoodsSearchList(HttpCallBack<BaseResp> callBack, String searchKey) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("searchKey", searchKey);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = searchKey + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_GOODS_SEARCH_LIST);
		commonTask.execute();
	}

	/**
	 * Fixed page size of ten with no user fields. The signed text is pageNum|$|10|$|request_time.
	 */
	public void getWillDoGoodsList(HttpCallBack<BaseResp> callBack, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_WILL_DO_GOODS_LIST);
		commonTask.execute();
	}

	/**
	 * 晒单列表
	 * @param callBack
	 * @param goods_fight_id
	 * @param target_user_id
	 * @param pageNum
	 */
	public void getBaskList(HttpCallBack<BaseResp> callBack, String goods_fight_id, String target_user_id, int pageNum) {
		// Signed order: goods_fight_id, target_user_id, pageNum, 10, request_time. For example,
		// fight g1, target u2 and page 1 give g1|$|u2|$|1|$|10|$|T. Either id can be null and is
		// then signed as null.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("goods_fight_id", goods_fight_id);
		post_map.put("target_user_id", target_user_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = goods_fight_id + "|$|" + target_user_id + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_BASK_LIST);
		commonTask.execute();
	}

	/**
	 * Signs bask_id|$|request_time for one entry's content.
	 */
	public void getBaskContent(HttpCallBack<BaseResp> callBack, String bask_id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("bask_id", bask_id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = bask_id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_BASK_CONTENT);
		commonTask.execute();
	}

	/**
	 * Timestamp-only request with the same shape as getIndexData and getHotSearchData.
	 */
	public void taskIndex(HttpCallBack<BaseResp> callBack) {

		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_TASK_INDEX);
		commonTask.execute();
	}

	/**
	 * Takes user_id from the caller instead of MyApplication.user. Signed order: user_id, type,
	 * pageNum, 10, request_time. For example, user 7, type 1 and page 2 give 7|$|1|$|2|$|10|$|T.
	 */
	public void getScoreOrMoneyHistoryList(HttpCallBack<BaseResp> callBack, String user_id, String type, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", user_id);
		post_map.put("type", type);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user_id + "|$|" + type + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_SCORE_OR_MONEY_HISTORY_LIST);
		commonTask.execute();
	}

	/**
	 * Uses the stored user's id, so MyApplication.user must be non-null. Signed order: user id,
	 * type, pageNum, 10, request_time.
	 */
	public void getMyTicketList(HttpCallBack<BaseResp> callBack, String type, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("type", type);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + type + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_MY_TICKET_LIST);
		commonTask.execute();
	}

	/**
	 * Sends the current user's id and the given id. The signed text is user
	 * id|$|id|$|request_time.
	 */
	public void addTicketById(HttpCallBack<BaseResp> callBack, String id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("id", id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_ADD_TICKET_BY_ID);
		commonTask.execute();
	}

	/**
	 * User-only request: user_id in the map, user id|$|request_time signed.
	 */
	public void getExchangeData(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_EXCHANGE_DATA);
		commonTask.execute();
	}

	/**
	 * pay_score is passed through as text with no checks here. Signed order: user id,
	 * exchange_type, pay_score, request_time, for example 7|$|1|$|100|$|T.
	 */
	public void exchangeInMoney(HttpCallBack<BaseResp> callBack, String exchange_type, String pay_score) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("exchange_type", exchange_type);
		post_map.put("pay_score", pay_score);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + exchange_type + "|$|" + pay_score + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_EXCHANGE_IN_MONEY);
		commonTask.execute();
	}

	/**
	 * Looks up the user_id supplied by the caller, not the stored user, and signs
	 * user_id|$|request_time.
	 */
	public void friendsInfo(HttpCallBack<BaseResp> callBack, String user_id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", user_id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user_id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_FRIENDS_INFO);
		commonTask.execute();
	}

	/**
	 * Pages through the current user's friends at a given level, ten at a time. The signed text is
	 * user id|$|level|$|pageNum|$|10|$|request_time.
	 */
	public void getFriendsByLevel(HttpCallBack<BaseResp> callBack, String level, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("level", level);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + level + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FRIENDS_BU_LEVEL);
		commonTask.execute();
	}

	/**
	 * 获取投注记录
	 * @param callBack
	 * @param user_id
	 * @param status
	 * @param pageNum
	 */
	public void getFightRecordInfoList(HttpCallBack<BaseResp> callBack, String user_id, String status, int pageNum) {
		// Uses the caller's user_id instead of MyApplication.user. Status and page sit between the
		// id and the fixed size: user 7, status 1 and page 1 give 7|$|1|$|1|$|10|$|T.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", user_id);
		post_map.put("status", status);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user_id + "|$|" + status + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FIGHT_RECORD_INOF_LIST);
		commonTask.execute();
	}

	/**
	 * 获取中奖记录
	 * @param callBack
	 * @param user_id
	 * @param pageNum
	 */
	public void getFightWinRecordList(HttpCallBack<BaseResp> callBack, String user_id, int pageNum) {
		// Same as getFightRecordInfoList but without a status. The signed text is
		// user_id|$|pageNum|$|10|$|request_time.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", user_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user_id + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FIGHT_WIN_RECORD_LIST);
		commonTask.execute();
	}

	/**
	 * Sends no user id. The signed order matches the map order: id, consignee_name, consignee_tel,
	 * consignee_address, request_time.
	 */
	public void saveOrderAddress(HttpCallBack<BaseResp> callBack, String id, String consignee_name, String consignee_tel, String consignee_address) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("id", id);
		post_map.put("consignee_name", consignee_name);
		post_map.put("consignee_tel", consignee_tel);
		post_map.put("consignee_address", consignee_address);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = id + "|$|" + consignee_name + "|$|" + consignee_tel + "|$|" + consignee_address + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		// This JSON is sent without removing escaped line breaks, so a multi-line
		// consignee_address keeps its breaks. Most other methods delete them.
		post_params.put("param", JsonUtil.toJsonNew(post_map));
		commonTask.setParams(post_params, Config.URL_SAVE_ORDER_ADDRESS);
		commonTask.execute();
	}

	/**
	 * Signed order: user id, goods_fight_id, title, content, imgs, request_time. The imgs value is
	 * a single string supplied by the caller, and nothing here builds or splits it.
	 */
	public void publishFightBask(HttpCallBack<BaseResp> callBack, String goods_fight_id, String title, String content, String imgs) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("goods_fight_id", goods_fight_id);
		post_map.put("title", title);
		post_map.put("content", content);
		post_map.put("imgs", imgs);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + goods_fight_id + "|$|" + title + "|$|" + content + "|$|" + imgs + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		// Serialized without removing escaped line breaks, so line breaks inside title or content
		// reach the server.
		post_params.put("param", JsonUtil.toJsonNew(post_map));
		commonTask.setParams(post_params, Config.URL_PUBLISH_FIGHT_BASK);
		commonTask.execute();
	}

	/**
	 * The map receives goods_fight_id after user_id, but the signed text also puts user_id first:
	 * user_id|$|goods_fight_id|$|request_time. Passing the arguments in the wrong positions swaps
	 * which id is signed first.
	 */
	public void getMoreFightNum(HttpCallBack<BaseResp> callBack, String goods_fight_id, String user_id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", user_id);
		post_map.put("goods_fight_id", goods_fight_id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user_id + "|$|" + goods_fight_id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_MORE_FIGHT_NUM);
		commonTask.execute();
	}

	/**
	 * Same fields and signed shape as getMoreFightNum, posted to the goods info URL instead. The
	 * caller supplies user_id, which can be null and is then signed as null.
	 */
	public void getGoodsInfoData(HttpCallBack<BaseResp> callBack, String goods_fight_id, String user_id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", user_id);
		post_map.put("goods_fight_id", goods_fight_id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = user_id + "|$|" + goods_fight_id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_GOODS_INFO_DATA);
		commonTask.execute();
	}

	/**
	 * Page size ten for one fight's records. The signed text is
	 * goods_fight_id|$|pageNum|$|10|$|request_time.
	 */
	public void getFightRecordList(HttpCallBack<BaseResp> callBack, String goods_fight_id, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("goods_fight_id", goods_fight_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = goods_fight_id + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FIHGT_RECORD_LIST);
		commonTask.execute();
	}
	/**
	 * Same endpoint and shape as getFightRecordList, but limitNum and its signed copy are both 20.
	 */
	public void getFightRecordList20(HttpCallBack<BaseResp> callBack, String goods_fight_id, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("goods_fight_id", goods_fight_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "20");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = goods_fight_id + "|$|" + pageNum + "|$|" + "20|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FIHGT_RECORD_LIST);
		commonTask.execute();
	}

	/**
	 * Same as getFightRecordList with limitNum 30. The literal appears in two places, the map and
	 * the signed text, and both must change together.
	 */
	public void getFightRecordList30(HttpCallBack<BaseResp> callBack, String goods_fight_id, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("goods_fight_id", goods_fight_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "30");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = goods_fight_id + "|$|" + pageNum + "|$|" + "30|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FIHGT_RECORD_LIST);
		commonTask.execute();
	}

	/**
	 * Same endpoint, with limitNum 99999 both sent and signed. Page 1 of fight g1 gives
	 * g1|$|1|$|99999|$|T.
	 */
	public void getFightRecordListAll(HttpCallBack<BaseResp> callBack, String goods_fight_id, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("goods_fight_id", goods_fight_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "99999");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = goods_fight_id + "|$|" + pageNum + "|$|" + "99999|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FIHGT_RECORD_LIST);
		commonTask.execute();
	}

	/**
	 * Requests the current user's cart. It needs a non-null MyApplication.user and signs user
	 * id|$|request_time.
	 */
	public void getShopCartList(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_SHOP_CART_LIST);
		commonTask.execute();
	}

	/**
	 * Timestamp-only request, the same shape as getIndexData.
	 */
	public void getPayTypeList(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_PAYTYPE_LIST);
		commonTask.execute();
	}

	/**
	 * Timestamp-only request; the sign covers only request_time.
	 */
	public void getFindList(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_FIND_LIST);
		commonTask.execute();
	}
	/**
	 * Timestamp-only request, posted to Config.URL_GETREPAIR_INFORM.
	 */
	public void getRepairInform(HttpCallBack<BaseResp> callBack) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GETREPAIR_INFORM);
		commonTask.execute();
	}
	/**
	 * Pages a good's history ten at a time. The signed text is
	 * good_id|$|pageNum|$|10|$|request_time.
	 */
	public void getHistoryGoodsFightList(HttpCallBack<BaseResp> callBack, String good_id, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("good_id", good_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = good_id + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_HISTORY_GOODS_FIGHT_LIST);
		commonTask.execute();
	}

	/**
	 * Same URL as getHistoryGoodsFightList with limitNum 30 sent and signed.
	 */
	public void getHistoryGoodsFightList30(HttpCallBack<BaseResp> callBack, String good_id, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("good_id", good_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "30");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = good_id + "|$|" + pageNum + "|$|" + "30|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_HISTORY_GOODS_FIGHT_LIST);
		commonTask.execute();
	}
	/**
	 * Here the caller chooses the page size: jiankongshu becomes limitNum and appears in the
	 * signed text in the same slot as the fixed sizes elsewhere. For example, good g1, page 1 and
	 * jiankongshu 50 give g1|$|1|$|50|$|T.
	 */
	public void getHistoryGoodsFightListChart(HttpCallBack<BaseResp> callBack, String good_id, int pageNum,int jiankongshu) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("good_id", good_id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", jiankongshu + "");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = good_id + "|$|" + pageNum + "|$|" + jiankongshu + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GETHISTORYGOODSFIGHTLISTCHART);
		commonTask.execute();
	}

	/**
	 * Signs good_id|$|good_period|$|request_time. The period is passed as text.
	 */
	public void getGoodsFightIdByPeriod(HttpCallBack<BaseResp> callBack, String good_id, String good_period) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("good_id", good_id);
		post_map.put("good_period", good_period);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = good_id + "|$|" + good_period + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_GOODS_FIGHTID_BY_PERIOD);
		commonTask.execute();
	}

	/**
	 * goods_ids and goods_buy_nums arrive as ready-made strings and are signed as given. Whatever
	 * list format the caller uses is what the server sees. The signed text is user
	 * id|$|goods_ids|$|goods_buy_nums|$|request_time.
	 */
	public void addShopCart(HttpCallBack<BaseResp> callBack, String goods_ids, String goods_buy_nums) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("goods_ids", goods_ids);
		post_map.put("goods_buy_nums", goods_buy_nums);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + goods_ids + "|$|" + goods_buy_nums + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_ADD_SHOP_CAR);
		commonTask.execute();
	}

	/**
	 * Removes cart entries identified by the ids string alone. No user id is sent or signed.
	 */
	public void delShopCart(HttpCallBack<BaseResp> callBack, String ids) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("ids", ids);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = ids + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_DEL_SHOP_CART);
		commonTask.execute();
	}

	/**
	 * Sets one cart entry's quantity. The signed text is id|$|goods_buy_num|$|request_time, for
	 * example 3|$|2|$|T.
	 */
	public void updateShopCart(HttpCallBack<BaseResp> callBack, String id, String goods_buy_num) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("id", id);
		post_map.put("goods_buy_num", goods_buy_num);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = id + "|$|" + goods_buy_num + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_UPDATE_SHOP_CART);
		commonTask.execute();
	}

	/**
	 * The user id is signed near the end, after is_shop_cart, matching the order the fields enter
	 * the map. MyApplication.user must be non-null.
	 */
	public void getOrderIndexData(HttpCallBack<BaseResp> callBack, String goods_fight_ids, String goods_buy_nums, String is_shop_cart) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("goods_fight_ids", goods_fight_ids);
		post_map.put("goods_buy_nums", goods_buy_nums);
		post_map.put("is_shop_cart", is_shop_cart);
		post_map.put("user_id", MyApplication.user.id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = goods_fight_ids + "|$|" + goods_buy_nums + "|$|" + is_shop_cart + "|$|" + MyApplication.user.id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_ORDER_INDEX_DATA);
		commonTask.execute();
	}

	/**
	 * Signed order: payType, goods_fight_ids, goods_buy_nums, is_shop_cart, user id,
	 * ticket_send_id, request_time. A null ticket_send_id is signed as null while the map holds a
	 * null value.
	 */
	public void paymentGoodsFight(HttpCallBack<BaseResp> callBack, String payType, String goods_fight_ids, String goods_buy_nums, String is_shop_cart, String ticket_send_id) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("payType", payType);
		post_map.put("goods_fight_ids", goods_fight_ids);
		post_map.put("goods_buy_nums", goods_buy_nums);
		post_map.put("is_shop_cart", is_shop_cart);
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("ticket_send_id", ticket_send_id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = payType + "|$|" + goods_fight_ids + "|$|" + goods_buy_nums + "|$|" + is_shop_cart + "|$|" + MyApplication.user.id + "|$|" + ticket_send_id +"|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		// Writes the full parameter map, including sign and request_time, to the error log under
		// the tag cdj, serialized with toJson. This happens before the task runs.
		Log.e("cdj", "支付接口参数:" +JsonUtil.toJson(post_map));
		commonTask.setParams(post_params, Config.URL_PAY_MENTGOODS_FIGHT);
		commonTask.execute();
	}

	/**
	 * Pages the current user's paid entries ten at a time. The signed text is user
	 * id|$|pageNum|$|10|$|request_time.
	 */
	public void getMyAlreadyPayList(HttpCallBack<BaseResp> callBack, int pageNum) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("pageNum", pageNum + "");
		post_map.put("limitNum", "10");

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + pageNum + "|$|" + "10|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_MY_ALREADY_PAY_LIST);
		commonTask.execute();
	}

	/**
	 * money is passed as text with no checks here. Signed order: user id, money, type,
	 * request_time, for example 7|$|10|$|1|$|T.
	 */
	public void rechargeInMoney(HttpCallBack<BaseResp> callBack, String money, String type) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("money", money);
		post_map.put("type", type);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + money + "|$|" + type + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_RECHARGE_IN_MONEY);
		commonTask.execute();
	}

	/**
	 * Signed order: user id, title, content, request_time. Like the two other free-text senders,
	 * it skips removing escaped line breaks, so a multi-line content arrives with its breaks.
	 */
	public void saveSuggest(HttpCallBack<BaseResp> callBack, String title, String content) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("title", title);
		post_map.put("content", content);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + title + "|$|" + content + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map));
		commonTask.setParams(post_params, Config.URL_SAVE_SUGGEST);
		commonTask.execute();
	}

	/**
	 * 第三方登录回调
	 * @param callBack
	 * @param app_login_id
	 * @param nick_name
	 * @param user_header
	 * @param type
	 */
	public void otherAddUser(HttpCallBack<BaseResp> callBack, String app_login_id, String nick_name, String user_header, String type, String AdType, String channel) {
		// This login variant also sends the JPush registration ID and a channel. The signed order
		// differs from the map order: app_login_id, nick_name, AdType, user_header, type,
		// registration ID, channel, request_time.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("app_login_id", app_login_id);
		post_map.put("nick_name", nick_name);
		post_map.put("user_header", user_header);
		post_map.put("type", type);
		post_map.put("AdType", AdType);
		post_map.put("jpush_id", JPushInterface.getRegistrationID(mContext));
		post_map.put("channel", channel);

		String request_time = System.currentTimeMillis() + "";
		try {
			// getRegistrationID is called here a second time, separately from the value put into
			// the map as jpush_id.
			String sign_content = app_login_id + "|$|" + nick_name + "|$|" + AdType + "|$|" + user_header + "|$|"  + type + "|$|" + JPushInterface.getRegistrationID(mContext) + "|$|" + channel + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_OTHER_ADD_USER);
		commonTask.execute();
	}

	/**
	 * Signed order: user id, total_fee, goods_fight_ids, goods_buy_nums, order_type, all_price,
	 * request_time. The amounts are signed exactly as the caller formats them, so 1.0 and 1
	 * produce different signed texts.
	 */
	public void genOrder(HttpCallBack<BaseResp> callBack, String total_fee, String goods_fight_ids, String goods_buy_nums, String order_type, String all_price) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("total_fee", total_fee);
		post_map.put("goods_fight_ids", goods_fight_ids);
		post_map.put("goods_buy_nums", goods_buy_nums);
		post_map.put("order_type", order_type);
		post_map.put("all_price", all_price);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + total_fee + "|$|" + goods_fight_ids + "|$|" + goods_buy_nums + "|$|" + order_type + "|$|" + all_price + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GEN_ORDER);
		commonTask.execute();
	}

	/**
	 * 统一下单
	 * @param callBack
	 * @param body
	 * @param detail
	 * @param out_trade_no
	 * @param total_fee
	 * @param spbill_create_ip
	 */
	public void unifiedorder(HttpCallBack<BaseResp> callBack, String body, String detail, String out_trade_no, String total_fee, String spbill_create_ip) {
		// Sends no user id. Signed order: total_fee, body, detail, out_trade_no, spbill_create_ip,
		// request_time. This differs from the map only in that total_fee is put first in both.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("total_fee", total_fee);
		post_map.put("body", body);
		post_map.put("detail", detail);
		post_map.put("out_trade_no", out_trade_no);
		post_map.put("spbill_create_ip", spbill_create_ip);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = total_fee + "|$|" + body + "|$|" + detail + "|$|" + out_trade_no + "|$|" + spbill_create_ip + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_UNIFIED_ORDER);
		commonTask.execute();
	}


	/**
	 * 第三方登录后判断有没有绑定手机号
	 * @param callBack
	 * @param app_login_id
	 * @param type
	 */
	public void otherUserFirstLogin(HttpCallBack<BaseResp> callBack, String app_login_id, String type, String user_tel, String auth_code) {
		// Signed order: app_login_id, type, user_tel, auth_code, request_time. It does not read
		// MyApplication.user, so it can run before a user is stored.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("app_login_id", app_login_id);
		post_map.put("type", type);
		post_map.put("user_tel", user_tel);
		post_map.put("auth_code", auth_code);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = app_login_id + "|$|" + type + "|$|" + user_tel + "|$|" + auth_code + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_OTHRE_USER_FIRST_LOGIN);
		commonTask.execute();
	}

	/**
	 * 分享返现
	 * @param callBack
	 * @param type
	 * @param target_id
	 */
	public void shareReturn(HttpCallBack<BaseResp> callBack, String type, String target_id) {
		// Signs user id|$|type|$|target_id|$|request_time for the current user, so
		// MyApplication.user must be non-null.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("user_id", MyApplication.user.id);
		post_map.put("type", type);
		post_map.put("target_id", target_id);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = MyApplication.user.id + "|$|" + type + "|$|" + target_id + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_SHARE_RETURN);
		commonTask.execute();
	}



	/**
	 * 获取静态数据
	 * @param callBack
	 */
	public void getStaticData(HttpCallBack<BaseResp> callBack) {
		// Timestamp-only request: the sign covers only request_time.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();

		String request_time = System.currentTimeMillis() + "";
		String sign_content = request_time ;
		try {
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_STATIC_DATA);
		commonTask.execute();
	}

	/**
	 * 检测版本
	 * @param callBack
	 */
	public void getNewVersion(HttpCallBack<BaseResp> callBack) {
		// Reports the installed version code from AppHelper.getVersionCode as text, alongside the
		// fixed type android.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("version_code", AppHelper.getVersionCode(mContext) + "");
		post_map.put("type", "android");

		String request_time = System.currentTimeMillis() + "";
		try {
			// The literal is written together with its separator as android|$|, so the signed text
			// reads version|$|android|$|request_time, for example 12|$|android|$|T. The version
			// code is read a second time here.
			String sign_content = AppHelper.getVersionCode(mContext) + "|$|" + "android|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_GET_NEW_VERSION);
		commonTask.execute();
	}


	/**
	 * 支付宝支付
	 * @param callBack
	 */
	public void apayUnifiedorder(HttpCallBack<BaseResp> callBack, String out_trade_no) {
		// Signs out_trade_no|$|request_time for the given trade number. No user fields are
		// involved.
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("out_trade_no", out_trade_no);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = out_trade_no + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_APAY_UNIFIED_ORDER);
		commonTask.execute();
	}

	/**
	 * Sends channelId and uuid exactly as given. The signed text is
	 * channelId|$|uuid|$|request_time, for example c1|$|d1|$|T.
	 */
	public void initDevice(HttpCallBack<BaseResp> callBack, String channelId, String uuid) {
		CommonTask commonTask = CommonTask.newInstance(callBack, mContext, null);
		Map<String, String> post_params = new HashMap<String, String>();
		Map<String , String> post_map = new HashMap<>();
		post_map.put("channelId", channelId);
		post_map.put("uuid", uuid);

		String request_time = System.currentTimeMillis() + "";
		try {
			String sign_content = channelId + "|$|" + uuid + "|$|" + request_time;
			String sign = RsaTool.encrypt(APP_SECRET_KEY, sign_content);
			post_map.put("sign", sign);
		} catch (Exception e) {
			post_map.put("sign", "");
			e.printStackTrace();
		}
		post_map.put("request_time", request_time);

		post_params.put("param", JsonUtil.toJsonNew(post_map).replaceAll("\\\\n", ""));
		commonTask.setParams(post_params, Config.URL_DEVICE_INIT);
		commonTask.execute();
	}
}
