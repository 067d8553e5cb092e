/*
 * Starts MainActivity under Robolectric and checks its lifecycle. Start loads the gateway URL with
 * game, referer and IMEI, registers the four JS bridges, hides the welcome image once the page
 * finishes, initialises AppLog and queries the order report. Without a game id it only shows a
 * toast. On an HONOR device with a notch it pads for the cutout and resizes the content to the
 * display. Pause and resume reach both the WebView and AppLog.
 */
package rendavik.cs.com.rendavik;

import android.app.Instrumentation;
import android.content.res.AssetManager;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bytedance.applog.AppLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Returns an empty AssetManager, so the activity finds no packaged config and therefore no
     * game id.
     */
    public static class NoConfigActivity extends MainActivity {
        @Override
        public AssetManager getAssets() {
            return ReflectionHelpers.callConstructor(AssetManager.class);
        }
    }

    @Test
    public void startLoadsLoginPageWithBridgesAdSdkAndOrderReport() throws Exception {
        // Cleared so the later aid check proves that this start called AppLog.init.
        AppLog.config = null;
        MainActivity a = startGame();
        ShadowWebView web = shadowOf(page(a));
        assertEquals("https://gateway-a.example/h5/?game=1001&referer=test&imei=" + IMEI, web.getLastLoadedUrl());
        for (String name : new String[]{"JSUtils", "Contact", "DownloadGame", "Pay"}) {
            assertNotNull(name, bridge(a, name));
        }
        View welcome = a.findViewById(R.id.iv_welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        // The page finish is fired by hand through the client, so the welcome image can be checked
        // both before and after it.
        web.getWebViewClient().onPageFinished(page(a), web.getLastLoadedUrl());
        assertEquals(View.GONE, welcome.getVisibility());
        // config holds whatever the AppLog stub's init last received.
        assertEquals("100001", AppLog.config.aid);
        assertEquals("1001", request("/api/sdk_order_report.php").params.get("game"));
    }

    @Test
    public void startWithoutGameIdOnlyToastsAndSurvivesResumePause() {
        ActivityController<NoConfigActivity> c = Robolectric.buildActivity(NoConfigActivity.class).create().start().resume();
        assertEquals("游戏id不能为空,请在配置中填写", ShadowToast.getTextOfLatestToast());
        assertNull(c.get().findViewById(R.id.webview));
        // Further pause and resume cycles must not crash, and per the check below they add nothing
        // to AppLog's events.
        c.pause().resume().pause();
        assertTrue(AppLog.events.isEmpty());
    }

    @Test
    public void screenFitPadsHonorSizesNotchAndFollowsKeyboard() {
        // BRAND is a static final field changed by reflection, so its old value is restored in
        // finally to keep other tests on the default.
        String brand = Build.BRAND;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "HONOR");
        try {
            // A cutout 80 pixels tall at the top (rect 0,0 to 100,80), whose height the tv_fit
            // strip must take.
            shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                    new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(0, 0, 100, 80), null, null));
            MainActivity a = startGame();
            assertEquals(120, a.findViewById(R.id.webview).getPaddingBottom());
            View fit = a.findViewById(R.id.tv_fit);
            assertEquals(View.VISIBLE, fit.getVisibility());
            assertEquals(80, fit.getLayoutParams().height);
            View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            // The display height drops to 200 and a layout pass is requested; the content view
            // must take the new height, as it would when the keyboard opens.
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(200);
            content.requestLayout();
            // Idling the main looper runs the queued layout, and anything reacting to it, before
            // the height is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(200, content.getLayoutParams().height);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    @Test
    public void pauseAndResumeReachWebViewAndAdSdk() {
        MainActivity a = startGame();
        ShadowWebView web = shadowOf(page(a));
        // Starting the game already resumed the WebView, so the flag is reset to see whether the
        // next resume reaches it.
        ReflectionHelpers.setField(web, "onResumeCalled", false);
        // Cleared so that the list holds only the calls from this pause and resume.
        AppLog.events.clear();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(a);
        assertTrue(web.wasOnPauseCalled());
        assertFalse(web.wasOnResumeCalled());
        host.callActivityOnResume(a);
        assertTrue(web.wasOnResumeCalled());
        assertEquals(Arrays.asList("pause", "resume"), AppLog.events);
    }
}
