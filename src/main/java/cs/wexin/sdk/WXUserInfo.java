/*
 * Mutable holder for a user's profile and login values: all six fields have setters, while only
 * access_token and openId can be read back.
 */
package cs.wexin.sdk;

public class WXUserInfo {
    /**
     * nickname, headimgurl, account and password are write-only here, because nothing in this
     * class returns them.
     */
    private String nickname;
    private String headimgurl;
    private String account;
    private String password;
    private String access_token;
    private String openId;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
