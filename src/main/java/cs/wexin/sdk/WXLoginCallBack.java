/*
 * Single-method callback that hands a filled WXUserInfo to onWxLoginSuccess; it declares no
 * failure path.
 */
package cs.wexin.sdk;

public interface WXLoginCallBack {
    void onWxLoginSuccess(WXUserInfo info);
}
