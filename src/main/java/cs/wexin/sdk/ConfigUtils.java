/*
 * Reads QQ and WeChat credentials from the h5game.properties asset into a ConfigInfo. A missing or
 * unreadable file is only logged, so every key then falls back to an empty string. The method
 * shows a long toast and returns null only when all three values are empty; any single non-empty
 * value is enough to return a config.
 */
package cs.wexin.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtils {
    /**
     * 读取配置文件
     */
    public static ConfigInfo  loadProConfig(Context mContext ){
        Properties pro=new Properties();
        try {
            InputStream is=mContext.getAssets().open("h5game.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            Log.e("tag","找不到配置文件");
        }

        ConfigInfo configInfo=new ConfigInfo();
        configInfo.setQQAppId(pro.getProperty("QQ_AppId", ""));
        configInfo.setWXAppId(pro.getProperty("WX_AppId", ""));
        // The key must be spelled "WX_AppSecert" in the properties file for the secret to be
        // found.
        configInfo.setWXSecret(pro.getProperty("WX_AppSecert", ""));

        if(TextUtils.isEmpty(configInfo.getQQAppId()) &&
                TextUtils.isEmpty(configInfo.getWXAppId()) &&
                TextUtils.isEmpty(configInfo.getWXSecret()) ){
            Toast.makeText(mContext,"初始化失败,请检查是否配置QQ_AppId,WX_AppId,WX_AppSecert",Toast.LENGTH_LONG).show();
            return null;
        }
        Log.e("tag","配置信息:"+ configInfo.toString());
        return configInfo;
    }
}
