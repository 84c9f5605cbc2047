/*
 * Checks under Robolectric that the DHAd singleton answers "ad is not ready" when no channel is
 * chosen and DHAd2topon holds no ad object. Each answer is recorded as a
 * "requestCode,resultCode,data" string in answers.
 */
package com.dh.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dh.ad.channel.topon.DHAd2topon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHAdTest {

    private final List<String> answers = new ArrayList<>();

    private void answer(int requestCode, int resultCode, String data) {
        answers.add(requestCode + "," + resultCode + "," + data);
    }

    @Test
    public void anAdAskedForOrPlayedBeforeInitAnswersNotReady() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHAd ad = DHAd.getInstance();
        // as before the SDK's init: no channel chosen, and the TopOn channel has made no ad yet
        ad.onDestroy(activity);
        // Empties the private adTopon field of the DHAd2topon singleton by reflection, so that
        // channel holds no ad object.
        Field adTopon = DHAd2topon.class.getDeclaredField("adTopon");
        adTopon.setAccessible(true);
        adTopon.set(DHAd2topon.getInstance(), null);

        // Two calls go out, yet the assertion below requires exactly one recorded answer, with
        // request code 5 and result code 1.
        ad.couldPlayAd(activity, "rv1", 1, this::answer);
        ad.playAd(activity, "rv1", 1, this::answer);
        // Drains the main looper so answers posted to it reach the list before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[5,1,ad is not ready]", answers.toString());
    }
}
