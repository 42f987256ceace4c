// Stand-in for the FN SDK library, which can't be had: holds the channel adapter (FNAdapter4399Web) and the
// platform plugin (FNPluginEmpty) of this app, and picks the one that serves a call.
package com.lanvelor.fnsdk.core;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

public class SsjjFNSDK {
	private static SsjjFNSDK instance;

	private SsjjFNAdapter adapter;
	private SsjjFNAdapter plugin;

	public static synchronized SsjjFNSDK getInstance() {
		if (instance == null) {
			instance = new SsjjFNSDK();
		}
		return instance;
	}

	private SsjjFNSDK() {
		adapter = create("com.lanvelor.fnsdk.platform.FNAdapter4399Web");
		plugin = create("com.lanvelor.fnsdk.platform.FNPluginEmpty");
	}

	// The platform classes may have package-private constructors.
	private static SsjjFNAdapter create(String className) {
		try {
			Constructor<?> c = Class.forName(className).getDeclaredConstructor();
			c.setAccessible(true);
			return (SsjjFNAdapter) c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("can't create " + className, e);
		}
	}

	public SsjjFNAdapter getSsjjFNAdapter() {
		return adapter;
	}

	public SsjjFNAdapter getPlugin() {
		return plugin;
	}

	public List<SsjjFNAdapter> getAdapters() {
		return Arrays.asList(plugin, adapter);
	}

	// The channel adapter when it supports func, else the plugin when it has it, else null.
	public SsjjFNAdapter getAdapterFor(String func) {
		if (adapter.isSurportFunc(func)) {
			return adapter;
		}
		return plugin.isSurportFunc(func) ? plugin : null;
	}
}
