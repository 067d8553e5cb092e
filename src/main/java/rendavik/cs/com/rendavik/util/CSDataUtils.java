/*
 * Reports device details to the activation endpoint until one request succeeds. A stored
 * data_active flag short-circuits later calls, and the flag is set only in the success callback. A
 * cancelled request therefore leaves it false, and the next call sends again. Each request carries
 * a second-resolution timestamp and an MD5 signature over the key, game, device id, channel and
 * that timestamp.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSHttpAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CSDataUtils {

    /**
     * 激活接口
     */
    public static void active(Context context, String game, String device_imei, String channel, String oaid) {

        Boolean active = (Boolean) SharedPreferenceUtil.getPreference(context, "data_active", false);

        if (active) return;

        // The first 10 digits of the millisecond clock give Unix seconds; for example,
        // 1234567890123 becomes 1234567890.
        String time = (System.currentTimeMillis() + "").substring(0, 10);
        String key = "YOUR_SIGN_KEY";
        // The concatenation order is fixed, and time here is the same string sent in the time
        // field, so the signature and the fields describe the same request.
        String sign = MD5.getMD5(key + game + device_imei + channel + time);

        String device_model = null, device_carrier = null, device_resolution = null, device_os = null, device_network = null;
        // If encoding fails partway, the fields not yet assigned stay null and go into the map as
        // null values.
        try {
            device_model = URLEncoder.encode(DevicesUtil.getPhoneModel(), "UTF-8");
            device_carrier = URLEncoder.encode(DevicesUtil.getCarrierType(context), "UTF-8");
            // The OS version is sent unencoded, unlike the other device fields.
            device_os = DevicesUtil.getSysVersion();
            device_resolution = URLEncoder.encode(DevicesUtil.getDisplay(context), "UTF-8");
            device_network = URLEncoder.encode(DevicesUtil.buildNetworkState(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("game", game);
        map.put("ad_param", "");
        map.put("device_model", device_model);
        map.put("sign", sign);
        map.put("do", "device_data");
        map.put("device_carrier", device_carrier);
        map.put("device_os", device_os);
        map.put("platform", 3);
        map.put("device_imei", device_imei);
        map.put("device_resolution", device_resolution);
        map.put("time", time);
        map.put("device_network", device_network);
        map.put("referer", channel);
        map.put("device_brand", Build.BRAND);
        map.put("devices_oaid", oaid);
        CSHttpAsyTask.newInstance().doPost(context, Constants.URL_ACTIVE, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "激活成功" + response);
                // Any response, whatever its content, marks the device active, so later calls
                // return early.
                SharedPreferenceUtil.savePreference(context, "data_active", true);
            }

            @Override
            public void onCancel() {
                Log.e("tag", "激活失败");
            }
        });
    }

}
