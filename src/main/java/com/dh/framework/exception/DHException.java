package com.dh.framework.exception;

import android.content.Context;

import com.dh.logsdk.log.Log;

public class DHException extends Exception implements Thread.UncaughtExceptionHandler
{
    private static final long serialVersionUID = -9122351267332694076L;

    public DHException()
    {
        this("DHException: ", null);
    }

    public DHException(String detailMessage)
    {
        this(detailMessage, null);
    }

    public DHException(Throwable throwable)
    {
        this("DHException: ", throwable);
    }

    public DHException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    /**
     * Logs the cause when there is one, otherwise this exception itself.
     */
    public void log()
    {
        Log.e(getMessage(), getCause() == null ? this : getCause());
    }

    public void logPrivacy()
    {
        Log.e(getMessage(), getCause() == null ? this : getCause());
    }

    private native String a(Context ctx, Throwable throwable);

    /**
     * Returns false only for a null throwable.
     */
    private boolean handleUncaught(Throwable ex)
    {
        boolean flag = true;
        if (ex == null)
        {
            flag = false;
        }
        else
        {
            Log.setError(true);
            Log.e(null, ex);
            android.util.Log.e("DHUnion", "uncaughtException:", ex);
        }
        return flag;
    }

    /**
     * Read when this object is constructed, so it holds the handler that was the default before
     * this one is installed.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Every non-null throwable stops here; the earlier handler receives only a null one.
        if (!handleUncaught(ex) && defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
