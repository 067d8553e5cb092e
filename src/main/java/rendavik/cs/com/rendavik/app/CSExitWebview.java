/*
 * Activity that shows a page in a WebView under a title bar: the launching Intent supplies the
 * "title" text and the "url" to load, and tapping the back image closes the screen.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.util.WebViewUtils;

/**
 * 公告详情页面
 */
public class CSExitWebview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_webview_layout);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.webview);
        tvTitle.setText(getIntent().getStringExtra("title"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // WebViewUtils applies its settings before the client is attached and before loadUrl, so
        // the first load already uses them.
        WebViewUtils.getIntance().webviewSetting(webView, this);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
