/*
 * Returns the status bar height in pixels from the platform dimension resource status_bar_height,
 * or 0 when getIdentifier finds no such resource, since it returns 0 for unknown names.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

public class DensityUtil {

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
