/*
 * Fetches notices from the server and shows at most one of them as a dialog. bulletin posts a form
 * carrying the channel config, referer, session and payment amount. On reply it parses a JSON
 * array and opens a CSBulletinDialog for the first entry whose start and end times DateCompareUtil
 * accepts for the given registration time.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.text.TextUtils;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */
public class BulletInUtil {

    public static void bulletin(final Activity activity, final String registTime, String referer, String sessionId, float money) {
        Map<String, Object> map = new HashMap<>();
        map.put("do", "filter_data");
        map.put("postfix", "sdk_notice");
        map.put("map[ext2]", referer);
        // map[url] carries the ChannelUtil.loadConfig value, the same value LoginUtils sends as
        // the game parameter.
        map.put("map[url]", ChannelUtil.loadConfig(activity));
        map.put("session", sessionId);
        map.put("gamepay", money);
        CSHttpRequestAsyTask.newInstance().doPost(Constants.BULLETIN, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                L.e("tag", "公告:" + response);
                // A null or empty body shows nothing.
                if (TextUtils.isEmpty(response)) return;
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jb = array.getJSONObject(i);
                        // optString yields "" and optInt yields 0 for missing keys, so an entry
                        // without times is still passed to the check.
                        if (DateCompareUtil.isShowBulletin(jb.optString("starttime"), jb.optString("endtime"), registTime)) {
                            new CSBulletinDialog(activity, jb.optString("title"), jb.optString("url"),
                                    jb.optString("ext4"), jb.optString("btname"), jb.optInt("time")).show();
                            // Returning after the first match keeps later matching entries from
                            // opening more dialogs.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
