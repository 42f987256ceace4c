/*
 * SsjjFNLang subclass that sets URL_UDP when built and URL_INIT_INFO in afterInit, from two dd
 * results joined.
 */
package com.lanvelor.fnweb;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

/**
 * 地址集合
 * 
 *
 */
public class WebUrlLang extends SsjjFNLang {
    public WebUrlLang() {
        URL_UDP = "";
    }

    @Override
    public void afterInit() {
        URL_INIT_INFO = SsjjFNUtility.dd("") + SsjjFNUtility.dd("");
    }
}
