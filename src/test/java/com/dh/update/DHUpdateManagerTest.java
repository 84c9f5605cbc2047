package com.dh.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.server.TestServer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHUpdateManagerTest {

    @Test
    public void newerReleaseShowsTheDialogAndConfirmOpensItsUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = TestServer.point(activity);
        DHMetaDataUtils.putInt(activity, "dh_mode", 0);
        GameServer.RELEASES.put(activity.getPackageName(), "99");
        DHUpdateManager.requestJumpData(activity, null);
        TestServer.await(() -> DHUpdateManager.dialog != null);
        assertTrue(DHUpdateManager.dialog.isShowing());
        find(DHUpdateManager.dialog.getWindow().getDecorView(), "Update").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(base + "/download/" + activity.getPackageName() + "/99", opened.getDataString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
