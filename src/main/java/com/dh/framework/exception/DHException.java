/*
 * Serves both as the SDK's checked exception and as the process-wide handler for uncaught
 * throwables. As a handler it logs each crash to the debug log, to the server log handler and to
 * logcat. It then hands the crash to whatever default handler existed when this instance was
 * built.
 */
package com.dh.framework.exception;

import android.content.Context;

import com.dh.log.DHLogger;
import com.dh.log.server.DHServerHandler;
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

    public void log()
    {
        // Logs the cause when there is one, else this exception itself, so the stack trace points
        // at the underlying failure.
        Log.e(getMessage(), getCause() == null ? this : getCause());
    }

    public void logPrivacy()
    {
        Log.e(getMessage(), getCause() == null ? this : getCause());
    }

    // crash text: device and app facts, then the stack trace
    private String crashReport(Context ctx, Throwable throwable)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(System.currentTimeMillis()).append('\n');
        sb.append("brand=").append(android.os.Build.BRAND).append(" model=").append(android.os.Build.MODEL)
                .append(" sdk=").append(android.os.Build.VERSION.SDK_INT).append('\n');
        // Package and version lines are written only when a context is given. handleUncaught
        // passes null, so its report holds only the time, the device line and the stack trace.
        if (ctx != null)
        {
            sb.append("package=").append(ctx.getPackageName()).append('\n');
            try
            {
                android.content.pm.PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                sb.append("versionName=").append(info.versionName).append(" versionCode=").append(info.versionCode).append('\n');
            }
            catch (android.content.pm.PackageManager.NameNotFoundException e)
            {
                // no version facts
            }
        }
        java.io.StringWriter writer = new java.io.StringWriter();
        if (throwable != null)
        {
            throwable.printStackTrace(new java.io.PrintWriter(writer));
        }
        sb.append(writer);
        return sb.toString();
    }

    /**
     * Logs a non-null throwable; returns false only for a null one.
     */
    private boolean handleUncaught(Throwable ex)
    {
        boolean handled = true;
        if (ex == null)
        {
            handled = false;
        }
        else
        {
            Log.setError(true);
            Log.e(null, ex);
            // The report goes to the logger registered under the server handler's tag in
            // DHFramework.initLog.
            DHLogger.e("crash", DHServerHandler.TAG, crashReport(null, ex));
            android.util.Log.e("DHUnion", "uncaughtException:", ex);
        }
        return handled;
    }

    /**
     * Read once when the instance is built. Installing this object as the default later does not
     * change it, which keeps uncaughtException from calling itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // The throwable is logged, then the earlier handler still ends the process as usual.
        handleUncaught(ex);
        // With no earlier handler, nothing more happens here after logging.
        if (defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
