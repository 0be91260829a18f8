package com.oblerel.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The server's reply envelope: {"status":"0","desc":"...","data":"...","success":true}.
 */
public class BaseResp {

	private String status;
	private String desc;
	private String data;
	private boolean success;

	/** Parses a reply; throws on text that is not a JSON object. */
	public static BaseResp parse(String text) {
		JSONObject obj = JSON.parseObject(text);
		BaseResp resp = new BaseResp();
		resp.status = obj.getString("status");
		resp.desc = obj.getString("desc");
		resp.data = obj.getString("data");
		resp.success = "0".equals(resp.status);
		return resp;
	}

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public String getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}
}
