/*
 * Checks how paid orders from the platform's order report become AppLog purchase events. With
 * username u1 the server returns two orders; each is reported once and saved by
 * SdkReportOrderUtil, and a restart in the same process queries again each period without
 * reporting them twice. A second test checks that a saved order id survives a clear on the same
 * day and is gone once save_time is two days old.
 */
package rendavik.cs.com.rendavik;

import android.os.AsyncTask;
import android.os.Looper;

import com.bytedance.applog.AppLog;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.start.PlatformServer;
import rendavik.cs.com.rendavik.util.SdkReportOrderUtil;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderReportTest extends AppTest {

    /**
     * Keeps only purchase events, in the order the stub appended them.
     */
    private static List<String> purchases() {
        return AppLog.events.stream().filter(e -> e.startsWith("purchase:")).collect(Collectors.toList());
    }

    @Test
    public void paidOrdersAreReportedOnceAndKept() throws Exception {
        SharedPreferenceUtil.savePreference(app, "tt_username", "u1");
        MainActivity activity = startGame();
        PlatformServer.Request sent = request("/api/sdk_order_report.php");
        // PlatformServer collects params in a TreeMap, so they print in key order and the string
        // is stable.
        assertEquals("{game=1001, referer=test, username=u1}", sent.params.toString());
        until(() -> purchases().size() == 2);
        // The stub's format is id:channel:amount, so order 1 from the server, 1001_u1_1 paid by
        // alipay with money "6.00", becomes 1001_u1_1:alipay:6.
        List<String> once = Arrays.asList("purchase:1001_u1_1:alipay:6", "purchase:1001_u1_2:weixin:30");
        assertEquals(once, purchases());
        assertTrue(SdkReportOrderUtil.checkOrderId(activity, "1001_u1_1"));
        assertTrue(SdkReportOrderUtil.checkOrderId(activity, "1001_u1_2"));
        // the game is left and started again in the same process: one query a period all the same
        activity.finish();
        startGame();
        // Advancing the clock by one check interval lets the periodic order query run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.INTERVAL_MILLIS_CHECK_ORDER));
        // the app's requests run one after another, so this ends after the last query's answer
        boolean[] answered = {false};
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }

            protected void onPostExecute(Void none) {
                answered[0] = true;
            }
        }.execute();
        until(() -> answered[0]);
        // Requests are counted by the path of the first query, so any extra query caused by the
        // restart would show here.
        assertEquals(3, server.requests.stream().filter(r -> r.path.equals(sent.path)).count());
        assertEquals(once, purchases());
    }

    @Test
    public void savedOrdersLastTheDayAndGoOnALaterDay() {
        SdkReportOrderUtil.saveOrderId(app, "o1");
        SdkReportOrderUtil.clearExpireOrder(app);
        assertTrue(SdkReportOrderUtil.checkOrderId(app, "o1"));
        // Moving save_time back two days (2 × 86400000 ms) makes the next clearExpireOrder treat
        // the saved id as from an earlier day.
        app.getSharedPreferences("sdk_report_order", 0).edit()
                .putLong("save_time", System.currentTimeMillis() - 2 * 86400000L).commit();
        SdkReportOrderUtil.clearExpireOrder(app);
        assertFalse(SdkReportOrderUtil.checkOrderId(app, "o1"));
    }
}
