/*
 * Tests how InitManager runs CacheManager observers according to their init type, and how
 * CacheManager looks up string settings. Recorder notes the context and thread of each init call
 * and counts down a latch, so the test can wait for a run on another thread. The first test clears
 * InitManager's static context by reflection and then registers observers of each type around
 * InitManager.init. The second test writes a key to the metadata and then to the cache, reading it
 * back after each step.
 */
package com.dh.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHMetaDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {

    static class Recorder implements CacheManager.Observer {
        final int type;
        final List<Context> runs = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        volatile Thread thread;

        Recorder(int type) {
            this.type = type;
        }

        @Override
        public void init(Context context) {
            thread = Thread.currentThread();
            runs.add(context);
            latch.countDown();
        }

        @Override
        public int initType() {
            return type;
        }
    }

    static class OnceRecorder extends Recorder {
        OnceRecorder() {
            super(InitManager.ONCE_INIT);
        }
    }

    @Test
    public void observersStartByInitTypeAndWaitForInit() throws Exception {
        // With the static context cleared, a NOW_INIT observer registered now must not run until
        // init is called.
        Field context = InitManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is static, so it is written with a null target.
        context.set(null, null);
        Context app = RuntimeEnvironment.getApplication();

        Recorder early = new Recorder(InitManager.NOW_INIT);
        CacheManager.registerObserver(early);
        assertEquals(0, early.runs.size());
        InitManager.init(app, Collections.<String>emptyList());
        assertEquals(Collections.singletonList(app), early.runs);

        Recorder delayed = new Recorder(InitManager.DELAY_INIT);
        CacheManager.registerObserver(delayed);
        // 9000 ms of looper time is not enough and a further 1000 ms is, so a DELAY_INIT observer
        // runs between 9 and 10 seconds of looper time after init and registration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(0, delayed.runs.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, delayed.runs.size());

        Recorder async = new Recorder(InitManager.ASYNC_INIT);
        CacheManager.registerObserver(async);
        // The ASYNC_INIT run happens off the test thread; the latch waits up to 5 s, and its
        // return value is ignored, leaving a timeout to surface in the size assertion.
        async.latch.await(5, TimeUnit.SECONDS);
        assertEquals(1, async.runs.size());
        assertNotSame(Thread.currentThread(), async.thread);

        OnceRecorder once1 = new OnceRecorder();
        OnceRecorder once2 = new OnceRecorder();
        CacheManager.registerObserver(once1);
        CacheManager.registerObserver(once2);
        // Of two ONCE_INIT observers only the first registered runs, synchronously on the
        // registering thread.
        assertEquals(1, once1.runs.size() + once2.runs.size());
        assertSame(Thread.currentThread(), once1.thread);
    }

    @Test
    public void cacheReadsPreferencesThenMetaData() {
        Context app = RuntimeEnvironment.getApplication();
        DHFramework.getInstance().getConf(app);
        // The nanoTime suffix gives a key no earlier run has set, so the first read returns the
        // empty default.
        String key = "dh_test_appId_" + System.nanoTime();
        assertEquals("", CacheManager.getString(key));
        DHMetaDataUtils.putString(app, key, "1001");
        // A value in the metadata reaches CacheManager with nothing put yet, and a later put takes
        // priority over it.
        assertEquals("1001", CacheManager.getString(key));
        assertEquals("1001", DHFramework.getInstance().getConf(app).DATA.getString(key));
        CacheManager.put(key, "2002");
        assertEquals("2002", CacheManager.getString(key));
    }
}
