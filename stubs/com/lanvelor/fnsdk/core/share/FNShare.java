// Stand-in for the FN SDK library, which can't be had. The social apps (WeChat, QQ, Weibo) are not rebuilt:
// a share hands the item to the channel's app through an Android share intent bound to that app's package.
// QQ and Weibo answer through onActivityResult, WeChat through <package>.wxapi.WXEntryActivity.
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FNShare {
	public static final int REQUEST_SHARE = 0x5348;
	// The apps' answer codes
	public static final int RESP_OK = 0;
	public static final int RESP_CANCEL = -2;

	private static final String WECHAT = com.lanvelor.fnsdk.share.wechat.FNShareConfig.fn_pluginTag;
	// Each channel's tag and its app's package
	private static final Map<String, String> APPS = new LinkedHashMap<String, String>();
	static {
		APPS.put(WECHAT, "com.tencent.mm");
		APPS.put(com.lanvelor.fnsdk.share.tencent.FNShareConfig.fn_pluginTag, "com.tencent.mobileqq");
		APPS.put(com.lanvelor.fnsdk.share.weibo.FNShareConfig.fn_pluginTag, "com.sina.weibo");
	}

	private static FNShare instance;
	private FNShareItem pendingItem;
	private FNShareListener pendingListener;

	public static synchronized FNShare getInstance() {
		if (instance == null) {
			instance = new FNShare();
		}
		return instance;
	}

	public List<String> getSurportList() {
		return new ArrayList<String>(APPS.keySet());
	}

	public void share(Activity activity, String tag, FNShareItem item, FNShareListener listener) {
		item.shareTo = tag;
		String pkg = APPS.get(tag);
		if (pkg == null) {
			listener.onFail(item, "unknown channel " + tag);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(pkg);
		if (item.image.isEmpty()) {
			intent.setType("text/plain");
		} else {
			intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(item.image));
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, item.title).putExtra(Intent.EXTRA_TEXT, (item.desc + " " + item.link).trim());
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			listener.onFail(item, "no app for " + tag);
			return;
		}
		pendingItem = item;
		pendingListener = listener;
		if (WECHAT.equals(tag)) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, REQUEST_SHARE);
		}
	}

	// One channel shares at once; several are offered in a chooser, and leaving it cancels.
	public void share(final Activity activity, final List<String> tags, final FNShareItem item, final FNShareListener listener) {
		if (tags.size() == 1) {
			share(activity, tags.get(0), item, listener);
			return;
		}
		new AlertDialog.Builder(activity).setItems(tags.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(activity, tags.get(which), item, listener);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel(item);
			}
		}).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SHARE) {
			onShareResp(resultCode == Activity.RESULT_OK ? RESP_OK : RESP_CANCEL);
		}
	}

	// The app's answer to the pending share: 0 succeeded, -2 cancelled, other failed.
	public void onShareResp(int code) {
		FNShareItem item = pendingItem;
		FNShareListener listener = pendingListener;
		pendingItem = null;
		pendingListener = null;
		if (listener == null) {
			return;
		}
		if (code == RESP_OK) {
			listener.onSucceed(item);
		} else if (code == RESP_CANCEL) {
			listener.onCancel(item);
		} else {
			listener.onFail(item, "errCode " + code);
		}
	}
}
