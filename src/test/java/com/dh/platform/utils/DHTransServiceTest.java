/*
 * Checks that DHTransService resends saved, unconfirmed payment orders to the pay-verify URL and
 * deletes each order the server confirms. The test gives the SDK helper an activity and stores a
 * port address whose payurl points at the test server. It saves one order for a real GameServer
 * account and one for an unknown account, then runs the service's query-and-consume action once on
 * the test thread. Only the confirmed order should disappear from TransDatabase.
 */
package com.dh.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dh.DHSDKHelper;
import com.dh.platform.entities.DHTransData;
import com.dh.server.TestServer;
import com.dh.server.entities.DHPortAddress;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DHTransServiceTest {

    /** A paid order whose confirmation was lost: the store's receipt travels as sdkmemo. */
    private DHTransData order(String userid) {
        // Both orders share the product gem60 at price 600 and differ only in their user id.
        DHTransData data = new DHTransData();
        data.setUserid(userid);
        data.setProid("gem60");
        data.setPrice("600");
        data.setSdkmemo("{\"signture\":\"sig\",\"signtureData\":\"{}\"}");
        return data;
    }

    @Test
    public void savedOrderIsResentAndRemovedOnceTheServerConfirmsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets mActivity inside DHSDKHelper's entry object by reflection, so code that reads the
        // helper's activity finds this one without running SDK init.
        Field entry = DHSDKHelper.class.getDeclaredField("entry");
        entry.setAccessible(true);
        Field sdkActivity = entry.getType().getDeclaredField("mActivity");
        sdkActivity.setAccessible(true);
        sdkActivity.set(entry.get(DHSDKHelper.getInstance()), activity);
        // TestServer.point returns the server's base URL; the resend goes to base + "/pay/verify"
        // once the port address is saved.
        String base = TestServer.point(activity);
        DHPortAddress ports = new DHPortAddress();
        ports.payurl = base + "/pay/verify";
        ports.savePortAddress(activity);
        // Creates a real account on GameServer and uses its accountid as the order's user.
        String player = String.valueOf(GameServer.session("lost order player", "pwd", "1", "device").get("accountid"));

        TransDatabase db = TransDatabase.getInstance(activity);
        db.saveTransData(order(player));
        db.saveTransData(order("no such account"));
        // Both rows are stored before the service runs.
        assertEquals(2, db.findAllTransData().size());

        // The service is created through Robolectric, and onHandleIntent is then called directly,
        // so the resend starts on the test thread.
        DHTransService service = Robolectric.buildService(DHTransService.class,
                new Intent(DHTransService.ACTION_QUERY_AND_CONSUME)).create().get();
        service.onHandleIntent(new Intent(DHTransService.ACTION_QUERY_AND_CONSUME));
        // Waits until exactly one row is left, meaning one order was confirmed and deleted.
        TestServer.await(() -> db.findAllTransData().size() == 1);
        // The server recorded the player's order as paid.
        assertTrue(GameServer.ORDERS.values().stream().anyMatch(o -> player.equals(o.get("userid")) && "paid".equals(o.get("status"))));
        // the order the server did not confirm stays for the next resend
        assertEquals(1, db.findAllTransData().size());
        assertEquals("no such account", db.findAllTransData().get(0).getUserid());
    }
}
