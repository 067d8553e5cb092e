/*
 * Decides whether an announcement applies to a user by checking that the registration time falls
 * inside a start–end window. All three times are strings in yyyy-MM-dd HH:mm:ss form, and an empty
 * start or end leaves that side of the window open.
 */
package rendavik.cs.com.rendavik.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公告时间与注册时间比较
 */
public class DateCompareUtil {
    public static boolean isShowBulletin(String startTime, String endTime, String registerTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        Date registerDate = null;
        try {
            if (TextUtils.isEmpty(startTime)) {
                endDate = df.parse(endTime);
                registerDate = df.parse(registerTime);
                // The comparisons are inclusive, so a registration exactly at the end time still
                // counts.
                return registerDate.getTime() <= endDate.getTime();
            } else {
                startDate = df.parse(startTime);
                registerDate = df.parse(registerTime);
                if (TextUtils.isEmpty(endTime)) {
                    return registerDate.getTime() >= startDate.getTime();
                }
                endDate = df.parse(endTime);
                return registerDate.getTime() >= startDate.getTime() && registerDate.getTime() <= endDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Any unparseable time, including an empty end when the start is also empty, reaches this
        // line and hides the announcement.
        return false;
    }
}
