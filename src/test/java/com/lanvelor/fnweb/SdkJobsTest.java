/*
 * Robolectric tests of the SDK jobs the page calls through the bridge: start-up, login and logout,
 * payment, role logs, the exit dialog and isSupport. Each test starts the app with AppHost and
 * sends JSON calls carrying an _id_. It then checks the answer sent back to the page under that
 * id, and the SDK log records, which are read back from Robolectric's log under
 * SsjjFNLogManager.TAG and parsed as FNParam.
 */
package com.lanvelor.fnweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.platform.FNAdapter4399Web;
import com.lanvelor.fnsdk.platform.FNPluginEmpty;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class SdkJobsTest {
    /**
     * The channel fields expected from FNConfig. Both constants are compared as exact strings, so
     * key order matters.
     */
    private static final String EXT = "{\"fnpid\":\"3\",\"fngid\":\"265\"}";
    /**
     * FNEXT is EXT plus fnptag, the form GameUrlHelper adds to each log record under fnext.
     */
    private static final String FNEXT = "{\"fnpid\":\"3\",\"fngid\":\"265\",\"fnptag\":\"web4399\"}";

    // the records the log stand-in wrote for that event
    private static List<FNParam> records(String event) {
        List<FNParam> found = new ArrayList<FNParam>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SsjjFNLogManager.TAG)) {
            // Every log line under that tag is parsed as an FNParam JSON record, and its event key
            // decides whether it matches.
            FNParam record = new FNParam(item.msg);
            if (event.equals(record.get("event"))) {
                found.add(record);
            }
        }
        return found;
    }

    private static FNParam lastRecord(String event) {
        List<FNParam> found = records(event);
        // Throws when no record of that event exists, which fails the test.
        return found.get(found.size() - 1);
    }

    @Test
    public void initRunsBothPlatformClassesThenTheUpdateCheckAndTheGameGoesOn() {
        AppHost host = new AppHost();
        // Start-up must have chosen the web adapter and the empty plugin.
        assertTrue(SsjjFNSDK.getInstance().getSsjjFNAdapter() instanceof FNAdapter4399Web);
        assertTrue(SsjjFNSDK.getInstance().getPlugin() instanceof FNPluginEmpty);
        // Two appOpen records are expected, and the last one carries the channel fields under
        // fnext.
        assertEquals(2, records("appOpen").size());
        assertEquals(FNEXT, lastRecord("appOpen").get("fnext"));
        assertFalse(WebGame.hasRealSdk());
        // The home page was loaded and the activity stays open.
        assertTrue(RecordingWebView.urls.contains(WebConfig.defaultHomeUrl));
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void loginLoadsTheLoginPageAndLogoutTheHomePage() throws Exception {
        AppHost host = new AppHost();
        host.call("{\"_api_\":\"setCallbackLoginStateApp\",\"_id_\":\"1\"}");
        host.call("{\"_api_\":\"login\",\"_id_\":\"2\"}");
        // The state callback registered under id 1 gets code 3, with empty uid and name, and ext
        // as EXT quoted into a JSON string.
        FNParam state = AppHost.answer("1");
        assertEquals("3", state.get("code"));
        assertEquals("{\"uid\":\"\",\"name\":\"\",\"ext\":" + JSONObject.quote(EXT) + "}", state.get("data"));
        assertEquals("3", AppHost.answer("2").get("code"));
        // The login page address is a query only, built from game, uid, name, ext and fnext, each
        // URL-encoded; this is the form buildUrl gives for an empty base.
        String loginPage = "?game=ppdwc&uid=&name=&ext=" + URLEncoder.encode(EXT, "UTF-8") + "&fnext="
                + URLEncoder.encode(FNEXT, "UTF-8");
        assertTrue(RecordingWebView.urls.contains(loginPage));
        assertEquals(1, records("beforeLogin").size());

        // Cleared so the URL checks below see only what logout caused. answers() then lists only
        // id 1's answers after logout, so get(0) is the logout notice.
        RecordingWebView.urls.clear();
        host.call("{\"_api_\":\"logout\",\"_id_\":\"3\"}");
        // Logout sends code 5 to both the state callback and the logout call, and reloads the home
        // page.
        assertEquals("5", AppHost.answers("onCallbackFNSDK", "1").get(0).get("code"));
        assertEquals("5", AppHost.answer("3").get("code"));
        assertTrue(RecordingWebView.urls.contains(WebConfig.defaultHomeUrl));
    }

    @Test
    public void payGetsANewOrderEachTimeAndARefusedOrderFails() {
        AppHost host = new AppHost();
        String pay = "{\"_api_\":\"pay\",\"price\":\"6\",\"callbackInfo\":\"abc\",\"serverId\":\"7\",\"uid\":\"42\",\"_id_\":";
        // Two identical orders each succeed with code 1.
        host.call(pay + "\"1\"}");
        host.call(pay + "\"2\"}");
        assertEquals("1", AppHost.answer("1").get("code"));
        assertEquals("1", AppHost.answer("2").get("code"));
        List<FNParam> orders = records("order");
        assertEquals(2, orders.size());
        // Each pay writes its own order record with a distinct orderId.
        assertNotEquals(orders.get(0).get("orderId"), orders.get(1).get("orderId"));
        // callbackInfo joins c__ + abc, s__ + 7 and u__ + 42 into one string inside a JSON
        // callback object.
        assertEquals("{\"callback\":\"c__abcs__7u__42\"}", orders.get(0).get("callbackInfo"));

        // A price of 6.5 without callbackInfo is refused: exactly one answer with code -1, a
        // message starting 下单失败！ and a newline, and no new order record.
        host.call("{\"_api_\":\"pay\",\"_id_\":\"3\",\"price\":\"6.5\",\"serverId\":\"7\",\"uid\":\"42\"}");
        assertEquals(1, AppHost.answers("onCallbackFNSDK", "3").size());
        assertEquals("-1", AppHost.answer("3").get("code"));
        assertTrue(AppHost.answer("3").get("msg").startsWith("下单失败！\n"));
        assertEquals(2, records("order").size());
    }

    @Test
    public void roleLogsWriteTheirRecordsWithTheAdaptersUid() {
        AppHost host = new AppHost();
        host.call("{\"_api_\":\"logLoginFinish\",\"_id_\":\"1\",\"uid\":\"u1\"}");
        host.call("{\"_api_\":\"logLoginFinish\",\"_id_\":\"2\",\"uid\":\" \"}");
        host.call("{\"_api_\":\"logSelectServer\",\"_id_\":\"3\",\"roleLevel\":\"5\",\"userName\":\"Ann\",\"serverId\":\"7\"}");
        host.call("{\"_api_\":\"logCreateRole\",\"_id_\":\"4\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"serverId\":\"7\",\"serverName\":\"S7\"}");
        host.call("{\"_api_\":\"logRoleLevel\",\"_id_\":\"5\",\"roleLevel\":\"6\",\"serverId\":\"7\"}");
        host.call("{\"_api_\":\"logEnterGame\",\"_id_\":\"6\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"6\",\"serverId\":\"7\",\"serverName\":\"S7\"}");
        // All six log calls answer code 1.
        for (int id = 1; id <= 6; id++) {
            assertEquals("1", AppHost.answer(String.valueOf(id)).get("code"));
        }
        assertEquals("u1", records("loginFinish").get(0).get("uid"));
        // The blank uid from the second loginFinish is written as given.
        assertEquals(" ", lastRecord("loginFinish").get("uid"));
        // Later records carry u1, not the blank uid. The full JSON is compared, so key order
        // counts: event, roleLevel, uid, userName, serverId, fnext.
        assertEquals("{\"event\":\"selectServer\",\"roleLevel\":\"5\",\"uid\":\"u1\",\"userName\":\"Ann\",\"serverId\":\"7\",\"fnext\":"
                + JSONObject.quote(FNEXT) + "}", lastRecord("selectServer").toJson());
        assertEquals("u1", lastRecord("createRole").get("uid"));
        assertEquals("Ann", lastRecord("createRole").get("roleName"));
        assertEquals("u1", lastRecord("roleLevel").get("uid"));
        assertEquals("6", lastRecord("roleLevel").get("roleLevel"));
        assertEquals("{\"event\":\"enterGame\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"6\",\"serverId\":\"7\",\"serverName\":\"S7\",\"fnext\":"
                + JSONObject.quote(FNEXT) + "}", lastRecord("enterGame").toJson());
    }

    @Test
    public void withoutAPlatformExitDialogTheGameAsksItself() throws Exception {
        AppHost host = new AppHost();
        // A bare adapter replaces the channel adapter so that the game shows its own dialog. The
        // finally block restores the old one, because the SDK singleton outlives the test.
        SsjjFNAdapter web = AppHost.swapChannel(new SsjjFNAdapter() {
        });
        try {
            host.call("{\"_api_\":\"showExitDialog\",\"_id_\":\"1\"}");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出提示", shadowOf(dialog).getTitle().toString());
            assertEquals("您确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
            // The negative button closes the dialog and leaves the game running.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppHost.idle(0);
            assertFalse(dialog.isShowing());
            assertFalse(host.activity.isFinishing());

            host.call("{\"_api_\":\"showExitDialog\",\"_id_\":\"2\"}");
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // The positive button, labelled 退出游戏, finishes the activity.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle(0);
            assertTrue(host.activity.isFinishing());
        } finally {
            AppHost.swapChannel(web);
        }
    }

    @Test
    public void isSupportAnswersFromWhatTheAdaptersHave() {
        AppHost host = new AppHost();
        // isSupport answers 1 for checkUpdate and switchUser, and -1 for openBBS.
        host.call("{\"_api_\":\"isSupport\",\"_id_\":\"1\",\"api\":\"checkUpdate\"}");
        host.call("{\"_api_\":\"isSupport\",\"_id_\":\"2\",\"api\":\"switchUser\"}");
        host.call("{\"_api_\":\"isSupport\",\"_id_\":\"3\",\"api\":\"openBBS\"}");
        assertEquals("1", AppHost.answer("1").get("code"));
        assertEquals("1", AppHost.answer("2").get("code"));
        assertEquals("-1", AppHost.answer("3").get("code"));
    }
}
