/*
 * Exit button handler for the permission-refused dialog; it ends the app process through
 * BaseSpashActivity.killProcess.
 */
package com.dh.platform.widget.splash;

import android.content.DialogInterface;

class BaseSpashActivity$2 implements DialogInterface.OnClickListener {
    final BaseSpashActivity baseSpashActivity;

    BaseSpashActivity$2(BaseSpashActivity baseSpashActivity) {
        this.baseSpashActivity = baseSpashActivity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        baseSpashActivity.killProcess();
    }
}
