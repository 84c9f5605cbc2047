/*
 * Drives the DHPlatform singleton through init, login, pay and exit with the probe channel named
 * in the settings, and checks the refusals before init and for a channel with no class. Each
 * callback answer is stored as code,result,data in results, and idle() drains the main looper so
 * that posted answers arrive before the checks. setUp and tearDown both call reset, with probe and
 * dhunion respectively.
 */
package com.dh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.platform.channel.probe.DHPlatform2probe;
import com.dh.platform.utils.PlatformPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHPlatformTest {
    private Activity activity;
    private final DHPlatform platform = DHPlatform.getInstance();
    private final List<String> results = new ArrayList<>();
    private final IDHSDKCallback callback = (code, re, data) -> results.add(code + "," + re + "," + data);

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reset(activity, "probe");
    }

    @After
    public void tearDown() throws Exception {
        reset(activity, "dhunion");
    }

    /**
     * Names the channel in the settings and detaches the union, as before the SDK starts, with no
     * saved login; the channel tests start from here too.
     */
    public static void reset(Context context, String channel) throws Exception {
        DHMetaDataUtils.putString(context, "platform_name", channel);
        DHPlatform.getInstance().platformUnion = null;
        Field initialized = DHPlatform.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // initialized is static, so it is written with a null target.
        initialized.setBoolean(null, false);
        // Saving an empty login result makes the next test start signed out.
        PlatformPrefs.saveLoginResult(context, "");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginPayAndExitReachTheUnionTheSettingsName() {
        platform.init(activity, callback);
        idle();
        // init picked the union class from the platform_name setting, here probe.
        assertTrue(platform.platformUnion instanceof DHPlatform2probe);

        platform.login(activity, callback);
        idle();
        assertTrue(platform.getSDKCfg().isLogin());

        platform.pay(activity, "{\"uid\":\"7\",\"proId\":\"gem60\",\"price\":\"600\",\"proNum\":\"1\"}", callback);
        idle();

        platform.exit(activity, callback);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The exit answer in the list below follows the click on the dialog's positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("[0,0,init, 1,0,{\"accountid\":\"7\",\"token\":\"tk\"}, 2,0,gem60:600, 3,0,exit game]",
                results.toString());
    }

    @Test
    public void callsAreRefusedBeforeInitAndWithoutAChannelClass() throws Exception {
        platform.login(activity, callback);
        idle();
        assertEquals("[1,1,sdk not init]", results.toString());
        // A refused login leaves the SDK configuration signed out.
        assertTrue(!platform.getSDKCfg().isLogin());

        reset(activity, "nosuch");
        // PlatformPrefs finds no union for nosuch, so init answers 0,1 and leaves platformUnion
        // null.
        assertNull(PlatformPrefs.getUnion("nosuch"));
        platform.init(activity, callback);
        idle();
        assertNull(platform.platformUnion);
        assertEquals("[1,1,sdk not init, 0,1,no channel union]", results.toString());
    }
}
