/*
 * Holds the server addresses as static strings. serverRoot is read once from the system property
 * "oblerel.server" while the class initializes, falling back to a default when the property is
 * unset. All other fields are built on it, most by adding an endpoint name to urlBase. Because the
 * values come from a method call, they are not compile-time constants, so other classes read them
 * at run time and are not compiled with the text.
 */
package com.oblerel.project.base.common;

import com.oblerel.config.BaseConfig;

/**
 * Server addresses. The base address is a setting: the system property "oblerel.server" (no trailing slash),
 * read when this class loads, with a loopback default.
 */
public class Config extends BaseConfig {

	/**
	 * Setting the property after this class has loaded has no effect. The value must have no
	 * trailing slash, because the fields below add their own.
	 */
	public static final String serverRoot = System.getProperty("oblerel.server", "http://127.0.0.1:8080");
	/**
	 * Example: with the property set to S, urlBase is S followed by a slash, and URL_SIGN_IN is
	 * that plus "signIn".
	 */
	public static final String urlBase = serverRoot + "/";

	/**
	 * Built on serverRoot with an explicit leading slash, which gives the same prefix as urlBase.
	 */
	public static final String URL_LYG = serverRoot + "/0yuangou/0yuangou.html";
	/**
	 * This and the next two end in an open query parameter, so callers add the user or record id
	 * straight after the equals sign.
	 */
	public static final String URL_SHOW_SHARE_CONTENT = urlBase + "share/content.html?user_id=";
	public static final String URL_SHOW_SHARE_WIN = urlBase + "share/win.html?id=";
	public static final String URL_SHOW_SHARE_LYG = urlBase + "share/lyg.html?id=";
	public static final String URL_LOGO = urlBase + "logo.png";
	/**
	 * UpImageBo adds its own query string, with user_id and type, to this address.
	 */
	public static final String URL_UP_IMAGE = urlBase + "upImage";

	/**
	 * The endpoint fields below all have the same form, urlBase plus an endpoint name, and differ
	 * only in that name.
	 */
	public static final String URL_ADD_SHOP_CAR = urlBase + "addShopCart";
	public static final String URL_ADD_TICKET_BY_ID = urlBase + "addTicketById";
	public static final String URL_ADD_USER = urlBase + "addUser";
	public static final String URL_APAY_UNIFIED_ORDER = urlBase + "apayUnifiedorder";
	public static final String URL_CHANGE_DEFAULT_ADDRESS = urlBase + "changeDefaultAddress";
	public static final String URL_DEL_ADDRESS = urlBase + "delAddress";
	public static final String URL_DEL_SHOP_CART = urlBase + "delShopCart";
	public static final String URL_DEVICE_INIT = urlBase + "initDevice";
	public static final String URL_EXCHANGE_IN_MONEY = urlBase + "exchangeInMoney";
	public static final String URL_FRIENDS_INFO = urlBase + "friendsInfo";
	public static final String URL_GEN_ORDER = urlBase + "genOrder";
	public static final String URL_GETHISTORYGOODSFIGHTLISTCHART = urlBase + "getHistoryGoodsFightListChart";
	public static final String URL_GETREPAIR_INFORM = urlBase + "getRepairInform";
	public static final String URL_GET_BASK_CONTENT = urlBase + "getBaskContent";
	public static final String URL_GET_BASK_LIST = urlBase + "getBaskList";
	public static final String URL_GET_CITY_BY_PROVINCE = urlBase + "getCityByProvince";
	public static final String URL_GET_CODE = urlBase + "getCode";
	public static final String URL_GET_EXCHANGE_DATA = urlBase + "getExchangeData";
	public static final String URL_GET_FIGHT_RECORD_INOF_LIST = urlBase + "getFightRecordInfoList";
	public static final String URL_GET_FIGHT_WIN_RECORD_LIST = urlBase + "getFightWinRecordList";
	public static final String URL_GET_FIHGT_RECORD_LIST = urlBase + "getFightRecordList";
	public static final String URL_GET_FIND_LIST = urlBase + "getFindList";
	public static final String URL_GET_FRIENDS_BU_LEVEL = urlBase + "getFriendsByLevel";
	public static final String URL_GET_GOODS_FIGHTID_BY_PERIOD = urlBase + "getGoodsFightIdByPeriod";
	public static final String URL_GET_GOODS_INFO_DATA = urlBase + "getGoodsInfoData";
	public static final String URL_GET_GOODS_SEARCH_LIST = urlBase + "getGoodsSearchList";
	public static final String URL_GET_GOODS_TYPE_DATA = urlBase + "getGoodsTypeData";
	public static final String URL_GET_GOODS_TYPE_LIST = urlBase + "getGoodsTypeList";
	public static final String URL_GET_HISTORY_GOODS_FIGHT_LIST = urlBase + "getHistoryGoodsFightList";
	public static final String URL_GET_HOT_SEARCH_DATA = urlBase + "getHotSearchData";
	public static final String URL_GET_INDEX_DATA = urlBase + "getIndexData";
	public static final String URL_GET_INDEX_GOODS_LIST = urlBase + "getIndexGoodsList";
	public static final String URL_GET_MESSAGE_INFO_LIST = urlBase + "getMessageInfoList";
	public static final String URL_GET_MORE_FIGHT_NUM = urlBase + "getMoreFightNum";
	public static final String URL_GET_MY_ALREADY_PAY_LIST = urlBase + "getMyAlreadyPayList";
	public static final String URL_GET_MY_TICKET_LIST = urlBase + "getMyTicketList";
	public static final String URL_GET_NEWS_LIST = urlBase + "getNewsList";
	public static final String URL_GET_NEW_VERSION = urlBase + "getNewVersion";
	public static final String URL_GET_ORDER_INDEX_DATA = urlBase + "getOrderIndexData";
	public static final String URL_GET_PAYTYPE_LIST = urlBase + "getPayTypeList";
	public static final String URL_GET_ROTARY_GAME_HISTORY = urlBase + "getRotaryGameHistory";
	public static final String URL_GET_SCORE_OR_MONEY_HISTORY_LIST = urlBase + "getScoreOrMoneyHistoryList";
	public static final String URL_GET_SHOP_CART_LIST = urlBase + "getShopCartList";
	public static final String URL_GET_STATIC_DATA = urlBase + "getStaticData";
	public static final String URL_GET_USER_ADDRESS_LIST_DATA = urlBase + "getUserAddressListData";
	public static final String URL_GET_USER_DATA = urlBase + "getUserData";
	public static final String URL_GET_USER_LEVEL_INFO_DATA = urlBase + "getUserLevelInfoData";
	public static final String URL_GET_WILL_DO_GOODS_LIST = urlBase + "getWillDoGoodsList";
	public static final String URL_OTHER_ADD_USER = urlBase + "otherAddUser";
	public static final String URL_OTHRE_USER_FIRST_LOGIN = urlBase + "otherUserFirstLogin";
	public static final String URL_PAY_MENTGOODS_FIGHT = urlBase + "paymentGoodsFight";
	public static final String URL_PUBLISH_FIGHT_BASK = urlBase + "publishFightBask";
	public static final String URL_RECHARGE_IN_MONEY = urlBase + "rechargeInMoney";
	public static final String URL_SAVE_ADDRESS = urlBase + "saveAddress";
	public static final String URL_SAVE_NEWS_SHARE = urlBase + "saveNewsShare";
	public static final String URL_SAVE_ORDER_ADDRESS = urlBase + "saveOrderAddress";
	public static final String URL_SAVE_SUGGEST = urlBase + "saveSuggest";
	public static final String URL_SHARE_RETURN = urlBase + "shareReturn";
	public static final String URL_SIGN_IN = urlBase + "signIn";
	public static final String URL_TASK_INDEX = urlBase + "taskIndex";
	public static final String URL_UNIFIED_ORDER = urlBase + "unifiedorder";
	public static final String URL_UPDATE_SHOP_CART = urlBase + "updateShopCart";
	public static final String URL_UPDATE_USER = urlBase + "updateUser";
	public static final String URL_UPDATE_USER_PASSWORD = urlBase + "updateUserPassword";
	public static final String URL_USER_LOGIN = urlBase + "userLogin";
}
