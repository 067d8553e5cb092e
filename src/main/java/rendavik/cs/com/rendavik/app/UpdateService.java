/*
 * Background service that downloads files through the system DownloadManager and opens the package
 * installer for each finished one. Every start command enqueues one download and records its id. A
 * receiver registered for the service's whole lifetime watches completion broadcasts, acts only on
 * ids this service enqueued, and stops the service once the last recorded download has finished.
 */
package rendavik.cs.com.rendavik.app;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

import rendavik.cs.com.rendavik.util.L;

/**
 * 下载游戏安装包并打开安装界面
 */
public class UpdateService extends Service {

    private DownloadManager downloadManager;
    /**
     * Ids of downloads enqueued by this instance that have not completed yet; the receiver removes
     * each one on completion, and an empty set lets the service stop.
     */
    private Set<Long> downloadIds = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver field is initialised before onCreate runs, so it is non-null here;
        // onDestroy unregisters it to match.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Intent must carry "url" and "apkName"; the file is saved in the public Downloads
        // directory under apkName.
        String url = intent.getStringExtra("url");
        String apkName = intent.getStringExtra("apkName");
        L.e("tag", "下载:" + url + " -> " + apkName);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id that the completion broadcast later reports in EXTRA_DOWNLOAD_ID.
        downloadIds.add(downloadManager.enqueue(request));
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // remove both tests for the id and consumes it, so completions of other downloads, or
            // a repeated broadcast for the same id, return here.
            if (!downloadIds.remove(id)) {
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(downloadManager.getUriForDownloadedFile(id), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a Service
            // context rather than an Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
            // Stopping only when the set is empty keeps the service alive while other enqueued
            // downloads are still running.
            if (downloadIds.isEmpty()) {
                stopSelf();
            }
        }
    };
}
