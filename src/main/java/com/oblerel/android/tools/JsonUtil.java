package com.oblerel.android.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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
			return clazz.cast(bind(JSON.parse(json), clazz, new ArrayList<Object>()));
		} catch (Exception e) {
			LogUtils.d("toObject " + clazz.getSimpleName() + ": " + e);
			return null;
		}
	}

	/**
	 * Builds an entity field by field, so that a non-static inner class gets the nearest enclosing object of its
	 * kind, however deep it sits (fastjson looks only one level up).
	 */
	private static Object bind(Object value, Type type, List<Object> outers) throws Exception {
		Class<?> raw = TypeUtils.getClass(type);
		if (value instanceof JSONArray && type instanceof ParameterizedType && List.class.isAssignableFrom(raw)) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (JSONArray) value) {
				list.add(bind(item, ((ParameterizedType) type).getActualTypeArguments()[0], outers));
			}
			return list;
		}
		if (!(value instanceof JSONObject) || raw.isInterface() || raw.getName().startsWith("java.") || raw.isAssignableFrom(JSONObject.class)) {
			return TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
		}
		Object bean;
		if (raw.isMemberClass() && !Modifier.isStatic(raw.getModifiers())) {
			Object outer = null;
			for (Object o : outers) {
				if (raw.getEnclosingClass().isInstance(o)) {
					outer = o;
				}
			}
			Constructor<?> constructor = raw.getDeclaredConstructor(raw.getEnclosingClass());
			constructor.setAccessible(true);
			bean = constructor.newInstance(outer);
		} else {
			bean = raw.newInstance();
		}
		outers.add(bean);
		for (Field field : raw.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && ((JSONObject) value).containsKey(field.getName())) {
				field.set(bean, bind(((JSONObject) value).get(field.getName()), field.getGenericType(), outers));
			}
		}
		outers.remove(outers.size() - 1);
		return bean;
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
