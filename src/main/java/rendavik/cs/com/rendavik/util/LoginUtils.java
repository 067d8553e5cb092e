/*
 * Loads the login page into a game WebView. It builds the login URL from a stored base URL,
 * registers four JavaScript bridges, and installs a client that hides the welcome image when a
 * page finishes and sends matching payment URLs to a dialog, then starts the load. The instance is
 * a lazily created shared singleton.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.app.CSContact;
import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSPay;
import rendavik.cs.com.rendavik.app.CSPayDialog;
import rendavik.cs.com.rendavik.app.JSUtils;
import rendavik.cs.com.rendavik.app.MyWebViewClient;
import rendavik.cs.com.rendavik.common.Constants;

public class LoginUtils {

    private static LoginUtils instance;

    public static LoginUtils getIntance() {
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }

    public void startLogin(final Activity activity, final ImageView welcome, WebView webView, String imei, String referer) {
        // A base URL saved under "cs_h5game_base_url" takes priority, and when none is stored the
        // first entry of Constants.BASE_URLS is used.
        String base = String.valueOf(SharedPreferenceUtil.getPreference(activity, "cs_h5game_base_url", ""));
        if (TextUtils.isEmpty(base)) {
            base = Constants.BASE_URLS[0];
        }
        // The result is base + PAGE_URL + "?game=<config>&referer=<referer>&imei=<imei>", with
        // each value appended exactly as given.
        String loginUrl = base + Constants.PAGE_URL + "?game=" + ChannelUtil.loadConfig(activity)
                + "&referer=" + referer + "&imei=" + imei;
        L.e("tag", "loginUrl:" + loginUrl);
        // The bridges are added before loadUrl so the first page can call them by the names
        // JSUtils, Contact, DownloadGame and Pay, and JSUtils also receives loginUrl.
        webView.addJavascriptInterface(new JSUtils(activity, webView, loginUrl), "JSUtils");
        webView.addJavascriptInterface(new CSContact(activity), "Contact");
        webView.addJavascriptInterface(new CSDownloadGame(activity), "DownloadGame");
        webView.addJavascriptInterface(new CSPay(activity, webView), "Pay");
        webView.setWebViewClient(new MyWebViewClient(activity) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page load hides the welcome image, not only the first one.
                welcome.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing Constants.ALIPAYURL are not loaded here: CSPayDialog receives
                // them, and returning true stops the WebView from navigating.
                if (url.contains(Constants.ALIPAYURL)) {
                    new CSPayDialog(activity, url).show();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(loginUrl);
    }
}
