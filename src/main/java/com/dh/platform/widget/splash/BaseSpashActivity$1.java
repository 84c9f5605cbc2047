package com.dh.platform.widget.splash;

import android.content.DialogInterface;

/**
 * Dialog button handler that asks for the missing permissions again.
 */
class BaseSpashActivity$1 implements DialogInterface.OnClickListener {
    final BaseSpashActivity baseSpashActivity;

    BaseSpashActivity$1(BaseSpashActivity activity) {
        baseSpashActivity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        baseSpashActivity.next();
    }
}
