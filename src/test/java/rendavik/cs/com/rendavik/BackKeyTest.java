/*
 * Checks the back key in the two modes set by Constants.ISH5PAGESDK. With it true, a second press
 * within two seconds exits. With it false, back opens an exit dialog whose web content comes from
 * the sdk_game_quit answer; the dialog can be closed, or it can finish the game.
 */
package rendavik.cs.com.rendavik;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import rendavik.cs.com.rendavik.common.Constants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BackKeyTest extends AppTest {
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = startGame();
        // The first press is consumed and shows a toast instead of exiting.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        // Waiting past two seconds makes the next press count as a first press again, so the
        // activity keeps running; the press right after it exits.
        Thread.sleep(2100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsPortalExitDialog() throws Exception {
        // Set before startGame so the activity starts in the mode that shows the exit dialog.
        Constants.ISH5PAGESDK = false;
        MainActivity activity = startGame();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.webkit.WebView content = (android.webkit.WebView) ((WebView) dialog.findViewById(R.id.wv_exit)).getView();
        // a touch before the portal has answered opens the portal's home page
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("https://m.game-portal.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the dialog also posts to sdk.php with postfix sdk_game_quit, and the answer is
        // loaded into the dialog's WebView as HTML data.
        assertEquals("sdk_game_quit", request("/api/sdk.php").params.get("postfix"));
        until(() -> shadowOf(content).getLastLoadData() != null);
        assertTrue(shadowOf(content).getLastLoadData().data.contains("明天再来领奖励"));

        // Once the answer is shown, a touch opens the page for game 1001 in a VIEW intent instead
        // of the portal home.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.game-portal.example/game/1001", view.getDataString());

        // The close button dismisses the dialog without finishing; the exit button in a newly
        // opened dialog finishes the activity.
        dialog.findViewById(R.id.iv_exit_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
