/*
 * Shows an exit prompt whose body is fetched from the page endpoint and rendered in a Tencent X5
 * WebView, with an exit button and a close icon. processLogic configures the WebView and then
 * posts a filter_data request. The response fills text and url, and text is loaded into the
 * WebView. Touching the WebView opens url in an external viewer, falling back to a fixed address
 * until the response has set url. The exit button hands control to the callback given through
 * setExiCallback.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSExitDialog extends BaseDialog {

    private Button btnExit;
    private ImageView ivClose;
    private WebView webView;
    /**
     * Receives onExit when the exit button is pressed; it stays null until setExiCallback is
     * called.
     */
    private CSExitCallback callback;
    private Activity mActivity;
    private String text;
    /**
     * Filled from the response's url field and read by the WebView touch listener.
     */
    private String url;

    public CSExitDialog(Activity activity) {
        super(activity, 1.0f);
        this.mActivity = activity;
    }

    public void setExiCallback(CSExitCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void findViewById() {
        btnExit = findViewById(R.id.btn_exit);
        ivClose = findViewById(R.id.iv_exit_close);
        webView = findViewById(R.id.wv_exit);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press, not moves or the release, launches the viewer, so one tap opens
                // one activity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    if (!TextUtils.isEmpty(url)) {
                        intent.setData(Uri.parse(url));
                    }else {
                       intent.setData(Uri.parse("https://m.game-portal.example/"));
                    }
                    mActivity.startActivity(intent);
                }
                // Returning false lets the WebView still handle the touch as usual.
                return false;
            }
        });
    }

    @Override
    protected void processLogic() {
        WebViewUtils.getIntance().webviewSetting(webView, mActivity);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webView.setWebViewClient(webViewClient);

        Map<String, Object> map = new HashMap<>();
        map.put("do", "filter_data");
        map.put("page", "game");
        // The gameId from the assets properties file selects which game's exit page is requested.
        map.put("map[title]", ChannelUtil.loadConfig(mActivity));
        map.put("postfix", "sdk_game_quit");
        try {
            // If encoding fails, the name entry is left out of the request.
            map.put("name", URLEncoder.encode("SDK游戏退出", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CSHttpRequestAsyTask.newInstance().doPost(Constants.URL_PAGE_EXIT_GAME, map, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String response) {
                try {
                    if (TextUtils.isEmpty(response)) return;
                    // 去掉响应首尾的包裹字符后解析
                    JSONObject jb = new JSONObject(response.substring(1, response.length() - 1));
                    text = jb.getString("ext4");
                    url = jb.getString("url");
                    L.e("tag", "tuichu:" + response);
                    if (!TextUtils.isEmpty(text)) {
                        // Image content is loaded untouched, while plain text is wrapped in a
                        // padded grey 30px block.
                        if (text.contains("img")) {
                            Log.e("tag", "加载图片：" + text);
                            webView.loadData(text, "text/html; charset=UTF-8", null);
                        } else {
                            webView.loadData("<style>body{margin:0; padding:6px;}</style> <div style=\"background:#f0f0f0; font-size: 30px;\">" + text + "</div>", "text/html; charset=UTF-8", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    protected void setListener() {
        btnExit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_exit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_exit_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_exit) {
            // There is no null check, so the callback has to be set before the exit button is
            // pressed.
            callback.onExit();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Cancelling refuses the certificate error, so a page with a bad certificate is not
            // loaded.
            sslErrorHandler.cancel();
        }
    };
}
