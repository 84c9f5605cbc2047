/*
 * Feeds DHSDKCallback a series of (request code, result code, data) answers and compares the exact
 * script strings they become, in order. Thirteen answers are sent and eleven scripts are expected,
 * so request codes 6 and 0 add no script here. Codes 23 and 24 both become LinkAccount events with
 * different flag pairs. isInit is asserted true at the end.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Each request code's answer becomes its script event.
 */
@RunWith(RobolectricTestRunner.class)
public class DHSDKCallbackTest {

    @Test
    public void eachRequestCodeReachesItsScriptEvent() throws Exception {
        // Granted so that building AppActivity is not held at the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DHSDKCallback callback = new DHSDKCallback();
        callback.setAppActivity(Robolectric.buildActivity(AppActivity.class).setup().get());
        // Only scripts added after this size are compared.
        int before = Cocos2dxJavascriptJavaBridge.getScripts().size();

        callback.onDHSDKResult(2, 0, "paid");
        callback.onDHSDKResult(4, 1, "no");
        callback.onDHSDKResult(1, 1, "cancelled");
        // Ad data is embedded as an escaped string: {"a":1} appears as "{\"a\":1}" inside the
        // emit.
        callback.onDHSDKResult(5, 0, "{\"a\":1}");
        callback.onDHSDKResult(25, 1, "none");
        // SKU success data is embedded as a raw JSON array, while the failure below (code 2) is
        // embedded as a quoted string.
        callback.onDHSDKResult(20, 0, "[{\"sku\":\"p1\"}]");
        callback.onDHSDKResult(20, 2, "no billing");
        callback.onDHSDKResult(22, 0, "ok");
        callback.onDHSDKResult(31, 1, "no");
        callback.onDHSDKResult(23, 0, "linked");
        callback.onDHSDKResult(24, 0, "info");
        callback.onDHSDKResult(6, 0, "ignored");
        callback.onDHSDKResult(0, 0, "init");
        // Waits until at least 11 new scripts exist; the exact equality below also fails on any
        // extra script.
        AppActivityTest.settle(() -> Cocos2dxJavascriptJavaBridge.getScripts().size() >= before + 11);

        List<String> scripts = Cocos2dxJavascriptJavaBridge.getScripts();
        assertEquals(Arrays.asList(
                "cc.director.emit(\"DH.Pay\", true)",
                "cc.director.emit(\"DH.LoginOut\", false)",
                "cc.director.emit(\"DH.Login\", false, \"cancelled\")",
                "cc.director.emit(\"DH.Ad\", true,\"{\\\"a\\\":1}\")",
                "cc.director.emit(\"DH.AdReady\", false,\"none\")",
                "cc.director.emit(\"DH.Skus\", true, [{\"sku\":\"p1\"}])",
                "cc.director.emit(\"DH.Skus\", false, \"no billing\")",
                "cc.director.emit(\"DH.RealNameAuth\",true,\"ok\")",
                "cc.director.emit(\"DH.CheckRealName\",false,\"no\")",
                "cc.director.emit(\"DH.LinkAccount\", true, false)",
                "cc.director.emit(\"DH.LinkAccount\", false, true)"), scripts.subList(before, scripts.size()));
        assertTrue(callback.isInit);
    }
}
