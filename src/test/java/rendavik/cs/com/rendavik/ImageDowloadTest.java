/*
 * Checks that a long press on the game's WebView saves an image, pressing through View's own
 * performLongClick. A hit on an unknown target goes unhandled. A hit on a data-URL PNG is handled,
 * and afterwards a "图片已保存" toast appears, the public Pictures directory holds one file with the
 * decoded PNG bytes, and the last broadcast asks the media scanner to scan that file.
 */
package rendavik.cs.com.rendavik;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import static android.webkit.WebView.HitTestResult.IMAGE_TYPE;
import static android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

public class ImageDowloadTest extends AppTest {
    /**
     * This Base64 image is used twice: inside the data URL and, decoded, as the bytes expected on
     * disk.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    // the system WebView hands a long press to View's own handling; Robolectric's WebView provider does not
    @ForType(View.class)
    interface LongPress {
        @Direct
        boolean performLongClick();
    }

    @Test
    public void longPressOnImageSavesIt() throws Exception {
        MainActivity activity = startGame();
        android.webkit.WebView page = page(activity);
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(UNKNOWN_TYPE, null));
        // Pressing an unknown target first also shows that it saves nothing, since the directory
        // later holds exactly one file.
        assertFalse(reflector(LongPress.class, page).performLongClick());
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(IMAGE_TYPE, "data:image/png;base64," + PNG));
        assertTrue(reflector(LongPress.class, page).performLongClick());
        // The toast can come after performLongClick returns, so the test polls for it before
        // checking the file.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Base64.getDecoder().decode(PNG), Files.readAllBytes(saved[0].toPath()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }
}
