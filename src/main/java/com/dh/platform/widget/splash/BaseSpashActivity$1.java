package com.dh.platform.widget.splash;

import android.content.DialogInterface;

/**
 * Dialog button handler that holds the activity for the native onClick.
 */
class BaseSpashActivity$1 implements DialogInterface.OnClickListener {
    final BaseSpashActivity baseSpashActivity;

    BaseSpashActivity$1(BaseSpashActivity activity) {
        baseSpashActivity = activity;
    }

    public native void onClick(final DialogInterface dialog, final int which);
}
