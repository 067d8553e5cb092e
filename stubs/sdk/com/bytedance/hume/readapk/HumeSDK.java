// Stand-in for ByteDance's Hume channel SDK: this APK carries no such channel; see README.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
