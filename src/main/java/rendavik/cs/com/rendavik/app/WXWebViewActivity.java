package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 官方微信H5支付页面
 */
public class WXWebViewActivity extends Activity {

    private WebView webView;
    /**
     * One header map is reused for the first load and for every later navigation, so the Referer
     * is sent on each page.
     */
    private final Map<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        headers.put("Referer", getIntent().getStringExtra("referer"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(WXWebViewActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
                    }
                    // The activity closes whether or not the external app started.
                    finish();
                    return true;
                }
                // Returning true after loading the URL here with the headers stops the WebView
                // from loading it a second time without them.
                view.loadUrl(url, headers);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
    }
}
