// Stand-in for the FN SDK library, which can't be had: a string-keyed map kept in order, JSON in and out.
package com.lanvelor.fnsdk.lib.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FNParam {
	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public FNParam() {
	}

	// Blank or bad JSON gives an empty param.
	public FNParam(String json) {
		if (json == null || json.trim().isEmpty()) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, obj.get(key));
			}
		} catch (JSONException e) {
			map.clear();
		}
	}

	public String get(String key) {
		Object value = map.get(key);
		if (value instanceof FNParam) {
			return ((FNParam) value).toJson();
		}
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	public String get(String key, String def) {
		String value = get(key);
		return value == null ? def : value;
	}

	public int get(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public FNParam put(String key, String value) {
		map.put(key, value);
		return this;
	}

	public FNParam putObj(String key, Object value) {
		map.put(key, value);
		return this;
	}

	public Map<String, Object> map() {
		return map;
	}

	public String toJson() {
		return toJsonObject().toString();
	}

	private JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object value = e.getValue();
			try {
				obj.put(e.getKey(), value instanceof FNParam ? ((FNParam) value).toJsonObject() : JSONObject.wrap(value));
			} catch (JSONException ex) {
				// a key that JSON can't hold is left out
			}
		}
		return obj;
	}
}
