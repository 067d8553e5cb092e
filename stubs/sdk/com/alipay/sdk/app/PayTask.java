// Stand-in for Alipay's SDK: there is no billing service here, so it answers unpaid; see README.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by tests. */
    public static String answer = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored and answer is returned, unlike Alipay's PayTask, which runs the
     * payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }
}
