// The start: runs the app in its host, Robolectric, against the stand-in platform server.
// Run it with: mvn -B -q test -Dtest=StartApp
package rendavik.cs.com.rendavik.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import rendavik.cs.com.rendavik.MainActivity;
import rendavik.cs.com.rendavik.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LoopbackUrls.install();
        PlatformServer server = PlatformServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

        Activity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        long end = System.currentTimeMillis() + 20000;
        while (server.find("/h5/api/tj.php") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.webview)).getView();
        System.out.println("login URL: " + shadowOf(page).getLastLoadedUrl());
        for (String name : new String[]{"JSUtils", "Contact", "DownloadGame", "Pay"}) {
            Object bridge = shadowOf(page).getJavascriptInterface(name);
            System.out.println("bridge " + name + ": " + (bridge == null ? "missing" : bridge.getClass().getSimpleName()));
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("requests the platform server got:");
        for (PlatformServer.Request request : server.requests) {
            System.out.println("  " + request);
        }

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the window: target/start.png");
    }
}
