/*
 * Turns a share request from the page into an FNShareItem, passes it to the FNShare service and
 * reports the outcome to the caller's FNBack. Parameters are read with alias fallbacks, and the
 * kind of item is chosen from which fields are present. The target channels come from shareTo or,
 * when it is absent, from every channel the service supports.
 */
package com.lanvelor.fnweb.web;

import android.app.Activity;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnweb.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

	public static void share(final Activity activity, FNParam info, final FNBack callback) {
		String shareTo = info.get("shareTo", "");
		String title = info.get("title", "");
		String desc = info.get("desc", "");
		String link = info.get("link", "");
		String thumb = info.get("thumbPath", "");
		// Thumbnail and image each take the first non-empty value of three keys, e.g. thumbPath,
		// then thumbUrl, then thumb.
		if (isBlank(thumb)) {
			thumb = info.get("thumbUrl", "");
		}
		if (isBlank(thumb)) {
			thumb = info.get("thumb", "");
		}
		String image = info.get("imagePath", "");
		if (isBlank(image)) {
			image = info.get("imageUrl", "");
		}
		if (isBlank(image)) {
			image = info.get("image", "");
		}
		
		String shareType = info.get("shareType", "");
		
		//简单容错处理
		if (!isBlank(link)) link = link.trim();
		if (!isBlank(image)) image = image.trim();
		if (!isBlank(thumb)) thumb = thumb.trim();
		if (!isBlank(shareTo)) shareTo = shareTo.trim();
		if (!isBlank(shareType)) shareType = shareType.trim();
		
		FNShareItem item;
		
		// The order of choice is: an explicit shareType parses the full request JSON; then a link;
		// then image with desc or title as text; then image alone; then text from desc or title;
		// otherwise the request JSON again.
		if (!isBlank(shareType)) {
			//shareType空时再尝试自己拼接简单参数
			item = new FNShareItem();
			item.fromJson(info.toJson());
			
		} else if (!isBlank(link)) {
			item = FNShareFactory.createLink(title, desc, link, thumb);
			
		} else if (!isBlank(image) && !isBlank(desc)) {
			item = FNShareFactory.createImageWithText(image, desc);
			
		} else if (!isBlank(image) && !isBlank(title)) {
			item = FNShareFactory.createImageWithText(image, title);
			
		} else if (!isBlank(image)) {
			item = FNShareFactory.createImage(image);
			
		} else if (!isBlank(desc)) {
			item = FNShareFactory.createText(desc);
			
		} else if (!isBlank(title)) {
			item = FNShareFactory.createText(title);
			
		} else {
			//尝试自己解析数据
			item = new FNShareItem();
			item.fromJson(info.toJson());
		}

		// Each of these fields overrides the item only when present in the request; otherwise the
		// item keeps the value it already holds.
		item.uid = info.get("uid", item.uid);
		item.roleId = info.get("roleId", item.roleId);
		item.roleName = info.get("roleName", item.roleName);
		item.serverId = info.get("serverId", item.serverId);
		item.shareScene = info.get("shareScene", item.shareScene);
		item.action = info.get("action", item.action);
		
		item.put("fightmode", info.get("fightmode", ""));
		
		if (AppLog.isEnabled()) {
			AppLog.log("share -> " + item.toJson());
		}
		
		FNShareListener listener = new FNShareListener() {
			@Override
			public void onSucceed(FNShareItem shareItem) {
				Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				// The caller gets code 1 on success, -1 on failure and -2 on cancel, each with the
				// item as JSON, or an empty param when the item is null.
				if (callback != null) callback.onBack(1, "分享成功", new FNParam(shareItem == null ? "" : shareItem.toJson()));
			}
			
			@Override
			public void onFail(FNShareItem shareItem, String msg) {
				Toast.makeText(activity, "分享失败 " + msg, Toast.LENGTH_SHORT).show();
				if (callback != null) callback.onBack(-1, "分享失败 " + msg, new FNParam(shareItem == null ? "" : shareItem.toJson()));
			}
			
			@Override
			public void onCancel(FNShareItem shareItem) {
				// The cancel toast appears only when the cancelled item names a channel.
				if (!isBlank(shareItem == null ? "" : shareItem.shareTo))
					Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
				if (callback != null) callback.onBack(-2, "分享取消", new FNParam(shareItem == null ? "" : shareItem.toJson()));
			}
			
		};
		
		if (!isBlank(shareTo)) {
			// 接口传入的shareTo支持多个渠道参数，目前默认采用';' ',' '|'分隔，下面代码做了预处理
			String channels = shareTo.replace(";", ",").replace("，", ",").replace(",", "|");
			String sp[] = channels.split("\\|");
			
			if (sp.length == 1) {
				FNShare.getInstance().share(activity, shareTo, item, listener);
				
			} else {
				List<String> list = new ArrayList<String>();
				for (String s : sp) {
					list.add(s);
				}
				FNShare.getInstance().share(activity, list, item, listener);
			}
			
		} else {
			List<String> list = FNShare.getInstance().getSurportList();
			FNShare.getInstance().share(activity, list, item, listener);
		}
	}
	
	private static boolean isBlank(String s) {
		return s == null || s.isEmpty();
	}
}
