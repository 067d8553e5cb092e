/*
 * Result callback for CSHttpRequestAsyTask: onResponse receives the body of an HTTP 200 reply, and
 * onCancel reports any other outcome.
 */
package rendavik.cs.com.rendavik.common.http;

public interface CSMasterHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
