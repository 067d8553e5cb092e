/*
 * Wraps the AppLog and GameReportHelper analytics calls behind a switch read from the
 * "h5game.properties" asset. initToutiao saves the context in a static field. When today_is_switch
 * is "true", it initialises AppLog with the configured app id and the channel from TTChannelUtils,
 * then listens for the OAID. Each report method reloads the properties and does nothing unless the
 * switch is "true". setUserUniqueID, collectToutiaoRegister and collectToutiaoPay use the saved
 * context, so initToutiao must run before them.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;

import rendavik.cs.com.rendavik.beans.TodayConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ToutiaoSDKUtils {
    /**
     * Set only by initToutiao; the methods that take no context parameter read it.
     */
    private static Context mContext;
    /**
     * Filled asynchronously by the OAID observer; it stays null until the library delivers an id.
     */
    private static String strOaid;
    private static IOaidObserver.Oaid iOaid;
    public static boolean switch_sdk = true;
    private final static String defautChannel="H5_9377";

    //头条初始化
    public static void initToutiao(Context mContext,String appGameId){
        ToutiaoSDKUtils.mContext=mContext;
        // A null or empty switch returns here, so the equals check below never sees null.
        if(TextUtils.isEmpty(getConfigInfo(ToutiaoSDKUtils.mContext).getIs_switch()))return;
        if(getConfigInfo(ToutiaoSDKUtils.mContext).getIs_switch().equals("true")){
            Log.e("tag","初始化头条");
            InitConfig config = new InitConfig(getConfigInfo(mContext).getAppId(),TTChannelUtils.getChannelId(mContext));

            config.setUriConfig(0);
            //开启视频PlayEvent事件
            config.setEnablePlay(true);
            AppLog.init(mContext, config);

            //监听头条返回的oaid
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                    Log.e("tag","头条返回oaid:"+oaid.id);
                    iOaid=oaid;
                    strOaid=iOaid.id;
                }
            });
        }
    }

    /**
     * 头条登录统计
     * @param mContext 上下文
     * @param method 登录类型
     */
    public static void collectToutiaoLogin(Context mContext, String method) {
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()))return;
        if(getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e("tag","统计头条登录");
            GameReportHelper.onEventLogin(method, true);
        }
    }


    /**
     * 头条唯一标识统计
     * @param  userName 头条唯一标识
     */
    public static void setUserUniqueID( String userName) {
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()))return;
        if(getConfigInfo(mContext).getIs_switch().equals("true")) {
            L.e("tag","统计头条setUserUniqueID");
            AppLog.setUserUniqueID(userName);
        }
    }

    /**
     * 头条注册统计
     * @param method 注册类型
     */
    public static void collectToutiaoRegister(String method){
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()))return;
        if(getConfigInfo(mContext).getIs_switch().equals("true")){
            Log.e("tag","统计头条注册");
            GameReportHelper.onEventRegister(method, true);
        }
    }

    /**
     * 头条onresume活动
     * @param context 上下文
     */
    public static void toutiaoResume(Context context) {
        if(TextUtils.isEmpty(getConfigInfo(context).getIs_switch()))return;
        if(getConfigInfo(context).getIs_switch().equals("true")){
            Log.e("tag","头条onResume");
            AppLog.onResume(context);
        }
    }

    /**
     * 头条onpause活动
     * @param context 上下文
     */
    public static void toutiaoPause(Context context) {
        if(TextUtils.isEmpty(getConfigInfo(context).getIs_switch()))return;
        if(getConfigInfo(context).getIs_switch().equals("true")){
            Log.e("tag","头条onPause");
            AppLog.onPause(context);
        }
    }

    /**
     * 头条支付人数统计
     * @param product_name 商品id
     * @param product_number 商品数量
     * @param pay_way 支付方式
     * @param pay_money 支付金额
     */
    public static void  collectToutiaoPay(String product_name, int product_number, String pay_way,String pay_money){
        if(TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch()))return;
        if(getConfigInfo(mContext).getIs_switch().equals("true")){
            Log.e("tag","头条支付人数统计");
            //0 订单号 1 商品 id 2 商品名称 3 购买数量 4 支付方式 5 货币类型 6 购买是否成功 7 支付金额
            GameReportHelper.onEventPurchase(product_name,product_name,product_name, product_number, pay_way,"￥",true,(int)Double.parseDouble(pay_money));
        }
    }

    /**
     * 获取APPID，APPKEY，APPNAME
     * @param mContext context
     * @return TodayConfigInfo
     */
    public static TodayConfigInfo getConfigInfo(Context mContext){
        // A fresh object is built on every call by reloading the asset; nothing is cached, so each
        // switch check reopens the file.
        TodayConfigInfo  sdkConfigInfo=new TodayConfigInfo();
        Properties pro=new Properties();
        try {
            InputStream is=mContext.getAssets().open("h5game.properties");
            pro.load(is);
            is.close();
            sdkConfigInfo.setAppId(pro.getProperty("today_appId",""));
            sdkConfigInfo.setAppKey(pro.getProperty("today_appKey",""));
            sdkConfigInfo.setAppName(pro.getProperty("today_appName",""));
            // No default is given here, so a missing key leaves the switch null, which every
            // caller treats as off.
            sdkConfigInfo.setIs_switch(pro.getProperty("today_is_switch"));
        } catch (IOException e) {
            // On a read failure the error is only logged, and the object is returned without these
            // values set.
            Log.e("tag","找不到今日头条ydsdk.properties配置文件");
        }

        return sdkConfigInfo;
    }

    public static String getOaid(){
        Log.e("tag","获取oaid:"+strOaid);
        // Returns the literal string "null", not a null reference, when no OAID has arrived.
        return TextUtils.isEmpty(strOaid)?"null":strOaid;
    }
}
