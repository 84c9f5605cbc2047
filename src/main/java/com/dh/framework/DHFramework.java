/*
 * Holds the SDK-wide singleton that loads the app's meta-data bundle and, on first use, sets up
 * the logging handlers and the crash handler. Callers get the config through getConf(ctx), which
 * keeps the first context it sees for getContext() and reloads the meta-data on every call. The
 * log setup runs only once. The static main-looper handler is there for SDK code that posts work
 * onto the UI thread.
 */
package com.dh.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.log.DHLogBaseInfo;
import com.dh.log.DHLogInit;
import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.error.DHErrorBaseInfo;
import com.dh.log.error.DHErrorHandler;
import com.dh.log.game.DHGameBaseInfo;
import com.dh.log.game.DHGameHandler;
import com.dh.log.server.DHServerHandler;
import com.dh.log.union.DHUnionHandler;
import com.dh.logsdk.log.Log;
import com.dh.server.DHUrl;

import java.io.File;

public final class DHFramework
{
    public static final String SDK_NAME = "framework";
    public static final String SDK_VERSION = "1.7.5.7";
    public static final float VERSION = 1.757F;

    /**
     * Posted Runnables run as usual. A plain message reaches MainCallback, which returns true and
     * so consumes it without handleMessage being called.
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
        /**
         * Replaced on every initMetaData call; null or empty means no settings were found.
         */
        public Bundle DATA = null;
        /**
         * Guards initLog so the crash handler is installed once. A second DHException would
         * capture the first as its earlier handler, and each crash would then be logged twice.
         */
        boolean logInitialized = false;
        private DHConfig()
        {
        }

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

        public boolean isInit()
        {
            return DATA != null && !DATA.isEmpty();
        }

        @Override
        public String toString()
        {
            // Also writes the bundle to the debug log as a side effect of building the string.
            String str = String.valueOf(DATA);
            Log.d(str);
            return str;
        }

        /**
         * The SDK log prints only when the setting "dh_debug" is true. The SDK logs are set up:
         * errors (401) and game events (101) to the log endpoint, kept in a file while it can't be
         * reached; union logs (1) to the log endpoint; local logs (301) and crashes into files.
         */
        public void initLog(Context ctx)
        {
            boolean debug = DATA != null && DATA.getBoolean("dh_debug", false);
            Log.setDebug(debug);
            String url = DHUrl.host(ctx, DHUrl.logUrl(ctx));
            String dir = new File(ctx.getFilesDir(), "dh_log").getPath();
            // Each of the four handlers gets its own logger with the same endpoint and file
            // folder. The error and game handlers get their own base-info classes, and the rest
            // get the plain one.
            DHBaseHandler[] handlers = {new DHErrorHandler(), new DHUnionHandler(), new DHServerHandler(), new DHGameHandler()};
            for (DHBaseHandler handler : handlers)
            {
                DHLogInit.builder().context(ctx.getApplicationContext()).tag(handler.tag()).url(url).fileDirectory(dir)
                        .loggerType(debug ? DHLogInit.LoggerType.DEBUG : DHLogInit.LoggerType.RELEASE)
                        .errorHandle(DHLogInit.ErrorHandle.SAVE_LOCAL | DHLogInit.ErrorHandle.SAVE_AUTO_SERVER)
                        .baseInfo(handler instanceof DHErrorHandler ? DHErrorBaseInfo.class
                                : handler instanceof DHGameHandler ? DHGameBaseInfo.class : DHLogBaseInfo.class)
                        .register(handler).build();
            }
            // DHException keeps the handler that was the default when it was built, so crashes are
            // logged here and then passed on.
            Thread.setDefaultUncaughtExceptionHandler(new DHException());
        }
    }

    public static DHFramework getInstance()
    {
        return instance;
    }

    private Context mContext = null;

    public DHConfig getConf(Context ctx)
    {
        // Only the first context is kept, so getContext returns it even when later calls pass
        // another.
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
