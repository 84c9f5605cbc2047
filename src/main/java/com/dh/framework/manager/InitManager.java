/*
 * Starts SDK observers with the application context, each in the way its initType asks. Observers
 * registered before init(context) wait in a pending list. init stores the context, replays them
 * through registerObserver, then asks DHHookUtils to load the given classes. The context, the
 * pending list and the once-set are guarded by the class lock.
 */
package com.dh.framework.manager;

import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHHookUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InitManager
{
    public static final int NOW_INIT = 1001;
    public static final int ONCE_INIT = 1002;
    public static final int DELAY_INIT = 1003;
    public static final int SYNC_INIT = 1004;
    public static final int ASYNC_INIT = 1005;

    /**
     * In milliseconds: DELAY_INIT observers start 10 s after registration.
     */
    private static final int DELAY_TIME = 10000;

    private static Context mContext = null;

    /**
     * Observers registered before init(ctx); they start when init gives the context.
     */
    private static final List<CacheManager.Observer> pending = new ArrayList<CacheManager.Observer>();

    /**
     * Classes of the ONCE_INIT observers that have started.
     */
    private static final Set<String> onceDone = new HashSet<String>();

    public InitManager()
    {

    }

    public static void init(Context context, List<String> classNames)
    {
        List<CacheManager.Observer> waiting;
        synchronized (InitManager.class)
        {
            mContext = context;
            waiting = new ArrayList<CacheManager.Observer>(pending);
            pending.clear();
        }
        // Replayed outside the lock, so the lock is not held while observers run their init.
        for (CacheManager.Observer observer : waiting)
        {
            registerObserver(observer);
        }
        DHHookUtils.loadClass(classNames);
    }

    /**
     * NOW_INIT and SYNC_INIT start the observer on the calling thread, DELAY_INIT after
     * DELAY_TIME ms on the main thread, ASYNC_INIT on a background thread, ONCE_INIT once per
     * observer class.
     */
    public static void registerObserver(final CacheManager.Observer observer)
    {
        if (observer == null)
        {
            return;
        }
        final Context context;
        synchronized (InitManager.class)
        {
            // Checked and read under the lock, so a registration either lands in pending before
            // init copies it or sees the stored context; it cannot fall between the two.
            if (mContext == null)
            {
                pending.add(observer);
                return;
            }
            context = mContext;
        }
        switch (observer.initType())
        {
            case DELAY_INIT:
                DHFramework.MAINLOOP_HANDLER.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        observer.init(context);
                    }
                }, DELAY_TIME);
                break;
            case ASYNC_INIT:
                ExecutorManager.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        observer.init(context);
                    }
                });
                break;
            case ONCE_INIT:
                synchronized (InitManager.class)
                {
                    // Keyed by class name, so a second observer of the same class is skipped even
                    // if it is a different object. add returns false when the name is already
                    // present.
                    if (!onceDone.add(observer.getClass().getName()))
                    {
                        return;
                    }
                }
                observer.init(context);
                break;
            // Any other value, including an unknown one, also runs at once on the calling thread.
            default:
                observer.init(context);
                break;
        }
    }
}
