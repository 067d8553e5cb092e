/*
 * Receives the outcome of WXHttpRequestAsyTask.doPost: either the response text or a bare
 * onCancel.
 */
package cs.wexin.sdk;

public interface HttpRequestCallBack {
    void onResponse(String response);

    void onCancel();
}
