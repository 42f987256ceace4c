/*
 * Robolectric tests of the share call. The page names one target, several or none, and the app
 * either sends a share intent to that app's package or shows a chooser. The answer, from the share
 * app's result or from WXEntryActivity, reaches the page under the call's _id_ along with a toast.
 * The data sent back echoes the share fields plus the share type derived from them.
 */
package com.lanvelor.fnweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.sy4399.ppdwc.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ShareJobTest {

    private static FNParam data(String id) {
        // Parses the data field of the last default-callback answer with that id; it fails with a
        // NullPointerException when there is none.
        return new FNParam(AppHost.answer(id).get("data"));
    }

    @Test
    public void shareReachesTheChannelsAppAndItsAnswerThePage() throws Exception {
        // The share apps are registered before start so that the share intents resolve.
        AppHost.installShareApps();
        AppHost host = new AppHost();
        host.call("{\"_api_\":\"share\",\"_id_\":\"1\",\"shareTo\":\"tencent\",\"title\":\"T\",\"desc\":\"D\","
                + "\"link\":\"http://localhost/ppdwc/\",\"thumb\":\"t.png\",\"uid\":\"42\",\"roleId\":\"r1\","
                + "\"roleName\":\"Ann\",\"serverId\":\"7\",\"shareScene\":\"s\",\"action\":\"a\",\"fightmode\":\"f\"}");
        Intent qq = shadowOf(host.activity).getNextStartedActivity();
        // tencent goes to that package, and the text is desc and link joined by a space.
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("D http://localhost/ppdwc/", qq.getStringExtra(Intent.EXTRA_TEXT));
        // Answering RESULT_OK reports code 1 and shows the success toast.
        shadowOf(host.activity).receiveResult(qq, Activity.RESULT_OK, null);
        assertEquals("1", AppHost.answer("1").get("code"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The data echoes every field, with shareType link, an empty image and slashes written as
        // \/.
        assertEquals("{\"fightmode\":\"f\",\"shareTo\":\"tencent\",\"shareType\":\"link\",\"title\":\"T\",\"desc\":\"D\","
                + "\"link\":\"http:\\/\\/localhost\\/ppdwc\\/\",\"thumb\":\"t.png\",\"image\":\"\",\"uid\":\"42\",\"roleId\":\"r1\","
                + "\"roleName\":\"Ann\",\"serverId\":\"7\",\"shareScene\":\"s\",\"action\":\"a\"}", AppHost.answer("1").get("data"));

        // what the page gives decides the item
        String[][] items = { { "\"image\":\"a.png\",\"desc\":\"D\"", "imageText" }, { "\"image\":\"a.png\",\"title\":\"T\"", "imageText" },
                { "\"image\":\"a.png\"", "image" }, { "\"title\":\"T\"", "text" }, { "\"shareType\":\"link\",\"link\":\"L\"", "link" } };
        // Each row pairs a field set with the shareType it should give: image with desc or title
        // gives imageText, image alone gives image, title alone gives text, and an explicit link
        // type gives link.
        for (int i = 0; i < items.length; i++) {
            host.call("{\"_api_\":\"share\",\"_id_\":\"i" + i + "\",\"shareTo\":\"weibo\"," + items[i][0] + "}");
            shadowOf(host.activity).receiveResult(shadowOf(host.activity).getNextStartedActivity(), Activity.RESULT_OK, null);
            assertEquals(items[i][1], data("i" + i).get("shareType"));
        }

        host.call("{\"_api_\":\"share\",\"_id_\":\"2\",\"shareTo\":\"wechat\",\"image\":\"a.png\",\"desc\":\"D\"}");
        Intent wechat = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("image/*", wechat.getType());
        // The answer arrives as a WXEntryActivity with errCode -2, which closes itself and reports
        // code -2 along with the cancel toast.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("-2", AppHost.answer("2").get("code"));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFailsWithoutAppOrChannelAndLeavingTheChooserCancels() throws Exception {
        AppHost host = new AppHost();
        // Before the share apps exist, weibo fails and the same message goes to both the page and
        // the toast; an unknown target such as line gives -1.
        host.call("{\"_api_\":\"share\",\"_id_\":\"1\",\"shareTo\":\"weibo\",\"desc\":\"D\"}");
        assertEquals("分享失败 no app for weibo", AppHost.answer("1").get("msg"));
        assertEquals("分享失败 no app for weibo", ShadowToast.getTextOfLatestToast());
        host.call("{\"_api_\":\"share\",\"_id_\":\"2\",\"shareTo\":\"line\",\"desc\":\"D\"}");
        assertEquals("-1", AppHost.answer("2").get("code"));

        AppHost.installShareApps();
        // Several targets joined by ';' open a chooser that lists them in that order.
        host.call("{\"_api_\":\"share\",\"_id_\":\"3\",\"shareTo\":\"wechat;tencent\",\"desc\":\"D\"}");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[] { "wechat", "tencent" }, shadowOf(chooser).getItems());
        int toasts = ShadowToast.shownToastCount();
        // Cancelling the chooser answers code -2 with an empty shareTo and shows no toast.
        chooser.cancel();
        AppHost.idle(0);
        assertEquals("-2", AppHost.answer("3").get("code"));
        assertEquals("", data("3").get("shareTo"));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Without shareTo, the chooser lists all three targets. Picking one starts its app, and no
        // answer is sent until that app replies.
        host.call("{\"_api_\":\"share\",\"_id_\":\"4\",\"desc\":\"D\"}");
        chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[] { "wechat", "tencent", "weibo" }, shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(2);
        assertEquals("com.sina.weibo", shadowOf(host.activity).getNextStartedActivity().getPackage());
        assertNull(AppHost.answer("4"));
    }
}
