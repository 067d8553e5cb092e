/*
 * Provides a per-install identifier: the first call generates a random UUID and saves it under
 * "device_uuid", and later calls return the saved value.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUuidUtil {

    private Context mContext;

    private DeviceUuidUtil(Context context) {
        // Keeps the application context so the helper holds no reference to an Activity.
        mContext = context.getApplicationContext();
    }

    public static DeviceUuidUtil getInstance(Context context) {
        return new DeviceUuidUtil(context);
    }

    public String getDeviceUuid() {
        String uuid = (String) SharedPreferenceUtil.getPreference(mContext, "device_uuid", "");
        // An empty stored value means none has been saved yet, so a new UUID is generated and
        // stored.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceUtil.savePreference(mContext, "device_uuid", uuid);
        }
        return uuid;
    }
}
