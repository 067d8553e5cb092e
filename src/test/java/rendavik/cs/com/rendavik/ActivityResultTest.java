/*
 * Checks how MainActivity routes activity results. Image picks for the page's file chooser come
 * back under request code 10001. Pay results come back under request code 7, and their toast
 * depends on the resultCode extra and on Constants.LOGIN_TYPE.
 */
package rendavik.cs.com.rendavik;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rendavik.cs.com.rendavik.common.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ActivityResultTest extends AppTest {

    @Test
    public void pickedImageOrCancelReachesPage() {
        MainActivity activity = startGame();
        WebChromeClient chooser = shadowOf(page(activity)).getWebChromeClient();
        List<Uri> got = new ArrayList<>();
        // The callback appends each value it is given, so the list keeps one entry per pick, in
        // order.
        chooser.openFileChooser(got::add, "image/*", "");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser wraps a GET_CONTENT intent carrying the accepted type given to
        // openFileChooser.
        assertEquals(10001, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        Uri image = Uri.parse("content://media/external/images/7");
        // An OK result passes its data Uri to the waiting callback.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        chooser.openFileChooser(got::add, "image/*", "");
        // A cancelled pick still answers the pending callback, with null, giving the list its
        // second entry.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(image), got.subList(0, 1));
        assertNull(got.get(1));
    }

    @Test
    public void payResultToastsSuccessOrCancel() {
        MainActivity activity = startGame();
        // The success and fail values of resultCode give different toasts, and a RESULT_CANCELED
        // result shows one too, making three in all.
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("resultCode", "fail"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(7, Activity.RESULT_CANCELED, new Intent());
        assertEquals(3, ShadowToast.shownToastCount());
        // With LOGIN_TYPE 1 the same result shows no toast, so the count stays at three.
        Constants.LOGIN_TYPE = 1;
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("resultCode", "fail"));
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
