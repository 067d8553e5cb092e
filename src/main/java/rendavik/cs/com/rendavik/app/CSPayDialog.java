/*
 * Dialog that shows a payment page in a Tencent X5 WebView and exposes a CSPay object to the
 * page's JavaScript as "Pay". Payment-app schemes are handed to external apps, http and https
 * links load in place, and all other URLs are swallowed. The dialog dismisses itself when a QQ or
 * Alipay app opens, or when a URL contains last_server.php. The BaseDialog hooks share the webView
 * field: findViewById creates and configures it, processLogic loads the URL into it, and the
 * dismiss listener destroys it and clears it to null. processLogic therefore depends on
 * findViewById having already run.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.util.BaseDialog;
import rendavik.cs.com.rendavik.util.DensityUtil;
import rendavik.cs.com.rendavik.util.L;

/**
 * 支付页面对话框
 */
public class CSPayDialog extends BaseDialog {
    /**
     * Assigned in findViewById and set to null on dismiss, so it is valid only while the dialog is
     * shown.
     */
    private WebView webView;

    private ImageView ivclose;
    private TextView tvpayhint;
    private RelativeLayout rl_paybar;
    private String url;
    private Activity mActivity;


    public CSPayDialog(Activity context,String url) {
        super(context,true);
        this.mActivity=context;
        this.url=url;
    }

    @Override
    protected void findViewById() {
        webView=findViewById(R.id.wv_pay);
        webviewSetting();
    }

    @Override
    protected void processLogic() {
        // Throws NullPointerException if findViewById has not assigned webView yet.
        webView.loadUrl(url);
    }

    @Override
    protected void setListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes child views, then destroys the WebView; clearing the field keeps the
                // destroyed instance from being reached again.
                webView.removeAllViews();
                webView.destroy();
                webView=null;
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_pay_dialog);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置webview参数
     */
    private void webviewSetting(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript, DOM storage, file access, zoom, geolocation and script-opened windows are
        // all enabled for the payment page.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true); // 设置可缩放
        webView.getSettings().setGeolocationEnabled(true);//定位
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        // The page reaches this object as window.Pay; CSPay receives the dialog, the WebView and
        // the host activity.
        webView.addJavascriptInterface(new CSPay(this,webView,mActivity), "Pay");

        // Matches the host activity's window, which is checked for FLAG_FULLSCREEN, and its
        // current orientation.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        int ori = mActivity.getResources().getConfiguration().orientation;
        // When the host is fullscreen and in landscape, the dialog window is made fullscreen too;
        // in portrait its flags are left alone.
        if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            if(ori==Configuration.ORIENTATION_LANDSCAPE){
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            }
        } else {
            // When the host is not fullscreen and is in landscape, the WebView gets a bottom
            // margin equal to the status bar height.
            if(ori==Configuration.ORIENTATION_LANDSCAPE){
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParam.setMargins(0, 0, 0, DensityUtil.getStatusBarHeight(mActivity));
                webView.setLayoutParams(layoutParam);
            }
        }
    }

    private WebViewClient webViewClient=new WebViewClient(){


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i("tag","pay:"+url);
            // Dismisses the dialog but does not return, so the URL still goes through the scheme
            // checks below.
            if (url.contains("last_server.php")){
                dismiss();
            }
            // 支付宝、QQ 等 scheme 交给对应 APP 处理
            if (url.startsWith("alipays:")||url.startsWith("alipay")||url.startsWith("qq")||url.startsWith("mqqapi:")) {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(mActivity, "not found alipay", Toast.LENGTH_SHORT)
                            .show();
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // 跳转微信H5支付
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    if (url.startsWith("weixin://")) {
                        Toast.makeText(mActivity, "not found Weixin", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            } else {
                // Every other scheme is consumed by returning true, so the WebView never tries to
                // load it.
                return true;
            }
        }

        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load, so a page with a certificate problem is never shown.
            sslErrorHandler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
}
