/*
 * Checks the activity's helper classes and static methods: AES-256-CBC without padding and SHA-256
 * against fixed expected bytes, version-4 UUID text, and MIME types by file extension. It also
 * checks device paths and version strings, and that logging follows its switches, read back from
 * Robolectric's ShadowLog.
 */
package lib.smart.frame.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.Log;

import java.math.BigInteger;

import jp.co.talmefen.util.DebugLog;
import jp.co.talmefen.util.DeviceProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest extends LaunchedGame {
    private static byte[] hex(String s) {
        // The "01" prefix keeps leading zero bytes and stops a sign byte from being added;
        // dropping the first byte then removes the prefix. For example, "000102" becomes 01 00 01
        // 02 and then 00 01 02.
        byte[] b = new BigInteger("01" + s, 16).toByteArray();
        return java.util.Arrays.copyOfRange(b, 1, b.length);
    }

    @Test
    public void cryptHashAndUuid() {
        byte[] key = hex("603deb1015ca71be2b73aef0857d77811f352c073b6108d72d9810a30914dff4");
        byte[] iv = hex("000102030405060708090a0b0c0d0e0f");
        byte[] plain = hex("6bc1bee22e409f96e93d7e117393172a");
        byte[] cipher = hex("f58c4c04d6e5f1ba779eabfb5f7bfbd6");
        assertArrayEquals(cipher, Crypt.AES256_CBC_NoPadding_Encrypt(plain, key, iv));
        assertArrayEquals(plain, Crypt.AES256_CBC_NoPadding_Decrypt(cipher, key, iv));
        // Five bytes is not a multiple of the 16-byte block.
        assertEquals("data that is not whole blocks gives nothing", 0, Crypt.AES256_CBC_NoPadding_Encrypt(new byte[5], key, iv).length);

        assertArrayEquals(hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"), Hash.sha256Binary("abc".getBytes()));
        // A null input gives an empty array rather than an exception.
        assertEquals(0, Hash.sha256Binary(null).length);

        // Without dashes, the version digit 4 is the thirteenth of 32 digits; the variant digit is
        // not checked.
        assertTrue(UniqueID.getUUIDVersion4(true).matches("[0-9a-f]{12}4[0-9a-f]{19}"));
        assertTrue(UniqueID.getUUIDVersion4(false).matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
    }

    @Test
    public void mimeTypesAndDevicePaths() {
        assertEquals("image/jpeg", GameActivity.getMIMEType("photos/shot.JPG"));
        assertEquals("application/octet-stream", GameActivity.getMIMEType("README"));
        // A dot only in a folder name is not an extension, and "JPG" shows that extensions match
        // regardless of case.
        assertEquals("application/octet-stream", GameActivity.getMIMEType("v1.2/file"));

        assertEquals(Build.VERSION.RELEASE, GameActivity.getOSVersion());
        assertFalse(GameActivity.getWebViewUserAgent().isEmpty());
        assertEquals(GameActivity.getSDStoragePath(), GameActivity.getExternalStoragePath());
        assertFalse(GameActivity.getExternalStoragePath().isEmpty());
        assertEquals(activity.getApplicationInfo().dataDir, GameActivity.getAppLocalDirPath());
    }

    @Test
    public void loggingFollowsTheSwitches() {
        activity.setLoggingEnabled(true);
        GameLog.debug("GameTag", "shown");
        activity.setLoggingEnabled(false);
        GameLog.debug("GameTag", "hidden");
        GameLog.error("GameTag", "always");

        DebugLog.logDebug("TrackTag", "hidden");
        // Debug output is off before this. The flag is set and a new DebugLog made before output
        // shows, and both steps are undone at the end.
        DeviceProperties.debugEnabled = true;
        new DebugLog();
        DebugLog.logDebug("TrackTag", "shown");
        // The expected log holds no TrackTag error, so this call writes nothing here even with
        // debug on.
        DebugLog.logError("TrackTag", "error stays as loaded");
        DeviceProperties.debugEnabled = false;
        new DebugLog();

        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only tags ending in "Tag" count, so other logging is ignored; any type other than
            // ERROR is written as D/.
            if (item.tag.endsWith("Tag")) logged.append(item.type == Log.ERROR ? "E/" : "D/").append(item.tag).append(':').append(item.msg).append(';');
        }
        assertEquals("D/GameTag:shown;E/GameTag:always;D/TrackTag:shown;", logged.toString());
    }
}
