/*
 * Polls the order-report endpoint on a fixed interval and reports each paid order once.
 * initOrderQuery starts a loop that reposts itself on a main-thread handler. Each pass of
 * queryOrder first prunes expired saved ids. It then posts the game, the referer and the saved
 * username. For every order in the JSON array answer whose id is not yet saved, it reports the
 * order through ToutiaoSDKUtils and then saves the id, so later polls skip it.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时查询已支付订单并上报
 */
public class OrderUtils {

    /**
     * Private to this class, so clearing all its callbacks only affects the polling loop started
     * here.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void initOrderQuery(final Context context, final String gameId, final String channel) {
        // Drops any pending pass from an earlier call, so repeated calls leave one loop running,
        // not several.
        handler.removeCallbacksAndMessages(null);
        // The first pass runs at once on the calling thread through run(); later passes run on the
        // main looper.
        new Runnable() {
            @Override
            public void run() {
                queryOrder(context, gameId, channel);
                // Reposts this same runnable, so polling repeats every INTERVAL_MILLIS_CHECK_ORDER
                // until the next initOrderQuery clears the handler.
                handler.postDelayed(this, Constants.INTERVAL_MILLIS_CHECK_ORDER);
            }
        }.run();
    }

    private static void queryOrder(final Context context, String gameId, String channel) {
        SdkReportOrderUtil.clearExpireOrder(context);
        Map<String, Object> map = new HashMap<>();
        map.put("game", gameId);
        map.put("referer", channel);
        // An empty string is sent when no tt_username has been saved.
        map.put("username", SharedPreferenceUtil.getPreference(context, "tt_username", ""));
        CSHttpRequestAsyTask.newInstance().doPost(Constants.SDK_ORDER_REPORT, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                L.e("tag", "订单上报:" + response);
                // An empty answer means nothing to report. An answer that is not an array, or an
                // entry missing order_id, pay_way or money, throws JSONException and ends this
                // pass; ids saved earlier in the pass stay saved.
                if (TextUtils.isEmpty(response)) return;
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jb = array.getJSONObject(i);
                        String orderId = jb.getString("order_id");
                        // Example: with orders A and B in the answer and A already saved, only B
                        // is reported and then saved.
                        if (!SdkReportOrderUtil.checkOrderId(context, orderId)) {
                            ToutiaoSDKUtils.collectToutiaoPay(orderId, 1, jb.getString("pay_way"), jb.getString("money"));
                            SdkReportOrderUtil.saveOrderId(context, orderId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A cancelled request is ignored; the next scheduled pass asks again.
            @Override
            public void onCancel() {

            }
        });
    }
}
