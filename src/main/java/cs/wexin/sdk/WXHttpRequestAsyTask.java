/*
 * Wraps CSHttpRequestAsyTask so callers in this package can post a form with their own
 * HttpRequestCallBack; each call builds a fresh task and relays onResponse and onCancel unchanged.
 */
package cs.wexin.sdk;

import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.Map;

public class WXHttpRequestAsyTask {

    public static WXHttpRequestAsyTask newInstance() {
        return new WXHttpRequestAsyTask();
    }

    public void doPost(String url, Map<String, Object> dataMap, final HttpRequestCallBack callBack) {
        // A new task is made per call because an AsyncTask instance can be executed only once, and
        // both callbacks arrive on the main thread, from onPostExecute.
        CSHttpRequestAsyTask.newInstance().doPost(url, dataMap, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                callBack.onResponse(response);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }
}
