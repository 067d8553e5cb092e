/*
 * Receives WeChat SDK callbacks after a login or share request and turns a successful login's
 * authorization code into an app account. onCreate hands the launching intent to the shared IWXAPI
 * held by CSWXSDK, which calls back into onResp. For a successful login, the code is exchanged for
 * an access token and openid. Two requests then start from that reply: one fills nickname and
 * avatar into a shared WXUserInfo, the other looks up the app account by openid. When the account
 * lookup succeeds, it fills the remaining fields and hands the object to the callback stored by
 * CSWXSDK.wxLogin. The activity finishes on denial or cancel, on share success, when a reply fails
 * to parse, or after the account lookup responds.
 */
package com.jalvadex.pockettoycatcherydd.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

import cs.wexin.sdk.CSWXSDK;
import cs.wexin.sdk.ConfigUtils;
import cs.wexin.sdk.HttpRequestCallBack;
import cs.wexin.sdk.WXHttpRequestAsyTask;
import cs.wexin.sdk.WXLoginCallBack;
import cs.wexin.sdk.WXUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private WXLoginCallBack callBack;

    /**
     * Compared with BaseResp.getType() to tell a login response from a share response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("tag", "回调页面");
        // Requires CSWXSDK.initWXSDK to have run so the static iwxapi exists; handleIntent parses
        // the intent and dispatches it to onReq or onResp on this activity.
        CSWXSDK.iwxapi.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("tag", "微信响应：" + baseResp.transaction);
        Log.e("tag", "错误码 : " + baseResp.errCode);
        // Any error code other than the three below matches no case, so the method returns without
        // finishing the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Denial and cancel are only logged; no login callback is notified for either
                // request type.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    Log.e("tag", "分享失败");
                } else {
                    Log.e("tag", "登录失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        Log.e("tag", "微信成功登录返回");
                        // The cast holds because the type is login; the response's token field is
                        // sent as the OAuth "code" below.
                        String code = ((SendAuth.Resp) baseResp).token;
                        Log.e("tag", "code==" + code);
                        final WXUserInfo userInfo = new WXUserInfo();
                        final Map<String, Object> map = new HashMap<String, Object>();
                        // Each loadProConfig call rereads the properties asset; appid, secret,
                        // code and grant type together form the authorization_code token exchange.
                        map.put("appid", ConfigUtils.loadProConfig(this).getWXAppId());
                        map.put("secret",ConfigUtils.loadProConfig(this).getWXSecret());
                        map.put("code",code);
                        map.put("grant_type", "authorization_code");

                        // Only the key names are logged here, not the secret or code values.
                        Log.e("tag", "请求参数：" + map.keySet());
                        WXHttpRequestAsyTask.newInstance().doPost("https://api.weixin.qq.com/sns/oauth2/access_token?", map, new HttpRequestCallBack() {
                            @Override
                            public void onResponse(String json) {
                                Log.e("tag", "微信登录成功：" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // getString throws JSONException when a field is absent, e.g.
                                    // an error reply without openid, which lands in the outer
                                    // catch and finishes the activity.
                                    String openid = jsonObject.getString("openid");
                                    String token = jsonObject.getString("access_token");
                                    // The profile request needs both the token and the openid; the
                                    // account lookup below needs only the openid.
                                    if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(token)) {
                                        Map<String, Object> m = new HashMap<>();
                                        m.put("access_token", token);
                                        m.put("openid", openid);
                                        WXHttpRequestAsyTask.newInstance().doPost("https://api.weixin.qq.com/sns/userinfo?", m, new HttpRequestCallBack() {
                                            @Override
                                            public void onResponse(String json) {
                                                try {
                                                    Log.e("tag", "获取微信个人信息：" + json);
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    userInfo.setNickname(jsonObject.getString("nickname"));
                                                    // Only nickname and headimgurl are taken; a parse
                                                    // failure here leaves them unset and does not stop
                                                    // the account lookup.
                                                    userInfo.setHeadimgurl(jsonObject.getString("headimgurl"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                    if (!TextUtils.isEmpty(openid)) {
                                        Map<String, Object> wxmap = new HashMap<String, Object>();
                                        wxmap.put("type", "wx");
                                        wxmap.put("openid", openid);
                                        // The openid is sent both as the openid and as the
                                        // password, and is stored as the password below.
                                        wxmap.put("password", openid);

                                        WXHttpRequestAsyTask.newInstance().doPost("https://login.example/api/get_openid.php?", wxmap, new HttpRequestCallBack() {
                                            @Override
                                            public void onResponse(String json) {
                                                Log.e("tag", "账号：" + json);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    // A reply without LOGIN_ACCOUNT throws, so the catch
                                                    // finishes the activity without calling the login
                                                    // callback.
                                                    userInfo.setAccount(jsonObject.getString("LOGIN_ACCOUNT"));
                                                    userInfo.setPassword(openid);
                                                    userInfo.setAccess_token(token);
                                                    userInfo.setOpenId(openid);
                                                    // getWXCallBack returns the callback registered on
                                                    // the singleton by wxLogin before the request was
                                                    // sent.
                                                    CSWXSDK.getIntance().getWXCallBack().onWxLoginSuccess(userInfo);
                                                    finish();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

}
