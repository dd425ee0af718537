/*
 * Stand-in for the graphics library's JSON helper: writes maps, collections, plain values and
 * protobuf messages as JSON text (messages through JSONFormatUtil), and reads JSON into maps.
 */
package com.zoho.graphics.common.util;

import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public static String toJSONString(Object obj) {
		StringBuilder sb = new StringBuilder();
		append(sb, obj);
		return sb.toString();
	}

	private static void append(StringBuilder sb, Object obj) {
		if (obj == null || obj == JSONObject.NULL) {
			sb.append("null");
		} else if (obj instanceof MessageOrBuilder) {
			sb.append(JSONFormatUtil.printToString((MessageOrBuilder) obj));
		} else if (obj instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Object o : ((Map<?, ?>) obj).entrySet()) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
				if (!first) {
					sb.append(',');
				}
				first = false;
				sb.append(JSONObject.quote(keyString(e.getKey())));
				sb.append(':');
				append(sb, e.getValue());
			}
			sb.append('}');
		} else if (obj instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) obj) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				append(sb, o);
			}
			sb.append(']');
		} else if (obj.getClass().isArray()) {
			sb.append('[');
			int len = Array.getLength(obj);
			for (int i = 0; i < len; i++) {
				if (i > 0) {
					sb.append(',');
				}
				append(sb, Array.get(obj, i));
			}
			sb.append(']');
		} else if (obj instanceof Number) {
			sb.append(JSONObject.numberToString((Number) obj));
		} else if (obj instanceof Boolean) {
			sb.append(obj.toString());
		} else if (obj instanceof JSONObject || obj instanceof JSONArray) {
			sb.append(obj.toString());
		} else {
			sb.append(JSONObject.quote(keyString(obj)));
		}
	}

	private static String keyString(Object key) {
		if (key instanceof ProtocolMessageEnum && key instanceof Enum) {
			return ((Enum<?>) key).name();
		}
		return String.valueOf(key);
	}

	/** Parses a JSON object text into a map; nested objects and arrays become maps and lists. */
	public static Map toMap(String json) throws JSONException {
		return JSONToMap(new JSONObject(json), null);
	}

	/** Copies the object's entries into map (a new one when null), nested values as maps and lists. */
	public static Map JSONToMap(JSONObject json, Map map) throws JSONException {
		Map target = (map == null) ? new HashMap() : map;
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			target.put(key, toJava(json.get(key)));
		}
		return target;
	}

	/** Each element of the array, itself a JSON object, as a map. */
	public static List arrayToListOfMaps(JSONArray array) throws JSONException {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(JSONToMap(array.getJSONObject(i), null));
		}
		return list;
	}

	public static JSONObject getJSONObject(Map map) throws JSONException {
		return new JSONObject(map);
	}

	private static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return JSONToMap((JSONObject) value, null);
		}
		if (value instanceof JSONArray) {
			JSONArray arr = (JSONArray) value;
			List list = new ArrayList();
			for (int i = 0; i < arr.length(); i++) {
				list.add(toJava(arr.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
