// Stand-in for ByteDance's AppLog SDK: the ad service is not here; see README.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> events = new ArrayList<>();
    public static InitConfig config;
    public static IOaidObserver oaidObserver;
    public static String userUniqueId;

    /**
     * Only stores the config, whereas the SDK itself starts collecting on init.
     */
    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onResume(Context context) {
        events.add("resume");
    }

    public static void onPause(Context context) {
        events.add("pause");
    }
}
