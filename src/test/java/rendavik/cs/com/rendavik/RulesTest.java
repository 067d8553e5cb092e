/*
 * Checks three utility rules. isShowBulletin shows a bulletin only when the registration time lies
 * between its start and end, and an empty bound is open. readChannelId takes the channel from a
 * META-INF/mtchannel_ entry in the APK and otherwise gives "test". SharedPreferenceUtil refuses
 * value types it doesn't store, and refuses a null default.
 */
package rendavik.cs.com.rendavik;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;
import rendavik.cs.com.rendavik.util.TTChannelUtils;

import static org.junit.Assert.*;
import static rendavik.cs.com.rendavik.util.DateCompareUtil.isShowBulletin;

public class RulesTest extends AppTest {

    /**
     * Writes a temporary zip holding one empty entry with the given name; only the entry's name
     * matters to these checks.
     */
    private static String apkWith(String entry) throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry(entry));
        }
        return apk.getPath();
    }

    @Test
    public void bulletinShowsOnlyForRegistrationsWithinItsBounds() {
        String reg = "2024-03-10 10:00:00";
        // Bounds are inclusive: a registration equal to the end, or to the start below, counts as
        // inside.
        assertTrue(isShowBulletin("", reg, reg));
        assertFalse(isShowBulletin("", "2024-03-09 10:00:00", reg));
        // The end 11:00 is before the 12:30 registration, so the bulletin is not shown.
        assertFalse(isShowBulletin("", "2024-03-10 11:00:00", "2024-03-10 12:30:00"));
        assertTrue(isShowBulletin("2024-03-09 10:00:00", "", reg));
        assertTrue(isShowBulletin(reg, "", reg));
        assertTrue(isShowBulletin("2024-03-01 00:00:00", "2024-03-31 23:59:59", reg));
        assertFalse(isShowBulletin("2024-03-11 00:00:00", "2024-03-31 23:59:59", reg));
        assertFalse(isShowBulletin("2024-03-01 00:00:00", "2024-03-09 23:59:59", reg));
    }

    @Test
    public void channelComesFromTheMtchannelEntryElseTest() throws Exception {
        // sourceDir is shared application state, so it is restored in finally.
        String sourceDir = app.getApplicationInfo().sourceDir;
        try {
            app.getApplicationInfo().sourceDir = apkWith("META-INF/mtchannel_ab_c");
            // The channel is everything after mtchannel_, so mtchannel_ab_c gives ab_c with its
            // underscore kept.
            assertEquals("ab_c", TTChannelUtils.readChannelId(app));
            app.getApplicationInfo().sourceDir = apkWith("META-INF/MANIFEST.MF");
            assertEquals("test", TTChannelUtils.readChannelId(app));
        } finally {
            app.getApplicationInfo().sourceDir = sourceDir;
        }
    }

    @Test
    public void preferencesRefuseOtherTypes() {
        assertThrows(IllegalArgumentException.class, () -> SharedPreferenceUtil.savePreference(app, "k", 1.5d));
        assertThrows(IllegalArgumentException.class, () -> SharedPreferenceUtil.savePreference(app, "k", new Object()));
        assertThrows(IllegalArgumentException.class, () -> SharedPreferenceUtil.getPreference(app, "k", null));
    }
}
