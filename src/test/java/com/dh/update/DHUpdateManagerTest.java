/*
 * Checks the update prompt at start-up. GameServer registers release 99 for the game's package,
 * and the start-up update check runs. The test waits until the dialog exists and is showing, taps
 * its Update button, and expects the opened intent's data to be GameServer's download address for
 * that package and release.
 */
package com.dh.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dh.server.TestServer;

import gameserver.GameServer;

import org.cocos2dx.javascript.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHUpdateManagerTest {

    @Test
    public void newerReleaseAtStartShowsTheDialogOverTheGameAndUpdateOpensItsUrl() throws Exception {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Registers release "99" for this package on GameServer before the check asks for
        // releases.
        GameServer.RELEASES.put(game.getPackageName(), "99");
        // as the start-up check calls it: with the Application, the SDK holding the game's activity
        DHUpdateManager.updateApp(game.getApplication(), null);
        TestServer.await(() -> DHUpdateManager.dialog != null);
        assertTrue(DHUpdateManager.dialog.isShowing());
        // Drains every activity started so far, so the intent read after the click is the one
        // Update opened.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the overlay permission page, opened once
        }
        find(DHUpdateManager.dialog.getWindow().getDecorView(), "Update").performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(GameServer.baseUrl() + "/download/" + game.getPackageName() + "/99", opened.getDataString());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; returns null
     * when none matches, so the click that follows would throw.
     */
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
