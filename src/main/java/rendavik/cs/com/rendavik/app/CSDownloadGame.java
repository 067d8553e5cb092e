/*
 * Derives an APK file name from a download URL given by the web page, deletes any existing file of
 * that name in the public Downloads directory, then starts UpdateService with the URL and name.
 * URLs lacking "http" are rejected with a toast.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import rendavik.cs.com.rendavik.util.L;

import java.io.File;
import java.util.Random;

public class CSDownloadGame {

    private Activity activity;
    /**
     * Written by getGameUrl and read later by the thread that starts the service.
     */
    String apkName;
    public CSDownloadGame(Activity activity){
        this.activity=activity;
    }

    @JavascriptInterface
    public void getGameUrl(final String url){
        L.e("tag","downUrl:"+url);
        if (!TextUtils.isEmpty(url)){

            if (!url.contains("http")){
                Toast.makeText(activity,"下载链接有问题",Toast.LENGTH_LONG).show();
            }else{
                try{
                    if (url.contains("php")){
                        apkName=new Random().nextInt(100)+"game.apk";
                        String[] code=url.split("&");
                        for (String str:code){
                            if (str.contains("url")){
                                apkName= str.split("/")[str.split("/").length-1];
                            }
                        }
                    }else{
                        apkName=url.split("/")[url.split("/").length-1];
                    }
                }catch (Exception e){
                    Log.e("tag","游戏下载出错");
                    apkName=new Random().nextInt(100)+"game.apk";
                }
                String dirFilePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                File destDir = new File(dirFilePath, apkName);
                // An existing file of the same name is deleted before the download starts.
                if(destDir.exists()){
                    destDir.delete();
                    Log.e("tag","存在文件");
                }else{
                    Log.e("tag","不存在文件");
                }
                Toast.makeText(activity,"正在下载",Toast.LENGTH_LONG).show();
                // The service is started from a new thread that reads the apkName field when it
                // runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, UpdateService.class);
                        intent.putExtra("url", url);
                        intent.putExtra("apkName", apkName);
                        activity.startService(intent);
                    }
                }).start();
            }
        }else {
            Toast.makeText(activity,"下载链接有问题",Toast.LENGTH_LONG).show();
        }
    }

}
