// Stand-in for QQ's SDK: QQ is not on this device; see README.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_RESPONSE = "key_response";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Always false in this stub, whatever is installed, whereas the QQ SDK checks the device.
     */
    public boolean isQQInstalled(Context context) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return -1;
    }

    public void logout(Context context) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) return false;
        String json = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        JSONObject answer = null;
        try {
            if (json != null) answer = new JSONObject(json);
        } catch (JSONException e) {
        }
        if (answer != null) {
            listener.onComplete(answer);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
