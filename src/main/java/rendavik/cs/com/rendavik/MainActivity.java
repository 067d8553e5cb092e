/*
 * Hosts the game in a full-screen WebView. onCreate reads the channel and game id, obtains a
 * device identifier (asking for phone-state permission first when targeting API 23 or later), and
 * reports an activation once the OAID callback delivers a value. It then builds the layout and
 * hands the WebView to the login flow. Lifecycle callbacks forward pause and resume to the WebView
 * and the analytics helper. onRequestPermissionsResult finishes the identifier path after the
 * permission dialog, and onActivityResult routes results to the file-upload client or to payment
 * toasts.
 */
package rendavik.cs.com.rendavik;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;
import rendavik.cs.com.rendavik.impl.ImageDowload;
import rendavik.cs.com.rendavik.util.CSDataUtils;
import rendavik.cs.com.rendavik.util.CSExitDialog;
import rendavik.cs.com.rendavik.util.CSOAIDCallBack;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.KeyBoardListener;
import rendavik.cs.com.rendavik.util.L;
import rendavik.cs.com.rendavik.util.LoginUtils;
import rendavik.cs.com.rendavik.util.OaIdUtils;
import rendavik.cs.com.rendavik.util.OrderUtils;
import rendavik.cs.com.rendavik.util.ScrnFitUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.TTChannelUtils;
import rendavik.cs.com.rendavik.util.ThirdPartyLoginUtils;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;
import rendavik.cs.com.rendavik.util.WebViewUpload;
import rendavik.cs.com.rendavik.util.WebViewUtils;

import java.util.UUID;

public class MainActivity extends Activity {
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    private Window _window;
    /**
     * Stays null if onCreate returns early for a missing game id, which is why onResume, onPause
     * and onDestroy check it before use.
     */
    private WebView contentWebView = null;
    private String gameId;
    private String referer;
    private String channel;
    private ImageView iv_welcome;
    private TextView tv_fit;

    /**
     * Set to this in onCreate and used for the order query.
     */
    protected Activity mContext;
    /**
     * Assigned either in onCreate or in onRequestPermissionsResult, and read by the OAID callbacks
     * when they fire.
     */
    private String device_imei;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    /**
     * Pairs the requestPermissions call in onCreate with its branch in onRequestPermissionsResult;
     * the storage request uses code 0 instead.
     */
    final int REQUEST_PHONE_STATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // 全屏沉浸并隐藏底部导航栏
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        _window.setAttributes(params);
        ThirdPartyLoginUtils.initSDK(this);
        /**根据渠道配置获取游戏id*/
        referer = TTChannelUtils.getChannelId(this);
        // Stored in the shared static Constants so other classes can read the channel id without
        // this activity.
        Constants.CHANNID = referer;
        gameId = ChannelUtil.loadConfig(this);
        L.e("tag", "gameid:" + gameId);
        // Without a game id the method stops here, before setContentView, so only the toast is
        // shown and no WebView exists.
        if (TextUtils.isEmpty(gameId)) {
            Toast.makeText(this, "游戏id不能为空,请在配置中填写", Toast.LENGTH_LONG).show();
            return;
        }
        L.e("tag", "渠道id:" + referer);
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            //校验是否已具有读取手机状态权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asynchronous: identifier lookup and activation are deferred until
                // onRequestPermissionsResult receives REQUEST_PHONE_STATE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PHONE_STATE);
            }else {
                device_imei = DevicesUtil.getIMEI(this);
                Log.e("tag","设备号："+device_imei);
                OaIdUtils.initOAID(this, new CSOAIDCallBack() {
                    @Override
                    public void getOAIDSuccess(String oaid) {
                        CSDataUtils.active(MainActivity.this, gameId,device_imei,referer,oaid);
                    }
                });
            }
        } else {
            device_imei = DevicesUtil.getIMEI(this);
            Log.e("tag","设备号："+device_imei);
            OaIdUtils.initOAID(this, new CSOAIDCallBack() {
                @Override
                public void getOAIDSuccess(String oaid) {
                    CSDataUtils.active(MainActivity.this, gameId,device_imei,referer,oaid);
                }
            });
        }
        // Initialised with the channel id read above.
        ToutiaoSDKUtils.initToutiao(this,referer);
        this.mContext = this;
        // Must run before setContentView, because requestWindowFeature throws once content has
        // been set.
        setTranslucentStatus();
        setContentView(R.layout.activity_main);
        KeyBoardListener.getInstance(this).init();
        contentWebView = this.findViewById(R.id.webview);
        iv_welcome = this.findViewById(R.id.iv_welcome);
        tv_fit = this.findViewById(R.id.tv_fit);
        scrnFitConf();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies is only called on API 21 and above.
            CookieManager.getInstance().setAcceptThirdPartyCookies(contentWebView, true);
        }
        WebViewUtils.getIntance().webviewSetting(contentWebView, this);
        // Kept in a field so onActivityResult can pass the chosen file back to it.
        chromeClient = new WebViewUpload(this);
        contentWebView.setWebChromeClient(chromeClient);
        contentWebView.setOnLongClickListener(new ImageDowload(this, contentWebView));
        // While the phone-state request is still pending, device_imei is null here, because it is
        // only assigned later in onRequestPermissionsResult.
        LoginUtils.getIntance().startLogin(this, iv_welcome, contentWebView, device_imei, referer);
        // Adds 120 pixels of bottom padding when the brand is exactly "HONOR" (case-sensitive) or
        // the model is INE-AL00.
        if (Build.BRAND.equals("HONOR")||ScrnFitUtil.getSystemModel().equals("INE-AL00")){
            contentWebView.setPadding(0,0,0,120);
        }

        if (Constants.ISH5PAGESDK) {
            // Reads the channel id again instead of using referer, and runs only in H5 page mode.
            OrderUtils.initOrderQuery(mContext, gameId, TTChannelUtils.getChannelId(mContext));
        }

    }

    /**
     * Created anew on each back press outside H5 mode, and dismissed in onDestroy.
     */
    private CSExitDialog exitDialog;
    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("tag", "onResume");
        ToutiaoSDKUtils.toutiaoResume(this);
        if (contentWebView != null) {
            contentWebView.onResume();
            // Restarts the WebView's JavaScript timers along with the view itself.
            contentWebView.resumeTimers();
        }
    }

    @Override
    public void onStop() {
        Log.e("tag", "stop");
        super.onStop();
    }

    /**
     * Despite the name, this only removes the title bar and keeps the screen on.
     */
    private void setTranslucentStatus() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private WebViewUpload chromeClient;

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event){
        if((keyCode == android.view.KeyEvent.KEYCODE_BACK)&&(event.getAction() == android.view.KeyEvent.ACTION_DOWN)){
            if (Constants.ISH5PAGESDK) {
                // Example: a press at 10000 ms with exitTime 0 differs by more than 2000, so the
                // toast shows and exitTime becomes 10000. A press at 11500 differs by 1500 and
                // finishes the activity.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }else {
                exitDialog = new CSExitDialog(this);
                exitDialog.setExiCallback(new CSExitCallback() {
                    @Override
                    public void onExit() {
                        MainActivity.this.finish();
                    }
                });
                exitDialog.show();
            }
            // Consuming the key stops default back handling from finishing the activity directly.
            return true;
        }else {
            return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * 权限申请接口回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the storage request issued further down in this method.
        if (requestCode == 0) {//存储权限申请
            Constants.WRITE_PERMISSION = 1;
        }
        // The phone-state request in onCreate lands here. This branch runs whether or not the user
        // granted the permission.
        if (requestCode == REQUEST_PHONE_STATE) {//电话权限
            // Requests both storage permissions if either is missing; that result comes back here
            // with code 0.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
            }
            try {
                device_imei = DevicesUtil.getIMEI(this);
                // A stored "randomIMEI" takes priority over the real IMEI. Otherwise a random id
                // is generated only when the IMEI is empty, and it is saved so later launches
                // reuse it.
                if (TextUtils.isEmpty(String.valueOf(SharedPreferenceUtil.getPreference(this, "randomIMEI", "")))) {
                    if (TextUtils.isEmpty(device_imei)) {
                        UUID uuid = UUID.randomUUID();
                        device_imei = "9377-" + uuid.toString();
                        SharedPreferenceUtil.savePreference(this, "randomIMEI", device_imei);
                    }
                } else {
                    device_imei = String.valueOf(SharedPreferenceUtil.getPreference(this, "randomIMEI", ""));
                }
            } catch (Exception e) {
                // Any exception during the lookup leaves the fixed value "XXXX" as the identifier.
                device_imei = "XXXX";
            }
            // Activation is sent only after the identifier has been resolved above.
            OaIdUtils.initOAID(this, new CSOAIDCallBack() {
                @Override
                public void getOAIDSuccess(String oaid) {
                    CSDataUtils.active(MainActivity.this, gameId,device_imei,referer,oaid);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentWebView != null)
            contentWebView.destroy();
        // Dismissing the dialog here keeps it from outliving the destroyed activity's window.
        if (exitDialog!=null){
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag","微信支付activity回调");
        // Only the upload request code goes to the file chooser; any other code is treated as a
        // payment result read from the "resultCode" extra.
        if (requestCode == WebViewUpload.REQUEST_CODE) {
            if (chromeClient != null) {
                chromeClient.uploadImgFromSysPhotos(resultCode, data);
            }
        }else {
            if (data == null) {
                return;
            }
            String payResultCode = data.getStringExtra("resultCode");
            // The match on "success" ignores case; otherwise the cancel toast appears only when
            // LOGIN_TYPE is 0.
            if (!TextUtils.isEmpty(payResultCode) && payResultCode.equalsIgnoreCase("success")) {
                Toast.makeText(this,"支付成功",Toast.LENGTH_LONG).show();
            }else if (Constants.LOGIN_TYPE == 0){
                Toast.makeText(this, "支付取消",Toast.LENGTH_LONG).show();
            }
        }
        // Reached for every result except a non-upload result with null data, which returns early
        // above.
        ThirdPartyLoginUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        Log.e("tag","onPause");
        super.onPause();
        ToutiaoSDKUtils.toutiaoPause(this);
        if (contentWebView != null) {
            contentWebView.onPause();
        }
    }


    /**
     * Sizes the tv_fit spacer to the notch height. If a notch is reported with height 0 the spacer
     * is hidden; with no notch its layout visibility is left unchanged.
     */
    private void scrnFitConf() {
        if (ScrnFitUtil.isExistBang(this)) {
            int height = ScrnFitUtil.gainBangHeight(this);
            if (height > 0) {
                LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams)tv_fit.getLayoutParams();
                rp.height = height;
                tv_fit.setLayoutParams(rp);
                tv_fit.setVisibility(View.VISIBLE);
                Log.e("tag","height:"+height);
            }else {
                tv_fit.setVisibility(View.GONE);
            }
        }
    }
}
