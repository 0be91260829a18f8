package com.oblerel.android.tools;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JsonUtil {

	/** The request's fields as one JSON object (AppBo's "param"). */
	public static String toJsonNew(Map<String, String> map) {
		return JSON.toJSONString(map);
	}

	public static String toJson(Map<String, String> map) {
		return JSON.toJSONString(map);
	}

	/** Null for empty or unreadable text. */
	public static <T> T toObject(String json, Class<T> clazz) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			LogUtils.d("toObject " + clazz.getSimpleName() + ": " + e);
			return null;
		}
	}

	/** A JSON array as a list that the caller may change; empty for empty or unreadable text. */
	public static <T> List<T> jsonToArray(String json, Class<T[]> clazz) {
		List<T> list = new ArrayList<T>();
		if (!StringUtil.isEmpty(json)) {
			try {
				T[] array = JSON.parseObject(json, clazz);
				if (array != null) {
					list.addAll(Arrays.asList(array));
				}
			} catch (Exception e) {
				LogUtils.d("jsonToArray " + clazz.getSimpleName() + ": " + e);
			}
		}
		return list;
	}
}
