package com.dh.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.logsdk.log.Log;

public final class DHFramework
{
    public static final String SDK_NAME = "framework";
    public static final String SDK_VERSION = "1.7.5.7";
    public static final float VERSION = 1.757F;

    /**
     * The callback returns true, so plain messages are consumed without effect; posted Runnables
     * still run on the main thread.
     */
    public static final Handler MAINLOOP_HANDLER = new Handler(Looper.getMainLooper(), new MainCallback());
    private static final DHFramework instance = new DHFramework();
    private final DHConfig config = new DHConfig();

    private DHFramework()
    {
    }

    private static class MainCallback implements Handler.Callback
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            return true;
        }
    }

    public class DHConfig
    {
        public Bundle DATA = null;
        boolean logInitialized = false;
        private DHConfig()
        {
        }

        /**
         * Metadata is re-read on every call, but logging is set up only once per config.
         */
        public void initConf(Context ctx)
        {
            initMetaData(ctx);
            if (!logInitialized)
            {
                initLog(ctx);
                logInitialized = true;
            }
        }

        public boolean initMetaData(Context ctx)
        {
            DATA = DHMetaDataUtils.getMetaData(ctx);
            return isInit();
        }

        /**
         * False both when no metadata was read and when the bundle is empty.
         */
        public boolean isInit()
        {
            return DATA != null && !DATA.isEmpty();
        }

        @Override
        public String toString()
        {
            String str = DATA.toString();
            Log.d(str);
            return str;
        }

        public native void initLog(Context ctx);
    }

    public static DHFramework getInstance()
    {
        return instance;
    }

    private Context mContext = null;

    /**
     * Only the first non-null context is kept, but configuration is re-read from whichever context
     * is passed.
     */
    public DHConfig getConf(Context ctx)
    {
        if (mContext == null)
        {
            mContext = ctx;
        }
        this.config.initConf(ctx);
        return config;
    }

    public Context getContext()
    {
        return this.mContext;
    }
}
