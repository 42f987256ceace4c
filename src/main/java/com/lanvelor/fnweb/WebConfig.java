/*
 * Holds the app's global game settings as mutable static fields, plus a list of addresses from
 * which the back key returns to the home page.
 */
package com.lanvelor.fnweb;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏配置
 *
 */
public class WebConfig {
    // 游戏标识
    public static String gameTag = "ppdwc";
    // 语言
    public static String langValue = "zh_CN";
    // 默认首页，游戏页面所在的地址
    public static String defaultHomeUrl = "http://localhost/ppdwc/index.html";
    // 当前显示的页面
    public static String url = null;
    // 截图文件名前缀
    public static String screenshotPrefix = "ppdwc";

    // 按返回键时回到首页的地址
    private static final List<String> goHomeUrls = new ArrayList<String>();

    /**
     * Returns the live list itself, not a copy, so callers see later additions and can change it.
     */
    public static List<String> backToHomeUrls() {
        return goHomeUrls;
    }

    /**
     * Duplicates are skipped, so each address appears once, in the order it was first added.
     */
    public static void addGoHomeUrl(String url) {
        if (!goHomeUrls.contains(url)) {
            goHomeUrls.add(url);
        }
    }
}
