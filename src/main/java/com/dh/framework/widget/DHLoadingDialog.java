package com.dh.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.dh.framework.DHFramework;

import java.lang.ref.WeakReference;

public class DHLoadingDialog extends Dialog {
    private ProgressBar progressBar;
    private WeakReference<Context> contextRef;
    private static volatile DHLoadingDialog instance;

    public DHLoadingDialog(Context context) {
        super(context);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before any content is set, or
        // the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contextRef = new WeakReference<>(context);
        Context ctx = contextRef.get();
        // The layout is always built on a UI path. With an Activity, runOnUiThread runs it at once
        // if already on that thread, so initView(ctx) may finish before the constructor returns.
        // Otherwise it is posted and runs later.
        if(ctx instanceof Activity){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DHLoadingDialog.this.initView(ctx);
                }
            });
        } else {
            DHFramework.MAINLOOP_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    DHLoadingDialog.this.initView(ctx);
                }
            });
        }
    }

    // Builds the dialog's layout for the given context.
    private void initView(Context context) {
        progressBar = new ProgressBar(context);
        int size = dip2px(context, 48);
        setContentView(progressBar, new ViewGroup.LayoutParams(size, size));
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5
     * = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows the spinner on the UI thread; callable from any thread.
     */
    public void showDialog() {
        instance = this;
        Context ctx = contextRef.get();
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(new ShowProgressTask(this));
        } else {
            DHFramework.MAINLOOP_HANDLER.post(new ShowProgressTask(this));
        }
    }

    /**
     * Dismisses the shown spinner on the UI thread; callable from any thread.
     */
    public void dismissDialog() {
        Context ctx = contextRef.get();
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(new DismissTask(this));
        } else {
            DHFramework.MAINLOOP_HANDLER.post(new DismissTask(this));
        }
    }

    final void showUnlessFinishing() {
        Context ctx = contextRef.get();
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        show();
    }

    /**
     * Dismisses the shared instance, if any, and clears it so the next caller gets a new dialog.
     */
    final void dismissAndClear() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }
}
