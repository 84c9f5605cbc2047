/*
 * Checks, under the app's manifest package, that priceFenToYuan divides by 100 (648 becomes 6.48)
 * and that isUrl accepts an https address but not an ftp one.
 */
package com.dh.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHTextUtilsTest {

    @Test
    public void pricesAndUrlsUnderTheAppsManifest() {
        assertEquals("org.cocos2dx.javascript", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(6.48f, DHTextUtils.priceFenToYuan(648), 0.001f);
        assertTrue(DHTextUtils.isUrl("https://127.0.0.1/x"));
        assertFalse(DHTextUtils.isUrl("ftp://x"));
    }
}
