package com.dh.framework.widget;

import android.content.DialogInterface;

/**
 * Keeps the owning DHPermissionDialog so onClick can act on it.
 */
class PermissionClickListener implements DialogInterface.OnClickListener {
    final DHPermissionDialog dialog;
    PermissionClickListener(DHPermissionDialog d) {
        this.dialog = d;
    }

    @Override
    public native void onClick(DialogInterface dialogInterface, int i);
}
