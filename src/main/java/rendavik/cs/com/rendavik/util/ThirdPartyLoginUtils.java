/*
 * Static pass-throughs to the CSWXSDK singleton for its initialization, activity results, QQLogin,
 * wxLogin and QQLogout; no state is kept here.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Intent;

import cs.wexin.sdk.CSWXSDK;
import cs.wexin.sdk.QQLoginCallBack;
import cs.wexin.sdk.WXLoginCallBack;

public class ThirdPartyLoginUtils {

    public static void initSDK(Activity activity) {
        CSWXSDK.getIntance().initWXSDK(activity);
    }

    /**
     * Nothing calls this automatically, so the host activity must forward its own onActivityResult
     * here for the SDK to see the result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CSWXSDK.getIntance().onActivityResult(requestCode, resultCode, data);
    }

    public static void QQLogin(Activity activity, QQLoginCallBack callBack) {
        CSWXSDK.getIntance().QQLogin(activity, callBack);
    }

    public static void WXLogin(WXLoginCallBack callBack) {
        CSWXSDK.getIntance().wxLogin(callBack);
    }

    public static void qqLogout(Activity activity) {
        CSWXSDK.getIntance().QQLogout(activity);
    }
}
