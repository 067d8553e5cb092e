/*
 * Two UI helpers: showMessage shows a short toast, and isWxInstall reports whether the
 * com.tencent.mm package is installed.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CommonUtil {

    public static void showMessage(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isWxInstall(Activity activity) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is present.
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
