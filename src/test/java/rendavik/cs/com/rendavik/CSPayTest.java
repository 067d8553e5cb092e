/*
 * Drives the Pay bridge with one order and checks the pay.php request each method sends and how
 * each payment ends. The methods post different pid and json values. The doAliPay path ends
 * through the PayTask answer, and the doWXPay path through a progress dialog. The doOfficeWXPay
 * path first checks that com.tencent.mm is installed, then opens WXWebViewActivity with the
 * answer's URL and Referer.
 */
package rendavik.cs.com.rendavik;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import rendavik.cs.com.rendavik.app.CSPay;
import rendavik.cs.com.rendavik.app.WXWebViewActivity;
import rendavik.cs.com.rendavik.start.PlatformServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CSPayTest extends AppTest {
    /**
     * Lenient JSON with single quotes and unquoted keys; extra_info holds & and = to show it is
     * sent as a single value.
     */
    private static final String ORDER =
            "{sid:'s1',total_fee:6,game:'demo',extra_info:'e&f=1',userID:'u1',gid:'g1'}";

    /**
     * Compares pid, json, uni, username and amount as one string. For doAliPay that is 67, 1, the
     * test IMEI, u1 and 6, matching the order's userID and total_fee.
     */
    private void assertOrder(PlatformServer.Request pay, String pid, String json) {
        Map<String, String> p = pay.params;
        assertEquals(pid + json + IMEI + "u16", p.get("pid") + p.get("json") + p.get("uni") + p.get("username") + p.get("amount"));
    }

    @Test
    public void aliPayUnpaidFailsAndPaidClosesThePayWindow() throws Exception {
        MainActivity game = startGame();
        CSPay pay = bridge(game, "Pay");
        pay.doAliPay(ORDER);
        PlatformServer.Request order = request("/h5/pay.php");
        assertOrder(order, "67", "1");
        assertEquals("1", order.params.get("new_sign"));
        assertEquals("e&f=1", order.params.get("extra_info"));
        // With the default unpaid PayTask answer the game shows a failure toast and finishes.
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(game.isFinishing());

        MainActivity paid = startGame();
        // With resultStatus 9000 in the answer, the page runs closePayWindows and a success toast
        // shows.
        PayTask.answer = "resultStatus={9000};memo={};result={ok}";
        ((CSPay) bridge(paid, "Pay")).doAliPay(ORDER);
        until(() -> "javascript:closePayWindows()".equals(shadowOf(page(paid)).getLastLoadedUrl()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayAsksForAPrepayIdAndEndsUnpaid() throws Exception {
        MainActivity game = startGame();
        ((CSPay) bridge(game, "Pay")).doWXPay(ORDER);
        assertOrder(request("/h5/pay.php"), "85", "1");
        // Waits for a progress dialog that was shown and then dismissed; this unpaid end leaves
        // the game running.
        until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void officialWeChatPayOpensThePayPageWithItsReferer() throws Exception {
        MainActivity game = startGame();
        CSPay pay = bridge(game, "Pay");
        pay.doOfficeWXPay(ORDER);
        // Without the com.tencent.mm package only a toast shows and no request is sent, which the
        // count of one below confirms.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        pay.doOfficeWXPay(ORDER);
        assertOrder(request("/h5/pay.php"), "127", "2");
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals("/h5/pay.php")).count());
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(WXWebViewActivity.class.getName(), open.getComponent().getClassName());
        // The started WXWebViewActivity loads the mweb URL from the answer and sends the Referer
        // header that came with it.
        WXWebViewActivity wx = Robolectric.buildActivity(WXWebViewActivity.class, open).create().get();
        android.webkit.WebView view = page(wx);
        assertEquals("https://wx.pay.example/mweb?order=demo_u1_6", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://pay.example/", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void closePayUiFinishesTheGame() {
        MainActivity game = startGame();
        ((CSPay) bridge(game, "Pay")).closePayUI();
        assertTrue(game.isFinishing());
    }
}
