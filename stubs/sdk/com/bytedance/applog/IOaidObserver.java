// Stand-in for ByteDance's AppLog SDK: the ad service is not here; see README.
package com.bytedance.applog;

public interface IOaidObserver {
    class Oaid {
        public String id;
    }

    void onOaidLoaded(Oaid oaid);
}
