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
        Date dt1 = null;
        Date dt2 = null;
        Date dt3 = null;
        try {
            if (TextUtils.isEmpty(startTime)) {
                dt2 = df.parse(endTime);
                dt3 = df.parse(registerTime);
                return dt3.getTime() <= dt2.getTime();
            } else {
                dt1 = df.parse(startTime);
                dt3 = df.parse(registerTime);
                if (TextUtils.isEmpty(endTime)) {
                    return dt3.getTime() >= dt1.getTime();
                }
                dt2 = df.parse(endTime);
                return dt3.getTime() >= dt1.getTime() && dt3.getTime() <= dt2.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
