/*
 * Checks how the game page and the pay dialog route URLs. A pay.php link on the game page opens
 * CSPayDialog, whose own WebView loads that link. Inside the dialog, app-scheme pay links are
 * handed to other apps, and last_server.php closes the dialog.
 */
package rendavik.cs.com.rendavik;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import rendavik.cs.com.rendavik.app.CSPayDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CSPayDialogTest extends AppTest {
    /**
     * A pay.php link on the first gateway, which the game page's client takes over instead of
     * loading.
     */
    private static final String PAY = "http://gateway-a.example/h5/pay.php?game=demo&amount=6";

    /**
     * Opens a fresh pay dialog from the game page and returns its inner WebView, after asserting
     * that the dialog shows and loads PAY.
     */
    private WebView payPage(MainActivity game) {
        WebView page = page(game);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, PAY));
        CSPayDialog dialog = (CSPayDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView pay = (WebView) ((com.tencent.smtt.sdk.WebView) dialog.findViewById(R.id.wv_pay)).getView();
        assertEquals(PAY, shadowOf(pay).getLastLoadedUrl());
        return pay;
    }

    private static boolean open(WebView view, String url) {
        // True when the view's client handles the URL itself instead of letting the view load it.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void payPageDialogHandsPayLinksToTheirAppsAndClosesAtLastServer() {
        MainActivity game = startGame();
        // An ordinary gateway page loads in place and opens no dialog.
        assertFalse(open(page(game), "http://gateway-a.example/h5/index.html"));
        assertNull(ShadowDialog.getLatestDialog());

        // An alipays: link starts a VIEW intent and closes the dialog, while a weixin: link is
        // started but leaves the dialog open.
        assertTrue(open(payPage(game), "alipays://platformapi/startapp?appId=1"));
        Intent ali = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ali.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", ali.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(open(payPage(game), "weixin://wap/pay?prepayid=p1"));
        assertEquals("weixin://wap/pay?prepayid=p1", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Reaching last_server.php closes the dialog.
        open(payPage(game), "http://gateway-a.example/h5/last_server.php?game=demo");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
