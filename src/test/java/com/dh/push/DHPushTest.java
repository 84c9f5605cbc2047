package com.dh.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import push.vendor.PushClient;

@RunWith(RobolectricTestRunner.class)
public class DHPushTest {

    @Test
    public void startAliasTagsReachTheProviderAndAMessageIsHandedOnUntilPushIsClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        DHPush push = DHPush.getInstance();
        push.init(activity, (requestCode, resultCode, data) -> answers.add(requestCode + "," + resultCode + "," + data));
        push.startPush(activity);
        push.setAlias(activity, "md5-of-uid", null);
        push.setTags(activity, new ArrayList<>(Arrays.asList("vip", "cn")), null);
        push.delTags(activity, new ArrayList<>(Arrays.asList("cn")));

        PushClient vendor = PushClient.getInstance();
        assertEquals("md5-of-uid", vendor.getAlias());
        assertEquals("[vip]", vendor.getTags().toString());

        assertTrue(vendor.deliver("m1", "Gift", "A gift is waiting", "login reward"));
        String message = answers.get(answers.size() - 1);
        assertTrue(message, message.startsWith(PushProvider.PUSH_MESSAGE + ",0,") && message.contains("\"title\":\"Gift\""));

        push.closePush(activity);
        assertFalse(vendor.deliver("m2", "Late", "not shown", ""));
    }
}
