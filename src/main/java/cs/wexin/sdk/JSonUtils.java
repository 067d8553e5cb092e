/*
 * Converts the QQ login JSON into a QQInfo. Any missing field, or a value that cannot be read as
 * the requested type, throws JSONException. That exception is logged and the method returns null
 * rather than a partly filled object.
 */
package cs.wexin.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class JSonUtils {

    public static QQInfo getQQLoginInfo(String json) {
        QQInfo qqInfo = new QQInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            qqInfo.setRet(jsonObject.getString("ret"));
            qqInfo.setOpenid(jsonObject.getString("openid"));
            qqInfo.setAccess_token(jsonObject.getString("access_token"));
            qqInfo.setPay_token(jsonObject.getString("pay_token"));
            qqInfo.setExpires_in(jsonObject.getString("expires_in"));
            qqInfo.setPf(jsonObject.getString("pf"));
            qqInfo.setPfkey(jsonObject.getString("pfkey"));
            // login_cost and the next two fields are read as ints and expires_time as a long;
            // org.json also accepts numeric strings for these.
            qqInfo.setLogin_cost(jsonObject.getInt("login_cost"));
            qqInfo.setQuery_authority_cost(jsonObject.getInt("query_authority_cost"));
            qqInfo.setAuthority_cost(jsonObject.getInt("authority_cost"));
            qqInfo.setExpires_time(jsonObject.getLong("expires_time"));
            return qqInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
