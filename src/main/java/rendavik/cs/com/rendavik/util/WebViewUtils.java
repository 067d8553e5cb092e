/*
 * A lazily created single instance that applies one fixed set of settings to a com.tencent.smtt
 * WebView.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {

    private static WebViewUtils instance;

    public static WebViewUtils getIntance() {
        if (instance == null) {
            instance = new WebViewUtils();
        }
        return instance;
    }

    /**
     * Enables JavaScript, DOM storage and file access, and lets scripts open windows. A wide
     * viewport with overview mode lays pages out at their own width and zooms out to fit the
     * screen.
     */
    public void webviewSetting(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
