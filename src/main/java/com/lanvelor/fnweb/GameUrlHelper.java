/*
 * Builds page addresses and supplies the channel fields. resolveUrl adds a missing scheme,
 * buildUrl appends URL-encoded query parameters, and fillFNExt copies platform id, game id and
 * platform tag from FNConfig into an FNParam. As an FNLogCustom, the one shared instance adds
 * those same fields to every log record it is handed, as a single JSON string under fnext.
 */
package com.lanvelor.fnweb;

import com.lanvelor.fnsdk.core.FNLogCustom;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址处理，同时给 log 记录附加 fnext
 *
 */
public class GameUrlHelper implements FNLogCustom {
    private static final GameUrlHelper instance = new GameUrlHelper();

    public static GameUrlHelper getInstance() {
        return instance;
    }

    @Override
    public void addLogParams(FNParam record) {
        FNParam fnext = new FNParam();
        fillFNExt(fnext);
        // A fresh FNParam is built per record, so fnext holds one nested JSON string rather than
        // three keys merged into the record.
        record.put("fnext", fnext.toJson());
    }

    // 没有协议的地址补上 http://
    public static String resolveUrl(String url) {
        if (url != null && !url.isEmpty() && !url.contains("://")) {
            return "http://" + url;
        }
        return url;
    }

    // 渠道信息
    public static void fillFNExt(FNParam param) {
        param.put("fnpid", FNConfig.fn_platformId);
        param.put("fngid", FNConfig.fn_gameId);
        param.put("fnptag", FNConfig.fn_platformTag);
    }

    // 拼接参数
    public static String buildUrl(String base, FNParam param) {
        StringBuilder sb = new StringBuilder(base == null ? "" : base);
        // A base that already has a query continues it with '&'. A null or empty base gives a
        // string starting with '?', so {a="1 2"} yields "?a=1+2".
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        for (String key : param.map().keySet()) {
            String value = param.get(key);
            sb.append(sep).append(encode(key)).append('=').append(encode(value == null ? "" : value));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the raw text is
            // not reached in practice.
            return s;
        }
    }
}
