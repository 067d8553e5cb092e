// Stand-in for WeChat's SDK: WeChat is not on this device; see README.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    String EXTRA_TOKEN = "wxapi_resp_token";

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
