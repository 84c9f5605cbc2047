package com.dh.framework.manager;

import android.content.Context;

import com.dh.framework.utils.DHHookUtils;

import java.util.List;

public final class InitManager
{
    public static final int NOW_INIT = 1001;
    public static final int ONCE_INIT = 1002;
    public static final int DELAY_INIT = 1003;
    public static final int SYNC_INIT = 1004;
    public static final int ASYNC_INIT = 1005;

    private static final int DELAY_TIME = 10000;

    private static Context mContext = null;

    /**
     * All members are static, so an instance carries no state.
     */
    public InitManager()
    {

    }

    /**
     * Each call replaces the stored context. The class names are passed on to
     * DHHookUtils.loadClass.
     */
    public static void init(Context context, List<String> clss)
    {
        mContext = context;
        DHHookUtils.loadClass(clss);
    }

    public native static void registerObserver(CacheManager.Observer observer);
}
