// Stand-in for ByteDance's AppLog SDK: the ad service is not here; see README.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.events.add("login:" + method);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("register:" + method);
    }

    public static void onEventPurchase(String type, String name, String id, int number, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.events.add("purchase:" + id + ":" + channel + ":" + amount);
    }
}
