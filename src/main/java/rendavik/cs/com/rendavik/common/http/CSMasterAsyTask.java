/*
 * Thin wrapper that posts a form through a new CSHttpRequestAsyTask on each call, passing the url,
 * data map and callback straight through; that task replaces a null map with an empty one.
 */
package rendavik.cs.com.rendavik.common.http;

import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.Map;

public class CSMasterAsyTask {

    public static CSMasterAsyTask newInstance() {
        return new CSMasterAsyTask();
    }

    public void doPost(String url, Map<String, Object> dataMap, CSMasterHttpCallBack callBack) {
        CSHttpRequestAsyTask.newInstance().doPost(url, dataMap, callBack);
    }
}
