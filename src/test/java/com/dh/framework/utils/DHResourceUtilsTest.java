/*
 * Checks DHResourceUtils name lookups against the app's generated R class, including the 0 and
 * empty-string answers for missing names. It also checks an order JSON round trip through DES
 * encryption keyed by the order id, a file under the app's files directory, and deletion.
 */
package com.dh.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DHResourceUtilsTest {

    @Test
    public void resourcesAreFoundByName() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.dh_err_no_connection, DHResourceUtils.getStringId("dh_err_no_connection", app));
        assertEquals(app.getString(R.string.dh_err_no_connection), DHResourceUtils.getString("dh_err_no_connection", app));
        assertEquals(0, DHResourceUtils.getId("dh_no_such_view", app));
        assertEquals("", DHResourceUtils.getString("dh_no_such_text", app));
    }

    @Test
    public void desOrderFileRoundTrip() {
        Context app = RuntimeEnvironment.getApplication();
        String dhorder = "2026121700001";
        String json = "{\"dhorder\":\"" + dhorder + "\",\"price\":\"6.48\",\"memo\":\"\u8ba2\u5355\"}";
        // The order id is the DES key for both encryption and decryption, so the same id must be
        // passed to each.
        String cipher = DHDESUtils.encryptDES(json, dhorder);
        assertNotEquals(json, cipher);
        String path = new File(app.getFilesDir(), "orders/" + dhorder + ".txt").getAbsolutePath();
        DHFileUtils.writeStringToFile(cipher, path, false);
        assertEquals(json, DHDESUtils.decryptDES(DHFileUtils.readFile(path), dhorder));
        DHFileUtils.deleteFile(path);
        // Once the file is gone, readFile returns null rather than an empty string.
        assertEquals(null, DHFileUtils.readFile(path));
    }
}
