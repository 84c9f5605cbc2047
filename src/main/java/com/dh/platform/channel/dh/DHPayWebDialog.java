package com.dh.platform.channel.dh;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.dh.platform.widget.WebDialog;

/**
 * The web pay page of one pay method. The page reports its outcome through
 * DHPay.payResult(msg) ("success" when paid); that reaches the callback as result 100.
 */
public class DHPayWebDialog extends WebDialog {
    public static final int PAY_RESULT = 100;

    public static DHPayWebDialog newInstance(String url) {
        DHPayWebDialog dialog = new DHPayWebDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void injectJsInterface(Object object, String name) {
        super.injectJsInterface(object, name);
        super.injectJsInterface(this, "DHPay");
    }

    @JavascriptInterface
    public void payResult(final String msg) {
        Log.d("payResult " + msg);
        DHFramework.MAINLOOP_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onDHSDKResult(2, PAY_RESULT, msg);
                }
            }
        });
    }
}
