/*
 * Checks the floating ball that OverlayManager adds as windows on the application's WindowManager.
 * A tap opens the click listener, and a drag moves the ball without opening anything. A touch
 * outside hides the ball for two seconds, while hide() keeps it hidden. The test counts the views
 * in the shadow WindowManager before and after each step and sends MotionEvents straight to the
 * OverlayTouchView.
 */
package com.dh.platform.widget.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {
    /**
     * The application's WindowManager; its shadow lists every view currently added, which is how
     * shown and hidden states are counted.
     */
    private WindowManager wm;

    // the process singleton may still hold an earlier test's Application and its WindowManager
    @Before
    public void freshManager() throws Exception {
        Field instance = OverlayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Finds the ball's touch view among the added windows; it is null while the ball is hidden.
     */
    private OverlayTouchView touchView() {
        for (View v : windows()) {
            if (v instanceof OverlayTouchView) {
                return (OverlayTouchView) v;
            }
        }
        return null;
    }

    /**
     * Down time and event time are the same instant and meta state is 0; the event goes straight
     * to the view without any real input.
     */
    private void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void ballShowsOpensOnATapHidesOnAnOutsideTouchAndOnHide() {
        // Overlay permission is granted before attach, so the manager can add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        List<String> opened = new ArrayList<>();
        OverlayManager manager = OverlayManager.getInstance(activity);
        manager.setClickListener(activity, v -> opened.add("user centre"));
        // Counts the windows already present, such as the activity's own, so later assertions
        // compare only the overlay's windows.
        int before = windows().size();

        manager.attach(activity);
        // Attaching adds two windows, one of them the touch view.
        assertEquals(before + 2, windows().size());
        touch(touchView(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(touchView(), MotionEvent.ACTION_UP, 5, 5);
        // Down and up at the same point count as a tap, so the listener runs once.
        assertEquals(1, opened.size());

        // a drag moves the ball and opens nothing
        touch(touchView(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(touchView(), MotionEvent.ACTION_MOVE, 205, 105);
        touch(touchView(), MotionEvent.ACTION_UP, 205, 105);
        assertEquals(1, opened.size());
        // The pointer moved 200 px right, from 5 to 205, and the window's x ends at 200.
        assertEquals(200, ((WindowManager.LayoutParams) touchView().getLayoutParams()).x);

        // a touch on the game hides the ball for two seconds
        touch(touchView(), MotionEvent.ACTION_OUTSIDE, 500, 500);
        // Both overlay windows are removed at once.
        assertEquals(before, windows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time both windows are back.
        assertEquals(before + 2, windows().size());

        manager.hide();
        assertEquals(before, windows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later the ball is still gone, so the timed re-show from an outside touch
        // does not undo hide().
        assertEquals(before, windows().size());
    }
}
