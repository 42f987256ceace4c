/*
 * Actions the web bridge asks of the game screen: the exit dialog, the login and home pages,
 * quitting, and front/back state.
 */
package com.lanvelor.fnweb.web;

import com.lanvelor.fnsdk.lib.sdk.FNBack;

/**
 * 应用接口，由游戏界面实现
 *
 */
public interface AppApi {
    void showExitDialog();

    void loadLoginPage(String uid, String name, String ext);

    boolean loadHomePage();

    void exitApp();

    void setAppFrontBackStateListener(FNBack listener);
}
