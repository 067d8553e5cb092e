package rendavik.cs.com.rendavik;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.start.LoopbackUrls;
import rendavik.cs.com.rendavik.start.PlatformServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in platform server, the game started as its host starts it, its bridges. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String IMEI = "860000000000001";
    /**
     * Captured once at class load so the unpaid answer can be restored after a test changes it.
     */
    private static final String UNPAID = PayTask.answer;
    protected PlatformServer server;
    protected Application app;

    /**
     * PayTask's answer, the Constants flags and the logged events are static and outlive each
     * test, so they are reset here.
     */
    @Before
    public void platform() {
        LoopbackUrls.install();
        server = PlatformServer.start();
        server.clear();
        AppLog.events.clear();
        PayTask.answer = UNPAID;
        Constants.ISH5PAGESDK = true;
        Constants.LOGIN_TYPE = 0;
        Constants.WRITE_PERMISSION = 0;
        app = RuntimeEnvironment.getApplication();
    }

    /** The device has allowed phone state and has an IMEI; MainActivity goes through create, start and resume. */
    protected MainActivity startGame() {
        // Granting phone state up front keeps MainActivity from asking for it. The IMEI set here
        // is the one activation sends.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        return Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
    }

    protected android.webkit.WebView page(Activity activity) {
        // The X5 WebView wraps a system WebView in tests, and the shadows act on that inner view.
        return (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
    }

    /** A bridge as the page finds it, by its name. */
    @SuppressWarnings("unchecked")
    protected <T> T bridge(Activity activity, String name) {
        return (T) shadowOf(page(activity)).getJavascriptInterface(name);
    }

    /** Runs the main looper, where the background requests answer, until the condition holds. */
    protected void until(Callable<Boolean> done) throws Exception {
        // Gives up after 10 s. Each turn drains the main looper and then sleeps 10 ms so
        // background threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle so work posted alongside the answer that met the condition also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest request to that path, once the server has it. */
    protected PlatformServer.Request request(final String path) throws Exception {
        // Waits rather than failing at once, because requests leave on background threads.
        until(() -> server.find(path) != null);
        return server.find(path);
    }
}
