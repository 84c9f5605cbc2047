package com.dh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHAdTest {

    private final List<String> answers = new ArrayList<>();

    private void answer(int requestCode, int resultCode, String data) {
        answers.add(requestCode + "," + resultCode + "," + data);
    }

    @Test
    public void adAskedBeforeInitIsNotReadyThenLoadsBecomesReadyAndPlays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHAd ad = DHAd.getInstance();

        ad.playAd(activity, "rv1", 1, this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5,1,ad is not ready", answers.remove(0));

        ad.init(activity, this::answer);
        assertEquals("0,0,topon init", answers.remove(0));
        ad.couldPlayAd(activity, "rv1", 1, this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not loaded yet, so no answer: " + answers, answers.isEmpty());

        ad.couldPlayAd(activity, "rv1", 1, this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25,0,ad is ready", answers.remove(0));

        ad.playAd(activity, "rv1", 1, this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        String played = answers.remove(0);
        assertTrue(played, played.startsWith("5,0,{") && played.contains("\"adChannel\":\"topon\""));
        ad.onDestroy(activity);
    }
}
