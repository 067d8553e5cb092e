/*
 * Drives the JSUtils object exposed to the game page and checks each call's visible effect.
 * Reports reach the AppLog stub and preferences, and getAndroidInfo returns JSON with the IMEI, a
 * uuid that stays the same across calls, and build fields. QQ and WeChat sign-in end by loading
 * the platform's login page with the received tokens. The jump calls start intents for a browser,
 * a QQ chat and a QQ group. Sign-in answers are fed in by hand: a Tencent.REQUEST_LOGIN result for
 * QQ, and WXEntryActivity intents built by answer() for WeChat. PlatformServer records the HTTP
 * requests these cause.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.bytedance.applog.AppLog;
import com.jalvadex.pockettoycatcherydd.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.common.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class JSUtilsTest extends AppTest {

    @Test
    public void reportsAndDeviceInfo() throws Exception {
        MainActivity game = startGame();
        JSUtils js = bridge(game, "JSUtils");
        js.todayCollectRegister();
        js.todayCollectUserName("u1");
        // The GameReportHelper stub records a registration as "register:" plus the method, so this
        // shows that todayCollectRegister reported the method mobile.
        assertTrue(AppLog.events.contains("register:mobile"));
        assertEquals("u1", AppLog.userUniqueId);
        // The username is also saved under tt_username in cs_preference_file, the key
        // OrderReportTest sets before the order query.
        assertEquals("u1", game.getSharedPreferences("cs_preference_file", 0).getString("tt_username", null));
        JSONObject info = new JSONObject(js.getAndroidInfo());
        assertEquals(IMEI, info.getString("IMEI"));
        assertFalse(info.getString("uuid").isEmpty());
        // A second call must give the same uuid, so getAndroidInfo doesn't make a new one each
        // time.
        assertEquals(info.getString("uuid"), new JSONObject(js.getAndroidInfo()).getString("uuid"));
        assertEquals(Build.BRAND + Build.MODEL + Build.VERSION.RELEASE,
                info.getString("brand") + info.getString("model") + info.getString("os"));
    }

    @Test
    public void qqLoginLoadsTheQqLoginPage() throws Exception {
        MainActivity game = startGame();
        JSUtils js = bridge(game, "JSUtils");
        js.QQLogin();
        // This JSON answer is handed by the Tencent stub's onActivityResultData to the listener's
        // onComplete, because the request code is REQUEST_LOGIN and the extra parses.
        String answer = "{ret:'0',openid:'o1',access_token:'qt1',pay_token:'p',expires_in:'7776000',pf:'pf',"
                + "pfkey:'k',login_cost:1,query_authority_cost:1,authority_cost:1,expires_time:1}";
        game.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, answer));
        String url = shadowOf(page(game)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://wvw.h5login.example/api/qq.php?"));
        // The access token qt1 from the answer must reach the page query, next to the appid
        // parameter.
        assertTrue(url, url.contains("&access_token=qt1&appid=1100000001&"));
        assertEquals(1, Constants.LOGIN_TYPE);
        // No toast was shown anywhere along the QQ path.
        assertNull(ShadowToast.getTextOfLatestToast());
        js.switchAccount();
    }

    @Test
    public void weChatLoginLoadsTheWeChatLoginPage() throws Exception {
        MainActivity game = startGame();
        // The URL before login is kept to show that a cancelled answer leaves the page as it was.
        String start = shadowOf(page(game)).getLastLoadedUrl();
        ((JSUtils) bridge(game, "JSUtils")).WXLogin();
        // Code -2 is ERR_USER_CANCEL in the WeChat stub, and the callback activity finishes at
        // once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer(-2, null)).create().get().isFinishing());
        assertEquals(start, shadowOf(page(game)).getLastLoadedUrl());

        // Code 0 with token c1 is sent to /sns/oauth2/access_token, and PlatformServer derives
        // token_c1 and openid_c1 from it. The test waits on that request, then on
        // /api/get_openid.php, then on the page reaching wx_login.php with both values.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(0, "c1")).create().get();
        assertEquals("c1", request("/sns/oauth2/access_token").params.get("code"));
        request("/api/get_openid.php");
        until(() -> shadowOf(page(game)).getLastLoadedUrl().contains("wx_login.php"));
        String url = shadowOf(page(game)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://wvw.h5login.example/api/wx_login.php?"));
        assertTrue(url, url.contains("access_token=token_c1&openid=openid_c1&"));
        assertTrue(entry.isFinishing());
        // Exactly one token exchange shows that the cancelled answer caused none and that c1 was
        // not exchanged twice.
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals("/sns/oauth2/access_token")).count());

        // WeChat refuses the code: the callback page closes
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class, answer(0, "")).create().get();
        // Finishing happens after the callback has run, so it is polled rather than asserted at
        // once.
        until(refused::isFinishing);
    }

    /**
     * Builds the intent that the WeChat stub's handleIntent reads; a null token extra becomes a
     * null token in the response.
     */
    private static Intent answer(int code, String token) {
        return new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, code).putExtra(IWXAPI.EXTRA_TOKEN, token);
    }

    @Test
    public void jumpsStartTheirApps() throws Exception {
        MainActivity game = startGame();
        JSUtils js = bridge(game, "JSUtils");
        js.jumpBrowser("https://m.example/");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.example/", view.getDataString());
        // A market: link together with an apk URL takes the download path, which this test sees
        // only through the toast.
        js.jumpBrowser("market://details?id=x", "https://dl.example/game.apk");
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        js.jumpQQ("123");
        String qq = shadowOf(game).getNextStartedActivity().getDataString();
        assertTrue(qq, qq.startsWith("mqqwpa://im/chat?") && qq.contains("uin=123&"));
        js.jumpQQGroup("1");
        // The group key is fetched with the game name, and PlatformServer answers "key" plus that
        // name, so for game demo the started link must end with keydemo.
        assertEquals("demo", request("/api/qq_group.php").params.get("game"));
        // The QQ group intent starts only after the server answers, hence the poll.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        String group = shadowOf(game).getNextStartedActivity().getDataString();
        assertTrue(group, group.startsWith("mqqopensdkapi://") && group.endsWith("keydemo"));
    }
}
