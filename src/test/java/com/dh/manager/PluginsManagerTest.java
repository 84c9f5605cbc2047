package com.dh.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dh.callback.IDHUnionSDKCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginsManagerTest {

    @Test
    public void routedCallAnswersItsCallbackOnceAndUnknownPluginFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        RouterManager.router(app, "pay", "main", new JSONObject().put("proId", "p1"),
                (requestCode, resultCode, data) -> results.add(requestCode + "," + resultCode + "," + data));

        Intent intent = shadowOf(app).getNextStartedActivity();
        // The start comes from the Application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Uri uri = intent.getData();
        assertEquals("dh", uri.getScheme());
        assertEquals("plugin", uri.getHost());
        assertEquals("/pay", uri.getPath());
        JSONObject param = new JSONObject(uri.getQueryParameter("param"));
        assertEquals("{\"proId\":\"p1\"}", param.getString("params"));
        String answer = "{\"requestCode\":2,\"resultCode\":0,\"data\":\"paid\"}";
        // The same answer is delivered twice and the list must hold it once, so a sessionId
        // answers its callback one time only.
        CallBackManager.receiverCallback(param.getString("sessionId"), answer);
        CallBackManager.receiverCallback(param.getString("sessionId"), answer);
        assertEquals("[2,0,paid]", results.toString());

        // With a null context, the unknown unionsdk_type must still reach onFailure, with errorNo
        // -1.
        PluginsManager.dispatchPlugin(null, "{\"plugin_type\":\"union\",\"unionsdk_type\":\"nosuch\"}", new IDHUnionSDKCallback() {
            @Override
            public void onSDKResult(int requestCode, int resultCode, HashMap<String, String> params) {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                results.add(errorNo + " " + strMsg);
            }
        });
        assertEquals(2, results.size());
        assertTrue(results.get(1), results.get(1).startsWith("-1 "));
    }
}
