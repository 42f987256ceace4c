// Stand-in for the FN SDK library, which can't be had: what is shared, and to which channel.
package com.lanvelor.fnsdk.core.share;

import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.lang.reflect.Field;
import java.util.Map;

public class FNShareItem {
	public String shareTo = "";
	public String shareType = "";
	public String title = "";
	public String desc = "";
	public String link = "";
	public String thumb = "";
	public String image = "";
	public String uid = "";
	public String roleId = "";
	public String roleName = "";
	public String serverId = "";
	public String shareScene = "";
	public String action = "";

	// Values beyond the fields above.
	private final FNParam extras = new FNParam();

	public FNShareItem put(String key, String value) {
		extras.put(key, value);
		return this;
	}

	public String toJson() {
		FNParam p = new FNParam();
		p.map().putAll(extras.map());
		for (Field f : FNShareItem.class.getFields()) {
			try {
				p.put(f.getName(), (String) f.get(this));
			} catch (IllegalAccessException e) {
				// all fields are public
			}
		}
		return p.toJson();
	}

	// Fills the fields of the same names; other keys become extras.
	public FNShareItem fromJson(String json) {
		for (Map.Entry<String, Object> e : new FNParam(json).map().entrySet()) {
			String value = String.valueOf(e.getValue());
			try {
				FNShareItem.class.getField(e.getKey()).set(this, value);
			} catch (ReflectiveOperationException ex) {
				extras.put(e.getKey(), value);
			}
		}
		return this;
	}
}
