// Stand-in for the FN SDK library, which can't be had: builds the share items of each kind.
package com.lanvelor.fnsdk.core.share;

public class FNShareFactory {
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_IMAGE_TEXT = "imageText";
	public static final String TYPE_LINK = "link";

	public static FNShareItem createText(String text) {
		FNShareItem item = new FNShareItem();
		item.shareType = TYPE_TEXT;
		item.desc = text;
		return item;
	}

	public static FNShareItem createImage(String image) {
		FNShareItem item = new FNShareItem();
		item.shareType = TYPE_IMAGE;
		item.image = image;
		return item;
	}

	public static FNShareItem createImageWithText(String image, String text) {
		FNShareItem item = createImage(image);
		item.shareType = TYPE_IMAGE_TEXT;
		item.desc = text;
		return item;
	}

	public static FNShareItem createLink(String title, String desc, String link, String thumb) {
		FNShareItem item = new FNShareItem();
		item.shareType = TYPE_LINK;
		item.title = title;
		item.desc = desc;
		item.link = link;
		item.thumb = thumb;
		return item;
	}
}
