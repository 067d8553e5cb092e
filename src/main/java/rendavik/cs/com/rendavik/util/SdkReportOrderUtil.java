/*
 * Keeps a per-day record of order ids in the "sdk_report_order" preferences so an order can be
 * checked before it is reported again. saveOrderId adds an id to the "order_ids" string set and
 * stamps "save_time", checkOrderId tests membership, and clearExpireOrder wipes the set once that
 * stamp falls on an earlier calendar day, using isToday. Calling clearExpireOrder before checking
 * keeps ids from carrying over into a new day.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class SdkReportOrderUtil {

    public static boolean checkOrderId(Context mContext,String orderId) {
        SharedPreferences sp = mContext.getSharedPreferences("sdk_report_order",Context.MODE_PRIVATE);

        Set<String> set = new HashSet<>(sp.getStringSet("order_ids",new HashSet<String>()));
        if (set.contains(orderId)) {
            return true;
        }
        return false;
    }

    public static void saveOrderId(Context mContext,String orderId) {
        SharedPreferences sp = mContext.getSharedPreferences("sdk_report_order",Context.MODE_PRIVATE);

        // The set is copied before it is edited, so the set handed back by getStringSet is never
        // changed in place.
        Set<String> set = new HashSet<>(sp.getStringSet("order_ids",new HashSet<String>()));
        if (set.contains(orderId)) {
            return;
        }
        set.add(orderId);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("order_ids",set);
        editor.putLong("save_time",System.currentTimeMillis());
        editor.commit();
    }

    public static void clearExpireOrder(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("sdk_report_order",Context.MODE_PRIVATE);
        // With no stored stamp the default is the current time, so the first call counts as today
        // and clears nothing.
        long saveTime = sp.getLong("save_time",System.currentTimeMillis());
        if (isToday(saveTime)) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("order_ids");
        editor.putLong("save_time",System.currentTimeMillis());
        editor.commit();
    }


    public static boolean isToday(Long timeStamp) {
        Calendar today = Calendar.getInstance();
        Calendar pre = Calendar.getInstance();
        pre.setTimeInMillis(timeStamp);
        // Same day means an equal year and an equal day of year; for example, 23:59 and 00:01 the
        // next morning differ by one day of year and return false.
        return pre.get(Calendar.YEAR) == today.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0 ;
    }
    public static void main(String[] args) {
        HashSet<String> sets = new HashSet<>();
        System.out.println(sets.contains("123"));
    }
}
