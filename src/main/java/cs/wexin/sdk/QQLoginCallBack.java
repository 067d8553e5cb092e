/*
 * Two-way callback: onResponse carries a QQInfo, and onCancel carries nothing.
 */
package cs.wexin.sdk;

public interface QQLoginCallBack {
    void onResponse(QQInfo info);

    void onCancel();
}
