/*
 * Singleton entry point that loads app ids from config, creates the shared WeChat and QQ API
 * objects, and starts WeChat or QQ login. initWXSDK must run first. It stores the activity,
 * creates the static iwxapi that WXEntryActivity uses, and creates the Tencent instance used by
 * QQLogin, onActivityResult and QQLogout. wxLogin stores the callback that WXEntryActivity later
 * reads through getWXCallBack. The login entry points reread the config through isInit and return
 * silently when it is null.
 */
package cs.wexin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class CSWXSDK {
    private static CSWXSDK instance = null;
    public static IWXAPI iwxapi;
    private ConfigInfo configInfo;
    private WXLoginCallBack mCallBack;
    private Activity mActivity;

    private Tencent tencent;

    /**
     * Creates the instance lazily, checking again inside the class lock so two threads cannot both
     * construct it.
     */
    public static CSWXSDK getIntance() {
        if (instance == null) {
            synchronized (CSWXSDK.class) {
                if (instance == null) {
                    instance = new CSWXSDK();
                }
            }
        }
        return instance;
    }

    private void setWXCallBack(WXLoginCallBack callBack) {
        mCallBack = callBack;
    }

    public WXLoginCallBack getWXCallBack() {
        return mCallBack;
    }


    public void initWXSDK(Activity mActivity) {
        this.mActivity = mActivity;
        // With no usable config, neither iwxapi nor tencent is created.
        if (!isInit(mActivity))
            return;
        iwxapi = WXAPIFactory.createWXAPI(mActivity, configInfo.getWXAppId(), false);
        iwxapi.registerApp(configInfo.getWXAppId());

        Log.e("tag","app:"+iwxapi);

        tencent=Tencent.createInstance(configInfo.getQQAppId(),mActivity.getApplicationContext());

    }


    /**
     * 微信登录
     */
    public void wxLogin(WXLoginCallBack callBack) {
        if (!isInit(mActivity))
            return;
        // Stored before the request is sent because WXEntryActivity reads it when the response
        // arrives.
        setWXCallBack(callBack);
        SendAuth.Req requst = new SendAuth.Req();
        requst.scope = "snsapi_userinfo";
        requst.state = "cswx_xkx";
        CSWXSDK.iwxapi.sendReq(requst);
    }


    private QQBaseUiListener qqBaseUiListener;

    /**
     * qq第三方登录
     */
    public void QQLogin(final Activity mActivity, final QQLoginCallBack callBack) {
        if (!isInit(mActivity))
            return;
        qqBaseUiListener = new QQBaseUiListener(new HttpRequestCallBack() {
            @Override
            public void onResponse(String value) {
                // The callback receives null when JSonUtils cannot parse every expected field.
                callBack.onResponse(JSonUtils.getQQLoginInfo(value));
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
        // Login starts when QQ is installed or the current session is not valid; otherwise nothing
        // happens and the callback is never called.
        if (tencent.isQQInstalled(mActivity)||!tencent.isSessionValid()){
                tencent.login(mActivity, "all",qqBaseUiListener);
        }
    }

    //在QQ第三方登录的Actvity添加回调方法
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //里面主要实现两个方法onComplete(Oject UiListener对象)和onError()
        Tencent.onActivityResultData(requestCode, resultCode, data, qqBaseUiListener);
    }


    /**
     * qq第三方退出
     */
    public void QQLogout(Activity mActivity) {
        tencent.logout(mActivity);
    }


    /**
     * Replaces configInfo on every call, so later reads of configInfo see the latest file
     * contents.
     */
    private boolean isInit(Activity mActivity) {
        configInfo = ConfigUtils.loadProConfig(mActivity);
        return configInfo != null;
    }
}
