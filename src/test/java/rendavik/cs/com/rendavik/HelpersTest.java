/*
 * Checks three helpers on a started game: the progress dialog shows its tip text, can't be
 * cancelled and closes on dismiss; setScreenDirection turns the activity to landscape; and the app
 * game id read for the activity is "1001".
 */
package rendavik.cs.com.rendavik;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.junit.Test;

import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.DialogUtils;
import rendavik.cs.com.rendavik.util.TTChannelUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTest {

    @Test
    public void loadingDialogScreenDirectionAndAppgameId() {
        MainActivity activity = startGame();
        Dialog loading = DialogUtils.showProgress(activity, "加载中", null);
        assertTrue(loading.isShowing());
        assertFalse(shadowOf(loading).isCancelable());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
        DialogUtils.dismiss(loading);
        assertFalse(loading.isShowing());
        // Portrait is set first, so ending in landscape shows that setScreenDirection changed the
        // orientation rather than finding it already set.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ChannelUtil.setScreenDirection(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("1001", TTChannelUtils.getAppgameAppId(activity));
    }
}
