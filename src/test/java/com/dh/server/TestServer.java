package com.dh.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.update.DHHeartbeatManager;

import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Points the SDK at the game server stand-in and waits for its answers. */
public final class TestServer {

    public static String point(Context context) {
        return point(context, GameServer.start());
    }

    public static String point(Context context, String base) {
        DHFramework.getInstance().getConf(context);
        DHMetaDataUtils.putString(context, "dh_server_url", base);
        DHUrl.clearUrlCahche();
        return base;
    }

    /**
     * A heartbeat thread outlives its test: asleep (interval 60) it keeps isStart set for the next
     * one, and awake it posts to the next test's main looper; tests that start one end it.
     */
    public static void endHeartbeat() throws InterruptedException {
        DHHeartbeatManager.stopHeartbeat();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("dh-heartbeat".equals(t.getName())) {
                t.interrupt();
                t.join(10000);
            }
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
