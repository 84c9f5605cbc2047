package com.dh.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
        requestWindowFeature(1);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contextRef = new WeakReference<>(context);
        Context ctx = contextRef.get();
        // The layout is always built on a UI path. With an Activity, runOnUiThread runs it at once
        // if already on that thread, so a(ctx) may finish before the constructor returns.
        // Otherwise it is posted and runs later.
        if(ctx instanceof Activity){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DHLoadingDialog.this.a(ctx);
                }
            });
        } else {
            DHFramework.MAINLOOP_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    DHLoadingDialog.this.a(ctx);
                }
            });
        }
    }

    // Builds the dialog's layout for the given context.
    private native void a(Context context);

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5
     * = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public native void showDialog();

    public native void dismissDialog();

    final native void a();

    /**
     * Requires instance to be set. It then clears it so the next caller gets a new dialog.
     */
    final void dismissAndClear() {
        instance.dismiss();
        instance = null;
    }
}
