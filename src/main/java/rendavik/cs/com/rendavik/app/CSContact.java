/*
 * JavaScript bridge methods that a web page can call to dial a support number, copy text, open
 * WeChat after copying an account name, open a browser, show toasts, show a bulletin built from
 * JSON, fetch gift codes and open a QQ group join link. Every method works through the Activity
 * passed to the constructor, which serves as the context for toasts, clipboard lookups and
 * activity launches. The gift-code and QQ-group methods post to a server and act only in the
 * asynchronous callback. Any dialog or intent is therefore started after the JavaScript call has
 * already returned.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import rendavik.cs.com.rendavik.common.http.CSMasterAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.dialog.CSGitCodeDialog;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;
import rendavik.cs.com.rendavik.util.BulletInUtil;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.CommonUtil;
import rendavik.cs.com.rendavik.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  联络作用
 */
public class CSContact {
    /**
     * Context for every toast, system-service lookup and startActivity call in this class, so it
     * must be non-null for any method to work.
     */
    private Activity activity;
    public CSContact(Activity activity){
        this.activity=activity;
    }
    /**
     * 客服电话
     */

    @JavascriptInterface
    public void callPhone(String phone){

        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder toast instead
        // of opening the dialer.
        if(TextUtils.isEmpty(phone)) {
            Toast.makeText(activity,"该功能有待完善",Toast.LENGTH_LONG).show();
        }else{

            // ACTION_DIAL only fills in the dialer and does not place the call; for example
            // "4001234" becomes the URI tel:4001234.
            Intent intent=new Intent( Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    /**
     * 复制公众号
     */
    @JavascriptInterface
    public void weChat(String massnum){
        if (TextUtils.isEmpty(massnum)){
            Toast.makeText(activity,"该功能有待完善",Toast.LENGTH_SHORT).show();
        }else{
            // The clipboard is filled before WeChat is launched, so the copied account name stays
            // available even if the launch below fails.
            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(massnum);
            Toast.makeText(activity, "公众号已复制", Toast.LENGTH_SHORT).show();
            try{
                // Targets WeChat's launcher activity explicitly by package and class name; if
                // WeChat is absent, startActivity throws ActivityNotFoundException, which is
                // caught below and shown as a toast.
                Intent i = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setComponent(cmp);
                activity.startActivity(i);
            }catch (ActivityNotFoundException e){
                Toast.makeText(activity,"微信未安装",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 复制内容
     */
    @JavascriptInterface
    public void clientCopy(String str){
        // Null or empty text is ignored silently, with no toast, unlike weChat.
        if(!TextUtils.isEmpty(str)) {
            L.d("tag", "fuzhi:" + str);
            ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(str);
            Toast.makeText(activity,"复制成功",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开浏览器
     */
    @JavascriptInterface
    public  void openBrowser(String str){
        if(!TextUtils.isEmpty(str)) {
            Intent intent=new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(str);
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }

    /**
     * toast提示
     */
    @JavascriptInterface
    public void toastShow(String str){
        if(!TextUtils.isEmpty(str)) {
            Toast.makeText(activity,str,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 公告
     */

    @JavascriptInterface
    public void showBulletln(String str){
        // Expects a JSON object whose keys regtime, referer, session and gamepay are all present;
        // a missing key throws JSONException, which is only printed, so no bulletin appears.
        L.e("tag","--"+str);
        try {
            JSONObject json=new JSONObject(str);
            String registTime=json.getString("regtime");
            String referer=json.getString("referer");
            String sessionId=json.getString("session");
            float money;
            // An empty gamepay becomes 0; otherwise it is parsed as a float, e.g. "12.5" gives
            // 12.5f, and non-numeric text throws NumberFormatException, caught below.
            if (json.getString("gamepay").equals("")){
                money=0;
            }else {
                money=Float.valueOf(json.getString("gamepay"));
            }
            BulletInUtil.bulletin(activity, registTime,referer,sessionId,money);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取礼包码
     */
    @JavascriptInterface
    public void getGitCode(String referer, final String sessionId){
        // Form parameters for the gift lookup; keys such as "map[ext2]" are sent exactly as
        // written, with the referer as their value.
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("do","filter_data");
        params.put("postfix","sdk_gift");
        try {
            // Only the name value is URL-encoded here; if encoding fails, the name is simply left
            // out of the request.
            params.put("name",URLEncoder.encode("SDK游戏礼包","utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("map[ext2]",referer);
        params.put("map[url]", ChannelUtil.loadConfig(activity));
        // sessionId is final because the callback captures it and passes it to the dialog along
        // with the raw response.
        CSHttpRequestAsyTask.newInstance().doPost("https://wvw.h5game.example/api/sdk.php?",params,new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null, empty or literal "[]" response, meaning an empty JSON array, shows
                    // nothing.
                    if (!TextUtils.isEmpty(response) && !response.equals("[]")){
                        CSGitCodeDialog dialog=new CSGitCodeDialog(activity);
                        dialog.addContent(response,sessionId);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @JavascriptInterface
    public void qqGroup(String qq){

        // The game id comes from stored configuration; when it is null or empty, no request is
        // made and a "not initialized" toast is shown.
        String game=ChannelUtil.loadGameConfig(activity);
        if (game==null || game.equals("")){
            Toast.makeText(activity,"尚未初始化",Toast.LENGTH_LONG).show();
        }else{
            HashMap<String,Object> params=new HashMap<>();
            // The parameter map is empty because the game id travels in the query string.
            CSMasterAsyTask.newInstance().doPost("https://wvw.h5game.example/api/qq_group.php?game=" + game, params, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    try {

                    if (!TextUtils.isEmpty(response)){
                        Intent intent = new Intent();
                        // The response text is appended as the k value of an already
                        // percent-encoded QQ group QR link, which is opened through the
                        // mqqopensdkapi scheme; if no app handles it, a toast is shown.
                        intent.setData(Uri.parse(
                                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+response));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // An empty response means the game has no QQ group.
                        CommonUtil.showMessage(activity,"游戏暂未创建QQ群");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                }

                @Override
                public void onCancel() {
                    Log.e("tag","请求中断");
                }
            });
        }
    }
}
