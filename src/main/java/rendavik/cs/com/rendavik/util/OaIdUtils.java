/*
 * Hands the OAID from ToutiaoSDKUtils.getOaid straight to the callback's success method, on the
 * calling thread.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;

public class OaIdUtils {

    public static void initOAID(Context context, CSOAIDCallBack callBack) {
        callBack.getOAIDSuccess(ToutiaoSDKUtils.getOaid());
    }
}
