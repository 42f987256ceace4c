/*
 * Wraps FNSDK for the web game. init passes the activity to FNSDK.init, and its callback runs an
 * update check and then reports success to the listener. Exit and release go through FNSDK.invoke,
 * with callbacks that end in AppApi.exitApp or the release listener. It also builds the home and
 * login URLs from WebConfig values, tokens and GameUrlHelper. init must run first, because
 * activity and appApi are set only there and the callbacks and getHomePage() use them.
 */
package com.lanvelor.fnweb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.update.FNDialog;
import com.lanvelor.fnsdk.core.update.FNDialogTip;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.util.ReflectUtil;
import com.lanvelor.fnweb.web.AppApi;

import java.io.InputStream;
import java.util.List;

/**
 * web游戏
 * 
 *
 */
public class WebGame {
    /**
     * Called from the FNSDK init callback; succ is FNCode.isSucc applied to the returned code.
     */
    public interface OnInitListener {
        public void onFinish(boolean succ, String msg);
    }

    /**
     * Called from the release callback; GameActivity finishes and kills the process in it whatever
     * succ is.
     */
    public interface OnReleaseListener {
        public void onFinish(boolean succ, String msg);
    }

    private Activity activity;
    private AppApi appApi;

    // 初始化游戏
    public void init(Activity activity, AppApi appApi, final OnInitListener listener) {
        this.activity = activity;
        this.appApi = appApi;

        // 初始化log配置
        SsjjFNLogManager.getInstance().setFNLogCustom(GameUrlHelper.getInstance());

        // 设置地址配置
        SsjjFNLang.setLang(WebUrlLang.class);

        {
            try {
                // A failure to set the dialog mode is ignored so init still goes on.
                FNDialog.setFullScreen(false);
            } catch (Throwable e) {
            }

            FNParam fnp = new FNParam();
            fnp.putObj("activity", activity);
            FNSDK.init(fnp, new FNBack() {

                @Override
                public void onBack(int code, String msg, FNParam param) {
                    // 初始化之后可能会更新
                    checkUpdate();
                    if (listener != null) {
                        listener.onFinish(FNCode.isSucc(code), msg);
                    }
                }

            });
        }
    }

    // 检查更新
    private void checkUpdate() {
        FNSDK.invoke("checkUpdate", new FNParam(), new FNBack() {

            @Override
            public void onBack(int code, String msg, FNParam param) {
                // Only code 8 acts, by exiting the app; 1, -1 and 3 to 7 are listed but do
                // nothing, and any other code is ignored too.
                switch (code) {
                case 1:
                case 7:
                case -1:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                case 8:
                    // 游戏退出
                    appApi.exitApp();
                    break;
                }

            }
        });
    }

    // 退出对话框
    public void showExitDialog() {
        FNSDK.invoke("showExitDialog", new FNParam(), new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam param) {
                // Code 1 exits at once, -2 does nothing, 2 falls back to the local confirm dialog,
                // and other codes are ignored.
                if (code == 1) {
                    appApi.exitApp();
                } else if (code == -2) {

                } else if (code == 2) {
                    showExitConfirm();
                }
            }
        });

    }

    // 退出确认对话框
    private void showExitConfirm() {
        // Clearing FLAG_FULLSCREEN on the dialog window keeps it from going full screen; the left
        // button only closes it, the right one closes it and exits.
        new FNDialogTip(activity, 1) {
            @Override
            protected Dialog getDialog(Context context) {
                Dialog d = super.getDialog(context);
                d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return d;
            }

            @Override
            protected void onLeftButtonClick() {
                dismiss();
            }

            @Override
            protected void onRightButtonClick() {
                dismiss();
                appApi.exitApp();
            }
        }.setTitle("退出提示").setMsg("您确定要退出游戏吗？").setLeftButtonText("返回").setRightButtonText("退出游戏").show();

    }

    // 释放资源
    public void release(final OnReleaseListener listener) {
        // 销毁sdk
        FNSDK.invoke("release", new FNParam(), new FNBack() {

            @Override
            public void onBack(int code, String msg, FNParam param) {
                // The listener may be null, and then the result is dropped.
                if (listener != null) {
                    listener.onFinish(FNCode.isSucc(code), msg);
                }
            }
        });

    }

    // 首页页面
    public String getHomePage() {
        return getHomePage(activity);
    }

    /**
     * Picks a base by hasRealSdk, falls back to WebConfig.defaultHomeUrl when it is null or empty,
     * replaces the game tag and language tokens and resolves the result with GameUrlHelper. If the
     * local asset page can be opened, all of that is discarded for a prefix plus the asset path.
     */
    public static String getHomePage(Context context) {
        String lp = null;
        boolean hasImpl = hasRealSdk();
        if (!hasImpl) {
            // 首页
            lp = SsjjFNUtility.dd("");
        } else {
            lp = SsjjFNUtility.dd("");
        }

        if (lp == null || lp.isEmpty()) {
            lp = WebConfig.defaultHomeUrl;
        }
        lp = replaceToken(lp, SsjjFNUtility.dd(""), WebConfig.gameTag);
        lp = replaceToken(lp, SsjjFNUtility.dd(""), WebConfig.langValue);

        // 解析url
        lp = GameUrlHelper.resolveUrl(lp);

        // 本地地址
        String locPath = SsjjFNUtility.dd("");
        boolean locExist = false;
        // 检查本地页面是否存在
        try {
            // The stream is opened only to test that the asset exists; any Throwable, a missing
            // file included, leaves locExist false.
            InputStream input = context.getAssets().open(locPath);
            if (input != null) {
                input.close();
            }
            locExist = true;
        } catch (Throwable e) {
        }

        if (locExist) {
            lp = SsjjFNUtility.dd("") + locPath;
        }

        return lp;
    }

    // 空标记不作替换目标：空串会被插到每个字符之间
    private static String replaceToken(String s, String token, String value) {
        return token.isEmpty() ? s : s.replace(token, value);
    }

    // 登录页面
    public String getLoginPage(String uid, String name, String ext) {
        // 构造fnext
        FNParam fnext = new FNParam();
        GameUrlHelper.fillFNExt(fnext);
        // The whole fnext parameter set travels as one JSON string under the key fnext.
        String fnextStr = fnext.toJson();

        // 构造url
        FNParam param = new FNParam();
        param.put("game", WebConfig.gameTag);
        param.put("uid", uid);
        param.put("name", name);
        param.put("ext", ext);
        param.put("fnext", fnextStr);

        String url = GameUrlHelper.buildUrl(SsjjFNUtility.dd(""), param);
        return url;
    }

    public List<String> getBackToHomeUrl() {
        // The same list onBackPressed reads from WebConfig directly.
        return WebConfig.backToHomeUrls();
    }

    public String getGameTag() {
        return WebConfig.gameTag;
    }

    public static boolean hasRealSdk() {
        // 判断当前sdk是否有具体实现
        // hasImpl 返回 "false" 才代表没有实现，其他情况都视为有实现
        Object obj = ReflectUtil.invoke(SsjjFNSDK.getInstance().getSsjjFNAdapter(), "hasImpl", null, null);
        // Example: "FALSE" gives false and "no" gives true.
        if (obj != null) {
            if (obj instanceof String) {
                String value = (String) obj;
                return !"false".equalsIgnoreCase(value);
            }
        }

        return true;
    }

}
