/*
 * Holds three app identifiers that are set and read through plain accessors, and toString
 * concatenates all three fields, so any field left unset prints as "null".
 */
package cs.wexin.sdk;

public class ConfigInfo {
    private String QQAppId;
    private String WXAppId;
    private String WXSecret;

    public String getQQAppId() {
        return QQAppId;
    }

    public void setQQAppId(String QQAppId) {
        this.QQAppId = QQAppId;
    }

    public String getWXAppId() {
        return WXAppId;
    }

    public void setWXAppId(String WXAppId) {
        this.WXAppId = WXAppId;
    }

    public String getWXSecret() {
        return WXSecret;
    }

    public void setWXSecret(String WXSecret) {
        this.WXSecret = WXSecret;
    }

    @Override
    public String toString() {
        return "ConfigInfo{QQAppId=" + QQAppId + ", WXAppId=" + WXAppId + ", WXSecret=" + WXSecret + "}";
    }
}
