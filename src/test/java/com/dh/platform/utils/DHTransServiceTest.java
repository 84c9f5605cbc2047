package com.dh.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dh.DHSDKHelper;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.platform.entities.DHTransData;
import com.dh.server.entities.DHPortAddress;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DHTransServiceTest {

    private DHTransData order(String dhorder) throws Exception {
        DHTransData data = new DHTransData();
        data.setUserid("7");
        data.setProid("gem60");
        data.setPrice("600");
        JSONObject purchase = new JSONObject().put("productId", "gem60").put("developerPayload", dhorder);
        data.setSdkmemo(URLEncoder.encode(new JSONObject().put("signture", "sig")
                .put("signtureData", purchase.toString()).toString(), "UTF-8"));
        return data;
    }

    @Test
    public void savedOrderIsResentAndRemovedOnceTheServerConfirmsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field entry = DHSDKHelper.class.getDeclaredField("entry");
        entry.setAccessible(true);
        Field sdkActivity = entry.getType().getDeclaredField("mActivity");
        sdkActivity.setAccessible(true);
        sdkActivity.set(entry.get(DHSDKHelper.getInstance()), activity);
        String base = GameServer.start();
        DHMetaDataUtils.putString(activity, "dh_server_url", base);
        DHPortAddress ports = new DHPortAddress();
        ports.payurl = base + "/pay/verify";
        ports.savePortAddress(activity);
        Map<String, Object> known = new ConcurrentHashMap<>();
        known.put("status", "unpaid");
        known.put("remark", "");
        GameServer.ORDERS.put("DH-LOST-1", known);

        TransDatabase db = TransDatabase.getInstance(activity);
        db.saveTransData(order("DH-LOST-1"));
        db.saveTransData(order("DH-UNKNOWN"));
        assertEquals(2, db.u().size());

        DHTransService service = Robolectric.buildService(DHTransService.class,
                new Intent(DHTransService.ACTION_QUERY_AND_CONSUME)).create().get();
        service.onHandleIntent(new Intent(DHTransService.ACTION_QUERY_AND_CONSUME));
        for (int i = 0; i < 100 && !"paid".equals(known.get("status")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < 100 && db.u().size() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("paid", known.get("status"));
        // the unconfirmed order stays for the next resend
        assertEquals(1, db.u().size());
        assertEquals("gem60", db.u().get(0).getProid());
    }
}
