/*
 * JavaScript bridge for the login WebView. It records registration and usernames through the
 * Toutiao helpers and runs QQ or WeChat login through ThirdPartyLoginUtils. On success it loads a
 * server login URL into the same WebView, carrying the access token and the encoded loginUrl. It
 * also returns device details as JSON and opens browsers, downloads, QQ chats and QQ group links.
 * Constants.LOGIN_TYPE is shared state: QQLogin sets it to 1, and switchAccount reads it to decide
 * whether to log out of QQ.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import cs.wexin.sdk.ConfigUtils;
import cs.wexin.sdk.QQInfo;
import cs.wexin.sdk.QQLoginCallBack;
import cs.wexin.sdk.WXLoginCallBack;
import cs.wexin.sdk.WXUserInfo;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.CommonUtil;
import rendavik.cs.com.rendavik.util.DeviceUuidUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.ThirdPartyLoginUtils;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供网页调用的JS接口：登录、统计、设备信息、跳转等
 */
public class JSUtils{
    private Activity mActivity;
    /**
     * URL-encoded and sent as the _9377_forward parameter in both the QQ and WeChat login URLs.
     */
    private String loginUrl;
    /**
     * Target of the login-result URLs built in the QQ and WeChat callbacks.
     */
    private WebView mWebview;

    public JSUtils(Activity act, WebView webSdk, String loginUrl){
        this.mActivity=act;
        this.loginUrl=loginUrl;
        this.mWebview= webSdk;
    }


    /**
     * 统计头条注册
     */
    @JavascriptInterface
    public void todayCollectRegister(){
        Log.e("tag","头条注册");
        // Every registration reported here is tagged "mobile".
        ToutiaoSDKUtils.collectToutiaoRegister("mobile");
    }

    /**
     * 头条记录用户名
     */
    @JavascriptInterface
    public void todayCollectUserName(String username){
        Log.e("tag","头条用户名："+username);
        // The username is stored under the "tt_username" preference before it is set as the
        // Toutiao unique ID.
        SharedPreferenceUtil.savePreference(mActivity,"tt_username",username);
        ToutiaoSDKUtils.setUserUniqueID(username);
    }

    /**
     * QQ登录
     */
    @JavascriptInterface
    public void QQLogin(){
        // Set before login starts and again on success, so switchAccount performs a QQ logout even
        // if this login was cancelled.
        Constants.LOGIN_TYPE=1;
        Log.e("tag","qq登录");
        ThirdPartyLoginUtils.QQLogin(mActivity, new QQLoginCallBack() {
            @Override
            public void onResponse(QQInfo info) {
                Constants.LOGIN_TYPE=1;
                try {
                    String url="https://wvw.h5login.example/api/qq.php?" +
                            "_qq_action=login" +
                            "&access_token=" + info.getAccess_token() +
                            "&appid=" + ConfigUtils.loadProConfig(mActivity).getQQAppId() +
                            "&_9377_forward=" + URLEncoder.encode(loginUrl, "utf-8");
                    mWebview.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancel() {
                // Cancelling only logs; the WebView stays on its current page.
                Log.e("tag","登录失败");
            }
        });
    }

    @JavascriptInterface
    public void WXLogin(){
        Log.e("tag","微信登录");
        // This method does not touch LOGIN_TYPE, so the value left by any earlier QQLogin remains.
        ThirdPartyLoginUtils.WXLogin(new WXLoginCallBack() {
            @Override
            public void onWxLoginSuccess(WXUserInfo info) {
                try {
                    // Besides the token, the URL carries openid, the WeChat app id, scope
                    // snsapi_userinfo, mini=0 and the encoded loginUrl.
                    String url="https://wvw.h5login.example/api/wx_login.php?_wx_action=" +
                            "login&access_token=" +info.getAccess_token()+
                            "&openid="+info.getOpenId()+
                            "&appid="+ConfigUtils.loadProConfig(mActivity).getWXAppId()+
                            "&scope=snsapi_userinfo"+
                            "&mini=0"+
                            "&_9377_forward=" + URLEncoder.encode(loginUrl, "utf-8");
                    mWebview.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 切换
     */
    @JavascriptInterface
    public void switchAccount(){
        Log.e("tag","切换");
        // Only a QQ login type triggers a logout; any other value makes switching do nothing here.
        if (Constants.LOGIN_TYPE==1){
            ThirdPartyLoginUtils.qqLogout(mActivity);
        }
    }

    /**
     * 设备信息
     */
    @JavascriptInterface
    public String getAndroidInfo(){
        // Returned to JavaScript as a JSON string; a JSONException stops further puts, so the page
        // may receive only the keys filled before it.
        JSONObject json = new JSONObject();
        try {
            json.put("IMEI", DevicesUtil.getIMEI(mActivity));
            json.put("uuid", DeviceUuidUtil.getInstance(mActivity).getDeviceUuid());
            json.put("macAdress", DevicesUtil.getMac(mActivity));
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    public void jumpBrowser(String url,String str){
        // Asks the package manager whether any activity can view the URL; if none can, str is
        // treated as a game download link and passed to CSDownloadGame.
        PackageManager packageManager = mActivity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean isValid = !activities.isEmpty();
        if (isValid){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }else {
            CSDownloadGame downloadGame=new CSDownloadGame(mActivity);
            downloadGame.getGameUrl(str);
        }

    }

    /**
     * 调用浏览器
     */
    @JavascriptInterface
    public void jumpBrowser(String url){
        // Single-argument overload; if no app handles the URL, the exception is only printed.
        Log.e("tag","下载");
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转客服QQ
     */
    @JavascriptInterface
    public void jumpQQ(String qq){
        try {
            // The qq value is inserted unencoded as uin in a mqqwpa chat link; any launch failure
            // shows a toast.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
        } catch (Exception e) {
            Toast.makeText(mActivity, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 跳转QQ群
     */
    @JavascriptInterface
    public void jumpQQGroup(String qq){
        Log.e("tag","调用QQ群："+qq);
        // Same flow as CSContact.qqGroup, except the game id is sent both in the query string and
        // in the POST body.
        String game= ChannelUtil.loadGameConfig(mActivity);

        if (game==null || game.equals("")){
            Toast.makeText(mActivity,"尚未初始化",Toast.LENGTH_LONG).show();
        }else{
            HashMap<String,Object> params=new HashMap<>();
            params.put("game",game);
            CSMasterAsyTask.newInstance().doPost("https://wvw.h5game.example/api/qq_group.php?game=" + game, params, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("tag","qq群返回："+response);
                        if (!TextUtils.isEmpty(response)){
                            Intent intent = new Intent();
                            // The response becomes the k value of the percent-encoded QQ group QR
                            // link opened through the mqqopensdkapi scheme.
                            intent.setData(Uri.parse(
                                    "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+response));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(mActivity, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            CommonUtil.showMessage(mActivity,"游戏暂未创建QQ群");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    // An interrupted request is only logged; the page gets no feedback.
                    Log.e("tag","请求中断");
                }
            });
        }
    }
}
