/*
 * Checks that the push calls the game script makes through AppActivity's static methods reach the
 * vendor PushClient, that a delivered message becomes a notification, and that delivery stops once
 * push is closed. The test starts the game, sets alias and tags, removes one tag and idles the
 * main looper. It reads the vendor's state, then delivers messages before and after closePush.
 */
package com.dh.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import push.vendor.PushClient;

@RunWith(RobolectricTestRunner.class)
public class DHPushTest {

    @Test
    public void scriptCallsReachTheVendorAndADeliveredMessageIsNotifiedUntilPushIsClosed() throws Exception {
        // The game must be running before the static script entry points are called.
        AppActivityTest.startGame();
        PushClient vendor = PushClient.getInstance();
        AppActivity.startPush();
        AppActivity.setAlias("md5-of-uid");
        // Tags "vip,cn" are set and "cn" is then deleted, so only [vip] remains.
        AppActivity.setTags("vip,cn");
        AppActivity.delTags("cn");
        // Runs whatever the calls queued on the main looper before the vendor's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("md5-of-uid", vendor.getAlias());
        assertEquals("[vip]", vendor.getTags().toString());

        // deliver answers true when the message was accepted, and exactly one notification shows
        // its text.
        assertTrue(vendor.deliver("m1", "Gift", "A gift is waiting", "login reward"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("A gift is waiting", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        AppActivity.closePush();
        shadowOf(Looper.getMainLooper()).idle();
        // After closePush, deliver answers false.
        assertFalse(vendor.deliver("m2", "Late", "not shown", ""));
    }
}
