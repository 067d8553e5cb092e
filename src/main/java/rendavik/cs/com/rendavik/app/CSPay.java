/*
 * Carries payment requests from a web page's JavaScript into native payment flows, reporting
 * results through toasts, page callbacks and finishing the host activity. Each
 * @JavascriptInterface method parses the page's JSON, builds a form map and posts it to
 * Constants.ALIPAYURL through CSHttpAsyTask. Replies are either handled in the callback or
 * forwarded as a Message to mHandler. On ALIPAY the handler runs the Alipay PayTask on a new
 * thread and posts its result back as SDK_PAY_FLAG. On WXPAY it copies order fields into instance
 * fields, which GetPrepayIdTask reads through getParams to fetch a token for
 * PayPlugin.unifiedH5Pay, so those fields must be filled before that task starts.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;
import com.tencent.smtt.sdk.WebView;

import rendavik.cs.com.rendavik.beans.PayResult;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSHttpAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.hlr.IBaseHlr;
import rendavik.cs.com.rendavik.http.MyHandler;
import rendavik.cs.com.rendavik.util.CommonUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.L;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.SignsUtils;
import rendavik.cs.com.rendavik.util.TTChannelUtils;
import rendavik.cs.com.rendavik.util.ToutiaoSDKUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSPay {

    /**
     * Only the one-argument constructor sets this; every payment method below reads activity
     * instead, which that constructor leaves null.
     */
    private Activity mainActivity;

    /**
     * Host used for toasts, device lookups, HTTP posts and finish(); the two- and three-argument
     * constructors set it.
     */
    private Activity activity;

    private WebView mWebView;

    /**
     * Order data written by the WXPAY branch of mHandler from the server's JSON and read later by
     * getParams and GetPrepayIdTask.onPostExecute; each new order overwrites the previous values.
     */
    private String body, service, version, query, mch_id, notify_url, nonce_str, out_trade_no, mch_create_ip, wxsign, payamount, order_name,
            order_id, discount_amount, amount, mchId;

    /**
     * Message.what codes routed by mHandler; SDK_PAY_FLAG, ALIPAY and WXPAY must stay distinct so
     * the switch picks the right branch.
     */
    private static final int SDK_PAY_FLAG = 1;


    private static final int ALIPAY = 2;

    private IBaseHlr mIBaseHlr;

    private String pkcs8;

    /**
     * Holds total_fee as an int, read with getInt, so a non-numeric fee throws before any request
     * is sent.
     */
    private int aliPayAmount;

    private static final int WXPAY = 3;
    private int wxAmount;
    private String weixinkey;
    private String param;
    /**
     * Static, so it is shared by every CSPay instance; getParams sets it from order_id and
     * onPostExecute sends it as the out trade number.
     */
    static String payOrderNo;
    ProgressDialog mProgressDialog;
    /**
     * Kept in a field so the async response callback in doOfficeWXPay can name the server id in
     * its toast.
     */
    private String zoneId;

    private CSPayDialog dialog;

    public CSPay(Activity context) {
        mainActivity = context;
    }

    /**
     * Single dispatch point for results: HTTP callbacks post ALIPAY or WXPAY here, and the Alipay
     * thread posts SDK_PAY_FLAG back here.
     */
    Handler mHandler = new MyHandler<Activity>(activity) {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay; only its status
                    // decides success.
                    PayResult payResult = new PayResult(String.valueOf(msg.obj));
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

                        // loadUrl is posted so it runs on the WebView's own thread; it calls the
                        // page's closePayWindows function before the host is finished.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:closePayWindows()");
                            }
                        });

                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                        activity.finish();
                    }
                    break;
                }

                case WXPAY:
                    try {
                        L.e("tag", "微信支付返回数据：" + msg.obj);

                        // Every getString throws JSONException when its key is missing, so one
                        // absent field aborts the whole order into the catch below.
                        JSONObject js = new JSONObject(String.valueOf(msg.obj));

                        body = js.getString("body");
                        mch_create_ip = js.getString("mch_create_ip");
                        order_id = js.optString("order_id");
                        order_name = js.getString("order_name");
                        mch_id = js.getString("mch_id");
                        nonce_str = js.getString("nonce_str");
                        notify_url = js.getString("notify_url");
                        out_trade_no = js.getString("out_trade_no");
                        service = js.getString("service");
                        payamount = js.getString("total_fee");
                        version = js.getString("version");
                        wxsign = js.getString("sign");
                        amount = js.getString("amount");
                        mchId = js.getString("mchId");
                        order_id = js.getString("order_id");
                        discount_amount = js.getString("discount_money");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("tag", e.toString());
                        Toast.makeText(activity, "获取订单信息失败，请重试", Toast.LENGTH_SHORT).show();
                        activity.finish();
                        return;
                    }

                    // Gives up only when all three fields are null; if any one is set, the prepay
                    // task starts with whatever was parsed.
                    if (notify_url == null && order_id == null && order_name == null) {
                        Toast.makeText(activity, "获取订单信息失败，请重试", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else {
                        L.e("tag", "发送微信支付请求");
                        // 创建微信订单
                        GetPrepayIdTask getPrepayId = new GetPrepayIdTask(activity);
                        // onPreExecute shows a progress dialog, then doInBackground builds the XML
                        // body from the fields just stored above.
                        getPrepayId.execute();
                    }
                    break;


                case ALIPAY:
                    // Cleared first so a reply that fails to parse leaves null here rather than
                    // the query string of an earlier order.
                    query = null;
                    try {
                        L.e("tag", "请求返回值：" + msg.obj);
                        JSONObject json = new JSONObject(String.valueOf(msg.obj));
                        query = json.getString("query");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (query == null) {
                        Toast.makeText(activity, "获取订单信息失败，请重试", Toast.LENGTH_SHORT).show();
                    } else {
                        // Snapshot of query for the Runnable, so a later ALIPAY message that
                        // changes the field cannot alter this payment.
                        final String payInfo = query;
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // PayTask.pay blocks until the user finishes, which is why it runs
                                // on its own Thread; its result string returns to mHandler as
                                // SDK_PAY_FLAG.
                                PayTask alipay = new PayTask(activity);
                                String result = alipay.pay(payInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                L.e("tag", "支付宝结果：" + result);
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
            }
        }
    };

    public CSPay(Activity activity, WebView webView) {
        this.activity = activity;
        this.mWebView = webView;
    }

    /**
     * Same as the two-argument constructor, but also keeps the CSPayDialog reference.
     */
    public CSPay(CSPayDialog dialog, WebView webView, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
        this.mWebView = webView;
    }

    /**
     * Called from page JavaScript to close the payment screen by finishing the host.
     */
    @JavascriptInterface
    public void closePayUI() {
        activity.finish();
    }

    /**
     * Starts a payment whose server reply carries an mweb_url, which is opened in
     * WXWebViewActivity with the reply's referer. It returns with a toast before any request if
     * CommonUtil.isWxInstall is false. Any exception, whether JSON, encoding or null, is only
     * printed, so the user sees nothing.
     */
    @JavascriptInterface
    public void doOfficeWXPay(String json) {
        if (!CommonUtil.isWxInstall(activity)) {
            Toast.makeText(activity , "请安装微信" , Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> data;
        String imei = DevicesUtil.getIMEI(activity);
        try {
            JSONObject jb = new JSONObject(json);

            zoneId = jb.getString("sid");

            data = new HashMap<>();
            data.put("uni", imei);
            data.put("username", jb.getString("userID"));
            data.put("amount", jb.getString("total_fee"));

            // The pid value and the server key differ by mode: "_sid" in H5 page mode, "_server"
            // otherwise.
            if (Constants.ISH5PAGESDK) {
                data.put("pid", "127");
                data.put("_sid", jb.getString("sid"));
            } else {
                data.put("pid", "284");
                data.put("_server", jb.getString("sid"));
            }

            // When the config switch is exactly "true", the request also carries cp; the string
            // comparison is case-sensitive.
            if (ToutiaoSDKUtils.getConfigInfo(activity).getIs_switch().equals(
                    "true")) {                                   //头条SDK支付
                JSONObject js = new JSONObject();
                js.put("referer", TTChannelUtils.getChannelId(activity));
                js.put("package", DevicesUtil.getPackgeName(activity));
                js.put("appId", ToutiaoSDKUtils.getConfigInfo(activity).getAppId());
                js.put("appKey", ToutiaoSDKUtils.getConfigInfo(activity).getAppKey());
                js.put("username", jb.getString("userID"));
                js.put("imei", imei);
                js.put("serial", DevicesUtil.getSerialNumber());
                js.put("openudid", DevicesUtil.getAndroidId(activity));

                data.put("cp", "9377");
            }


            data.put("gid", jb.getString("gid"));
            // Free-text values are URL-encoded as UTF-8 before being put in the map. json is "2"
            // here, while doWXPay and doAliPay send "1" and their replies take a different path.
            data.put("extra_info", URLEncoder.encode(jb.getString("extra_info"), "utf-8"));
            data.put("json", "2");
            data.put("paymode", "1");
            data.put("game", jb.getString("game"));
            data.put("device_info", "AND_SDK");
            data.put("mch_app_name", URLEncoder.encode(DevicesUtil.getAppName(activity), "utf-8"));
            data.put("mch_app_id", URLEncoder.encode(DevicesUtil.getPackgeName(activity), "utf-8"));

            CSHttpAsyTask.newInstance().doPost(activity, Constants.ALIPAYURL, data, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.e("tag", "官方微信返回：" + response);
                    // The closure text is checked before JSON parsing because that reply is not
                    // JSON; the toast then appends zoneId.
                    if (response.contains("游戏服充值已经关闭")) {
                        Toast.makeText(activity, "请配置游戏区服" + zoneId, Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            JSONObject json = new JSONObject(response);
                            String wxUrl = json.getString("mweb_url");

                            Intent intent = new Intent(activity, WXWebViewActivity.class);
                            intent.putExtra("url", wxUrl);
                            intent.putExtra("referer", json.getString("referer"));
                            activity.startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "获取订单信息失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves total_fee both in wxAmount and in the "game_amount" preference, then posts the order
     * request. A reply containing "{" is handed to mHandler as WXPAY. Otherwise it shows a toast
     * and finishes the host.
     */
    @JavascriptInterface
    public void doWXPay(String json) {
        Log.e("tag", "微信js传进来参数:" + json);
        Map<String, Object> map;
        String imei = DevicesUtil.getIMEI(activity);

        try {
            map = new HashMap<>();

            JSONObject jb = new JSONObject(json);
            wxAmount = jb.getInt("total_fee");
            SharedPreferenceUtil.savePreference(activity, "game_amount", jb.getInt("total_fee"));

            map.put("uni", imei);
            map.put("username", jb.getString("userID"));
            if (Constants.ISH5PAGESDK) {
                map.put("pid", Constants.H5PAGE_WXID);
            } else {
                map.put("pid", Constants.GAMEPAGE_WXID);
            }
            map.put("amount", jb.getString("total_fee"));
            map.put("_server", jb.getString("sid"));
            map.put("extra_info", URLEncoder.encode(jb.getString("extra_info"), "utf-8"));
            map.put("json", "1");
            map.put("paymode", "1");
            map.put("game", jb.getString("game"));
            map.put("gid", jb.getString("gid"));

            map.put("device_info", "AND_SDK");
            map.put("mch_app_id", URLEncoder.encode(DevicesUtil.getPackgeName(activity), "utf-8"));
            map.put("mch_app_name", URLEncoder.encode(DevicesUtil.getAppName(activity), "utf-8"));
            CSHttpAsyTask.newInstance().doPost(activity, Constants.ALIPAYURL, map, new CSMasterHttpCallBack() {

                @Override
                public void onResponse(String response) {
                    Log.e("tag", "微信返回：" + response);
                    // For example, a reply "{...}" goes to the handler, plain text containing the
                    // closure message shows that message, and any other plain text is reported as
                    // too many requests.
                    if (response.contains("{")) {
                        Message message = new Message();
                        message.obj = response;
                        message.what = WXPAY;
                        mHandler.sendMessage(message);
                    } else {
                        if (response.contains("游戏服充值已经关闭")) {
                            Toast.makeText(activity, "游戏服充值已经关闭", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(activity, "订单请求频繁，请等待十秒后重试",
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            // Exceptions from parsing or encoding are only logged, so no request is sent and the
            // page gets no reply.
            Log.e("tag", "请求报错：" + e.toString());
        }
    }

    /**
     * Like doWXPay, but adds new_sign "1" and Alipay ids, and sends no mch_app fields. A JSON
     * reply goes to mHandler as ALIPAY. On a plain-text reply it only shows a toast and leaves the
     * host open.
     */
    @JavascriptInterface
    public void doAliPay(String json) {
        L.e("tag", "支付宝传进来的参数：" + json);
        Map<String, Object> data;
        String imei = DevicesUtil.getIMEI(activity);
        try {
            data = new HashMap<>();

            JSONObject js = new JSONObject(json);

            aliPayAmount = js.getInt("total_fee");
            SharedPreferenceUtil.savePreference(activity, "game_amount", js.getInt("total_fee"));

            data.put("_server", js.getString("sid"));
            data.put("uni", imei);
            data.put("amount", js.getString("total_fee"));
            data.put("game", js.getString("game"));
            data.put("extra_info", URLEncoder.encode(js.getString("extra_info"), "utf-8"));
            data.put("paymode", "1");
            data.put("json", "1");

            data.put("new_sign", "1");
            if (Constants.ISH5PAGESDK) {
                data.put("pid", Constants.H5PAGE_ALIPAYID);
            } else {
                data.put("pid", Constants.GAMEPAGE_ALIPAYID);
            }

            data.put("username", js.getString("userID"));
            data.put("gid", js.getString("gid"));
            L.e("tag", "请求参数：" + data.toString());
            CSHttpAsyTask.newInstance().doPost(activity, Constants.ALIPAYURL, data, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    if (response.contains("{")) {
                        L.e("tag", "支付宝成功返回：" + response);
                        Message message = new Message();
                        message.obj = response;
                        message.what = ALIPAY;
                        mHandler.sendMessage(message);
                    } else {
                        Toast.makeText(activity, "订单请求频繁，请等待十秒后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        } catch (Exception e) {
            L.e("tag", "请求报错：" + e.toString());
        }
    }


    /**
     * Delegates to SignsUtils with the pkcs8 key held in this object.
     */
    private String sign(String content) {
        Log.e("tag", "支付宝签名");
        return SignsUtils.sign(content, pkcs8);
    }

    /**
     * Returns a key=value fragment whose value is wrapped in double quotes.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getParams() {
        // Uses the fields stored by the WXPAY branch and serializes them with XmlUtils.toXml. sign
        // is the server-supplied wxsign, passed through unchanged, so changing any other value
        // here would no longer match it. device_info, mch_app_id and mch_app_name come from the
        // device, and unlike the form posts they are not URL-encoded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("body", body);
        params.put("service", service);
        params.put("version", version);
        params.put("mch_id", mch_id);
        params.put("notify_url", notify_url);
        params.put("nonce_str", nonce_str);
        // Side effect: onPostExecute later reads payOrderNo, and it works only because
        // doInBackground calls getParams first.
        payOrderNo = order_id;
        params.put("out_trade_no", out_trade_no);
        params.put("mch_create_ip", mch_create_ip);
        params.put("total_fee", payamount);
        params.put("device_info", "AND_SDK");
        params.put("mch_app_id", DevicesUtil.getPackgeName(activity));
        params.put("mch_app_name", DevicesUtil.getAppName(activity));
        params.put("sign", wxsign);
        return XmlUtils.toXml(params);
    }

    /**
     * Non-static inner class, so it reads CSPay's order fields and mProgressDialog directly. It
     * posts the getParams XML to the gateway off the UI thread, then starts unified H5 pay with
     * the returned token.
     */
    public class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private ProgressDialog dialog;
        /**
         * Shadows CSPay.activity; the dialog and PayPlugin use this copy, which only the Activity
         * constructor sets.
         */
        private Activity activity;
        private String accessToken;
        BluetoothAdapter mBluetoothAdapter;

        public GetPrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        public GetPrepayIdTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up during the network
            // call.
            dialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // Dismissed first on every path, so the spinner never outlives the task.
            if (dialog != null) {
                dialog.dismiss();
            }
            // null means an empty reply or XML that failed to parse, as returned by
            // doInBackground.
            if (result == null) {
                Log.e("tag", "获取prepayid失败，原因%s");
                if (mProgressDialog == null)
                    return;

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } else if (result.get("status").equalsIgnoreCase("0")) {
                Log.e("tag", "获取prepayid成功" + result.toString());
                RequestMsg msg = new RequestMsg();
                // payamount is the server's total_fee string, for example "100" becomes 100.0; a
                // non-numeric value throws here.
                msg.setMoney(Double.parseDouble(payamount));
                msg.setTokenId(result.get("token_id"));
                msg.setOutTradeNo(payOrderNo);
                // 支付类型：微信wap支付
                msg.setTradeType(MainApplication.PAY_WX_WAP);
                PayPlugin.unifiedH5Pay(activity, msg);
            } else {
                Log.e("tag", "获取prepayid失败，原因%s");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            // Fixed gateway endpoint; the body is the XML from getParams.
            String url = "https://paya.swiftpass.cn/pay/gateway";
            String entity = getParams();
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Log.e("tag", "doInBackground, url = " + url);
            Log.e("tag", "doInBackground, entity = " + entity);

            GetPrepayIdResult result = new GetPrepayIdResult();
            Log.e("tag", "获取preid失败：" + result.errMsg + ",code==" + result.errCode);
            // An empty or null reply returns null, so onPostExecute takes its failure branch.
            byte[] buf = Util.httpPost(url, entity);
            if (buf == null || buf.length == 0) {
                return null;
            }
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String content = new String(buf);
            Log.e("tag", "doInBackground, content = " + content);
            result.parseFrom(content);

            try {
                // Any parse failure is turned into null instead of being thrown, so
                // onPostExecute's null branch handles it.
                return XmlUtils.parse(content);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
