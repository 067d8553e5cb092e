// Stand-in for SwiftPass's pay SDK: there is no billing service here; see README.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.e("tag", "没有支付服务");
    }
}
