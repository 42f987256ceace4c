package com.sy4399.ppdwc.wxapi;

import com.lanvelor.fnsdk.share.wechat.FNWXHandlerActivity;

/**
 * 微信登录（分享）回调Activity
 *
 */
public class WXEntryActivity extends FNWXHandlerActivity {
}
