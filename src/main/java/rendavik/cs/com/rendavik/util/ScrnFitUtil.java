/*
 * Detects a display cutout and reads its top inset. Both cutout methods go through getCutout, so
 * isExistBang is true exactly when gainBangHeight reads a real inset, and the height is 0
 * otherwise.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

public class ScrnFitUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 是否有刘海屏
     */
    public static boolean isExistBang(Context context) {
        return getCutout(context) != null;
    }

    /**
     * 刘海高度
     */
    public static int gainBangHeight(Context context) {
        DisplayCutout cutout = getCutout(context);
        // The safe inset top is in pixels.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * On API 28+ with an Activity, reads the cutout from the decor view's root insets, which are
     * null until the view is attached. Failing that, API 29+ falls back to the default display's
     * cutout. Older versions, and non-Activity contexts on API 28, get null.
     */
    private static DisplayCutout getCutout(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                return insets.getDisplayCutout();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getCutout();
        }
        return null;
    }
}
