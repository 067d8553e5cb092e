/*
 * Follows a game download from the DownloadGame bridge through UpdateService and DownloadManager
 * to the package installer. The bridge checks the link's scheme and derives the file name. The
 * service enqueues one DownloadManager request per start into the public Downloads folder. Each
 * completion broadcast opens the installer, and the service stops itself after the last pending
 * download completes.
 */
package rendavik.cs.com.rendavik;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.UpdateService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CSDownloadGameTest extends AppTest {

    @Test
    public void gameApkDownloadsToDownloadsAndOpensInstaller() throws Exception {
        MainActivity activity = startGame();
        CSDownloadGame download = bridge(activity, "DownloadGame");
        // A link whose scheme is not http or https is refused with a toast and starts no service.
        download.getGameUrl("ftp://x/a.apk");
        assertEquals("下载链接有问题", ShadowToast.getTextOfLatestToast());
        download.getGameUrl("https://cdn.example/games/demo.apk");
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        // The service start is awaited by running the main looper.
        until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals("https://cdn.example/games/demo.apk", start.getStringExtra("url"));
        // apkName is the last path segment of the link.
        assertEquals("demo.apk", start.getStringExtra("apkName"));

        // Each startCommand, with its own start id, enqueues one download.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "demo.apk");
        // The file goes to the public Downloads folder under apkName.
        assertEquals(dest.getPath(), shadowOf(request).getDestination().getPath());

        // a second download from the page while the first is in flight: each offers the installer
        download.getGameUrl("https://cdn.example/games/other.apk");
        until(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(2, shadowOf(dm).getRequestCount());
        // Ids 0 and 1 are the ids of the two enqueued downloads, in order. The service must still
        // be running before each completion and stops itself only after the last one.
        for (long id = 0; id < 2; id++) {
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // Each completion opens a VIEW intent with the APK MIME type, which hands the file to
            // the installer.
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
        // No activity is started beyond the two installers.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // a plain http link downloads too; a php link without a url part gets a made-up name
        download.getGameUrl("http://cdn.example/games/plain.apk");
        until(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("plain.apk", shadowOf(app).getNextStartedService().getStringExtra("apkName"));
        download.getGameUrl("https://cdn.example/down.php?id=3");
        until(() -> shadowOf(app).peekNextStartedService() != null);
        String name = shadowOf(app).getNextStartedService().getStringExtra("apkName");
        // The generated name is a run of digits followed by game.apk.
        assertTrue(name, name.matches("[0-9]+game\\.apk"));
    }
}
