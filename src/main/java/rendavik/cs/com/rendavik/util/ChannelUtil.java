/*
 * Reads settings from properties files bundled in the app's assets and applies the screen
 * orientation setting to an activity. Each loader builds a fresh Properties object, so every call
 * reopens its file. A missing file is logged and leaves the Properties empty, so the method
 * returns its default.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelUtil {
    public static String loadConfig(Context context) {
        //1.创建一个properties对象
        Properties pro = new Properties();
        try {
            //2.加载配置文件  -- 手机中读取配置文件，使用Context来获取配置文件的数据流
            InputStream is = context.getAssets().open("h5game.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            Log.e("tag", "找不到配置文件");
        }
        // Returns the gameId entry, or an empty string when the file or the key is missing.
        return pro.getProperty("gameId", "");
    }

    public static String loadGameConfig(Context context) {
        //1.创建一个properties对象
        Properties pro = new Properties();
        try {
            //2.加载配置文件  -- 手机中读取配置文件，使用Context来获取配置文件的数据流
            InputStream is = context.getAssets().open("h5game.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            Log.e("tag", "找不到配置文件");
        }
        // Reads the same file as loadConfig but returns the game key instead of gameId.
        return pro.getProperty("game", "");
    }

    /**
     * 获取横竖屏
     */
    public static String loadScreenStateConfig(Context context) {
        //1.创建一个properties对象
        Properties pro = new Properties();
        try {
            //2.加载配置文件  -- 手机中读取配置文件，使用Context来获取配置文件的数据流
            InputStream is = context.getAssets().open("screencofig.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            Log.e("tag", "找不到配置文件");
        }
        // The default is 1, so a missing screen config means landscape in setScreenDirection.
        return pro.getProperty("screenType", "1");
    }

    /**
     * 设置横竖屏模式
     */
    public static void setScreenDirection(Activity activity) {
        // A value of 1 forces landscape and 2 forces portrait; any other value leaves the
        // orientation as it is. The file is read again for the second comparison.
        if (loadScreenStateConfig(activity).equals("1")) {
            //强制横屏
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // The orientation is set only when it differs, so an activity already in landscape
                // gets no new request.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (loadScreenStateConfig(activity).equals("2")) {
            //强制竖屏
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
