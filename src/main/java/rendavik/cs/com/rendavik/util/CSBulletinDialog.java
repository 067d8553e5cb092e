/*
 * Shows an announcement dialog whose HTML body, passed in as ext4, is rendered in a WebView
 * alongside a title, an action button and a close icon. loadLayout sets the layout, and
 * findViewById then looks up the views and fills the title and button text. setListener wires the
 * clicks, and processLogic configures the WebView, loads the body and starts a timer that reveals
 * the close icon. The action button either dismisses the dialog or, when a url was given, opens
 * CSExitWebview with url, title and ext4 as extras. The back key is swallowed, so only the two
 * controls can act.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.app.CSExitWebview;

/**
 * 公告对话框
 */
public class CSBulletinDialog extends BaseDialog {

    private TextView mTitle;
    private TextView mBulletin;
    private Button btnGo;
    private ImageView mClose;
    private String ext4, title, url, btName;
    private WebView webView;

    /**
     * Seconds before the close icon is shown; for example, 5 becomes a 5000 ms timer in
     * processLogic.
     */
    private int closeTime = 0;

    public CSBulletinDialog(Context context, String title, String url, String ext4, String btname, int time) {
        super(context, 1.F);
        this.ext4 = ext4;
        this.url = url;
        this.title = title;
        this.btName = btname;
        this.closeTime = time;
    }

    /**
     * Leaves title, url, ext4 and btName null and closeTime at 0, because only the other
     * constructor fills them.
     */
    public CSBulletinDialog(Context context, boolean full) {
        super(context, full);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_click) {
            // A null or empty url makes the button only close the dialog; otherwise the dialog
            // stays open beneath the launched activity.
            if (url == null || url.equals("")) {
                dismiss();
            } else {
                Intent intent = new Intent(getContext(), CSExitWebview.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("data", ext4);
                getContext().startActivity(intent);
            }
        } else if (id == R.id.cs_bulletin_close) {
            dismiss();
        }
    }

    @Override
    protected void findViewById() {
        // The views come from the layout set in loadLayout, so that has to run before this lookup.
        mTitle = findViewById(R.id.txt_bulletin_title);
        mBulletin = findViewById(R.id.txt_bulletin);
        btnGo = findViewById(R.id.btn_click);
        mClose = findViewById(R.id.cs_bulletin_close);
        webView = findViewById(R.id.wb_notice);
        // The fixed suffix is appended to whatever title was passed, so an empty title shows the
        // suffix alone.
        mTitle.setText(title + "公告");
        L.e("ext4", ext4);

        // A null or empty btName falls back to the default label.
        if (btName != null && !btName.equals("")) {
            btnGo.setText(btName);
        } else {
            btnGo.setText("我知道了");
        }

    }

    @Override
    protected void processLogic() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setBlockNetworkImage(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        L.e("url", url);
        Log.e("tag", "返回html:" + ext4);
        // Content mentioning img is loaded as it is; anything else is wrapped in a grey, padded
        // 18px block so plain text stays readable.
        if (ext4.contains("img")) {
            Log.e("tag", "image");
            this.webView.loadData(ext4, "text/html; charset=UTF-8", null);
        } else {
            Log.e("tag", "样式：" + ext4);
            this.webView.loadData("<style>body{margin:0; padding:6px;}</style> <div style=\"background:#f0f0f0; font-size: 18px;\">" + ext4 + "</div>", "text/html; charset=UTF-8", null);
        }

        // 倒计时结束后显示关闭按钮
        if (closeTime >= 0) {
            // The interval equals the total length, so onTick does nothing useful and only
            // onFinish matters, where it makes the close icon visible.
            new CountDownTimer(closeTime * 1000, closeTime * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mClose.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    @Override
    protected void setListener() {
        mClose.setOnClickListener(this);
        btnGo.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_dialog_bulletin);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back presses means the dialog cannot be cancelled that way; it closes only
        // through the close icon or through the button when there is no url.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
