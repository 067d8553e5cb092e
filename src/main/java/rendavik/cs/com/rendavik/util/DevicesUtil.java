/*
 * Static helpers that read device and app details, each returning a string. Lookups that can be
 * blocked or unavailable fall back to "" or "none" instead of throwing. The Build, Settings and
 * package-based helpers return platform values directly.
 */
package rendavik.cs.com.rendavik.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

public class DevicesUtil {

    public static String getIMEI(Context context) {
        // Without READ_PHONE_STATE the method returns "" before touching TelephonyManager, and the
        // SecurityException catch covers devices that still refuse access.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A null from getDeviceId is also turned into "".
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
        // Skips the fixed placeholder 02:00:00:00:00:00 that newer Android versions report in
        // place of the real address, falling back to reading the interface directly.
        if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
            return mac;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = ni.getHardwareAddress();
                // Only the interface named wlan0 is used, matched case-insensitively, and
                // interfaces without a hardware address are skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || bytes == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two lowercase hex digits joined by colons, so the bytes {0x0A,
                // 0xFF} give "0a:ff".
                for (byte b : bytes) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "" means neither source produced an address.
        return "";
    }

    public static String getPackgeName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        // Returns "" when there is no telephony service or no operator name.
        return name == null ? "" : name;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 1920 screen yields "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "none" covers both the case with no active network and an active network that is not
        // connected.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, including Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
