/*
 * Checks the start-up device activation against the platform server. It covers the request and its
 * parameters, and that activation is sent only until the data_active preference is set. It also
 * checks that the game falls back across Constants.BASE_URLS and keeps the gateway that answered,
 * and that a denied phone-state permission leads to a saved random device id.
 */
package rendavik.cs.com.rendavik;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.start.PlatformServer;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivationTest extends AppTest {

    /**
     * Defaults to false for data_active and to an empty string otherwise, so callers can cast that
     * key's value to Boolean even before it is stored.
     */
    private Object pref(String key) {
        return SharedPreferenceUtil.getPreference(app, key, "data_active".equals(key) ? (Object) false : "");
    }

    @Test
    public void startPostsActivationOncePerInstall() throws Exception {
        startGame();
        PlatformServer.Request r = request("/h5/api/tj.php");
        assertEquals("POST gateway-a.example", r.method + " " + r.host);
        assertEquals(IMEI, r.params.get("device_imei"));
        assertEquals("null", r.params.get("devices_oaid"));
        assertEquals("1001", r.params.get("game"));
        assertEquals("test", r.params.get("referer"));
        assertEquals("device_data", r.params.get("do"));
        // Waiting for data_active to turn true shows the activation answer was stored before the
        // restart.
        until(() -> (Boolean) pref("data_active"));
        // The order report is awaited on each start as a sign that start-up ran. The missing
        // tj.php request after the second start therefore means activation was skipped, not merely
        // not yet sent.
        request("/api/sdk_order_report.php");
        server.clear();
        startGame();
        request("/api/sdk_order_report.php");
        assertNull(server.find("/h5/api/tj.php"));
    }

    @Test
    public void failedGatewayFallsBackAndAnsweringOneIsKeptForLogin() throws Exception {
        for (String gateway : Constants.BASE_URLS) {
            server.down(gateway.substring("https://".length()));
        }
        startGame();
        until(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> l.msg.equals("激活失败")));
        // Exactly three tj.php requests are sent before giving up, and data_active is left false.
        assertEquals(3, server.requests.stream().filter(r -> r.path.equals("/h5/api/tj.php")).count());
        assertFalse((Boolean) pref("data_active"));

        server.clear();
        server.down("gateway-a.example");
        startGame();
        // With only the first gateway down, the second answers and is saved as cs_h5game_base_url.
        // A later start then loads the game page from that base.
        until(() -> "https://gateway-b.example".equals(pref("cs_h5game_base_url")));
        assertEquals("gateway-b.example", request("/h5/api/tj.php").host);
        assertTrue(shadowOf(page(startGame())).getLastLoadedUrl().startsWith("https://gateway-b.example/h5/?game=1001"));
    }

    @Test
    public void phoneStateAnswerAsksStorageAndActivatesWithKeptRandomId() throws Exception {
        // Built without startGame, so phone state is not granted and the activity asks for it
        // under request code 1.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // Denying it makes the activity ask next under request code 0. It falls back to a random
        // id kept in randomIMEI, which activation then sends as device_imei.
        a.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        String id = (String) pref("randomIMEI");
        assertTrue(id, id.matches("9377-[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertEquals(id, request("/h5/api/tj.php").params.get("device_imei"));
        // Answering request 0 with both permissions denied still sets WRITE_PERMISSION to 1.
        a.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals(1, Constants.WRITE_PERMISSION);
    }
}
