// The start: runs the app in its host, Robolectric, against the stand-in platform server.
// Run it with: mvn -B -q test -Dtest=StartApp
package rendavik.cs.com.rendavik.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import rendavik.cs.com.rendavik.AppTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the activity, requests one path, prints the last loaded URL, four bridge lookups, the
 * latest toast and the server's requests, then saves the drawn window as PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = startGame();
        request("/h5/api/tj.php");

        System.out.println("login URL: " + shadowOf(page(activity)).getLastLoadedUrl());
        for (String name : new String[]{"JSUtils", "Contact", "DownloadGame", "Pay"}) {
            Object bridge = bridge(activity, name);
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
