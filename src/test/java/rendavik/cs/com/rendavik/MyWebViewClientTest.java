/*
 * Checks that the WebView client answers a page request from the app's assets. h5game.properties
 * under both https and http gives the asset's bytes. Paths containing .. or a leading double slash
 * get null, which leaves the WebView to load them itself.
 */
package rendavik.cs.com.rendavik;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyWebViewClientTest extends AppTest {

    @Test
    public void pageRequestsAreAnsweredFromAssetsOnly() throws Exception {
        WebView page = page(startGame());
        WebViewClient client = shadowOf(page).getWebViewClient();
        byte[] asset = app.getAssets().open("h5game.properties").readAllBytes();
        for (String scheme : new String[]{"https", "http"}) {
            String url = scheme + "://cdn.example/h5game.properties";
            assertArrayEquals(url, asset, client.shouldInterceptRequest(page, url).getData().readAllBytes());
        }
        assertNull(client.shouldInterceptRequest(page, "https://cdn.example/../x.js"));
        assertNull(client.shouldInterceptRequest(page, "https://cdn.example//etc/passwd"));
    }
}
