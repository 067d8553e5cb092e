/*
 * Long-press listener for a WebView that saves the pressed image into the public Pictures
 * directory. onLongClick reads the WebView hit test and, for an image hit, starts a worker thread.
 * saveImage fetches or decodes the bytes, writes a file, asks the media scanner to index it, and
 * posts a toast with the outcome back to the UI thread.
 */
package rendavik.cs.com.rendavik.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 长按保存网页图片
 */
public class ImageDowload implements View.OnLongClickListener {

    private Activity activity;
    private WebView webView;

    public ImageDowload(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return false;
        }
        int type = result.getType();
        final String imgUrl = result.getExtra();
        // Only plain images and images inside links qualify, with getExtra carrying their URL;
        // returning false for anything else leaves the long press to other handlers.
        if ((type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                && imgUrl != null) {
            // Network I/O is not allowed on the main thread, so saving runs on a new background
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveImage(imgUrl);
                }
            }).start();
            // Returning true consumes the long press.
            return true;
        }
        return false;
    }

    private void saveImage(String imgUrl) {
        boolean ok = false;
        try {
            byte[] bytes;
            if (imgUrl.startsWith("data:")) {
                // Inline data URLs carry base64 after the first comma, so for
                // "data:image/png;base64,AAAA" the decoder receives "AAAA".
                bytes = Base64.decode(imgUrl.substring(imgUrl.indexOf(",") + 1), Base64.DEFAULT);
            } else {
                // Other URLs are read in 8 KB chunks into memory, so the whole image is held as
                // one byte array before it is written.
                InputStream in = new URL(imgUrl).openStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                bytes = out.toByteArray();
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The suffix comes from a plain, case-sensitive substring test on the whole URL:
            // ".../a.png?x=1" gives .png, as does any URL containing "png" anywhere, while "A.PNG"
            // gets .jpg.
            String suffix = imgUrl.contains("png") ? ".png" : ".jpg";
            // Naming files by the current millisecond keeps separate saves from overwriting each
            // other unless two happen in the same millisecond.
            File file = new File(dir, System.currentTimeMillis() + suffix);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
            // The scan broadcast makes the new file visible to gallery apps.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String msg = ok ? "图片已保存" : "保存失败";
        // Toasts must be shown from the UI thread, so the message is posted back to the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
