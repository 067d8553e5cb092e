/*
 * Drives the Contact bridge the page sees and checks what reaches the device and the platform
 * server. It covers dialer, clipboard, toast and browser intents, the notice request and its
 * dialog, and the gift-code and qqGroup requests. Dialog texts and opened URIs come from the
 * server's answers, so each step waits on the main looper until its dialog or activity appears.
 */
package rendavik.cs.com.rendavik;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import rendavik.cs.com.rendavik.app.CSContact;
import rendavik.cs.com.rendavik.app.CSExitWebview;
import rendavik.cs.com.rendavik.dialog.CSGitCodeDialog;
import rendavik.cs.com.rendavik.util.CSBulletinDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CSContactTest extends AppTest {

    /**
     * Reads the text of the TextView with that id in the dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneWeChatCopyBrowserAndToastReachTheDevice() {
        MainActivity activity = startGame();
        CSContact contact = bridge(activity, "Contact");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        contact.callPhone("10086");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // An empty number opens nothing and only shows a toast.
        contact.callPhone("");
        assertEquals("该功能有待完善", ShadowToast.getTextOfLatestToast());
        // Makes startActivity throw when no app handles the intent, so weChat reaches its
        // not-installed branch. It is switched off in finally so later steps start activities
        // normally.
        shadowOf(app).checkActivities(true);
        try {
            contact.weChat("gzh");
        } finally {
            shadowOf(app).checkActivities(false);
        }
        // The id is copied and a copied toast is shown before the launch fails; the not-installed
        // toast then becomes the latest.
        assertEquals("gzh", clip.getText().toString());
        assertTrue(ShadowToast.showedToast("公众号已复制"));
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        contact.clientCopy("abc");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying an empty string leaves the clipboard holding the earlier text.
        contact.clientCopy("");
        assertEquals("abc", clip.getText().toString());
        contact.toastShow("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        contact.openBrowser("https://portal.example/a");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/a", view.getDataString());
    }

    @Test
    public void bulletinAsksThePortalAndItsButtonOpensTheNotice() throws Exception {
        CSContact contact = bridge(startGame(), "Contact");
        // The argument is lenient JSON with unquoted keys. The two calls differ only in gamepay,
        // and the checks below read the latest sdk.php request and the last dialog shown.
        contact.showBulletln("{regtime:\"2024-01-01 10:00:00\",referer:test,session:s1,gamepay:\"abc\"}");
        contact.showBulletln("{regtime:\"2024-01-01 10:00:00\",referer:test,session:s1,gamepay:\"\"}");
        until(() -> ShadowDialog.getLatestDialog() instanceof CSBulletinDialog);
        Map<String, String> sent = server.find("/api/sdk.php").params;
        assertEquals("sdk_notice", sent.get("postfix"));
        // map[url] carries the game id 1001, map[ext2] the referer from the argument, and session
        // is passed through.
        assertEquals("1001", sent.get("map[url]"));
        assertEquals("test", sent.get("map[ext2]"));
        assertEquals("s1", sent.get("session"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("公告公告", text(dialog, R.id.txt_bulletin_title));
        // The dialog's button opens CSExitWebview with the notice URL and a title as extras.
        dialog.findViewById(R.id.btn_click).performClick();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(CSExitWebview.class.getName(), notice.getComponent().getClassName());
        assertEquals("https://portal.example/notice/1001", notice.getStringExtra("url"));
        assertEquals("公告", notice.getStringExtra("title"));
    }

    @Test
    public void giftCodeDialogAndQqGroupFollowTheServer() throws Exception {
        CSContact contact = bridge(startGame(), "Contact");
        // Posts with postfix sdk_gift; the dialog then shows the title and the code from the
        // answer.
        contact.getGitCode("test", "s1");
        until(() -> ShadowDialog.getLatestDialog() instanceof CSGitCodeDialog);
        assertEquals("sdk_gift", server.find("/api/sdk.php").params.get("postfix"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新手礼包", text(dialog, R.id.tv_gittitle));
        assertEquals("激活码：s1", text(dialog, R.id.tv_gitcode));
        // Posts to qq_group.php with game demo, then opens an mqqopensdkapi URI that ends with the
        // key from the answer, URL-encoded.
        contact.qqGroup("1");
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("demo", server.find("/api/qq_group.php").params.get("game"));
        String qq = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(qq, qq.startsWith("mqqopensdkapi://") && qq.endsWith("k%3Dkeydemo"));
    }
}
