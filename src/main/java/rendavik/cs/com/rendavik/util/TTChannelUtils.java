/*
 * Resolves the channel string used when the analytics library is initialised. getChannelId chooses
 * between HumeSDK's channel and a local lookup, based on the assets configuration from
 * ToutiaoSDKUtils.getConfigInfo. readChannelId scans the installed APK, opened as a zip file, for
 * a marker entry under META-INF, and getAppgameAppId reads an integer from the application's
 * manifest meta-data.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TTChannelUtils {

    public static String getChannelId(Context mContext){
        //头条渠道包状态，false或者null紧急开启本地渠道包
        if(ToutiaoSDKUtils.getConfigInfo(mContext).toString().contains("null")||ToutiaoSDKUtils.getConfigInfo(mContext).toString().contains("false")){
            return readChannelId(mContext);
        }else {
            Log.e("tag","调用头条channelId:"+HumeSDK.getChannel(mContext));
            // An empty HumeSDK channel also falls back to the APK lookup.
            return TextUtils.isEmpty(HumeSDK.getChannel(mContext))?readChannelId(mContext):HumeSDK.getChannel(mContext);
        }
    }

    public static String readChannelId(Context mContext) {
        String ret = null;
        // 读取安装包(zip格式)中的条目
        ApplicationInfo appinfo = mContext.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            // sourceDir is the path of the installed APK, which is a zip archive.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Only the first entry with this prefix is used; the loop stops there.
                if (entryName.startsWith("META-INF/mtchannel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ret != null) {
            String[] split = ret.split("_");
            if (split != null && split.length >= 2) {
                // Keeps everything after the first underscore, so "META-INF/mtchannel_abc_1"
                // splits into three parts and yields "abc_1"; an entry with no underscore, or no
                // matching entry, gives "test".
                String channel = ret.substring(split[0].length()+1);
                Log.e("nel", "渠道：" +channel);
                return channel;
            } else {
                return "test";
            }
        }

        return "test";
    }

    /**
     * 获取Manifest配置文件中的来源标识
     */
    public static String getAppgameAppId(Context mcontext) {
        ApplicationInfo ai = null;
        try {
            ai = mcontext.getPackageManager().getApplicationInfo(
                    mcontext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {

        }
        if (ai == null) {
            // Returned when the package info cannot be read; a missing meta-data key makes getInt
            // return 0, giving "0".
            return "-1";
        }
        Log.e("tag","获取Manifest中的gameId=="+ai.metaData.getInt("YD_APPGAME_APPID"));
        return String.valueOf(ai.metaData.getInt("YD_APPGAME_APPID"));
    }

}
