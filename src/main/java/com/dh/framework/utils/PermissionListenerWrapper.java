/*
 * Forwards permission dialog callbacks to the caller's listener; on grant it first clears
 * DHPermissionUtils.isChecking so that hasBasicPermission can open a dialog again. onGranted needs
 * a non-null listener, while onShow skips a null one.
 */
package com.dh.framework.utils;

import com.dh.framework.widget.DHPermissionDialog;

class PermissionListenerWrapper implements DHPermissionDialog.IPermissionListener {

    private final DHPermissionDialog.IPermissionListener permissionListener;

    PermissionListenerWrapper(DHPermissionDialog.IPermissionListener listener){
        this.permissionListener = listener;
    }

    @Override
    public void onGranted() {
        DHPermissionUtils.isChecking = false;
        permissionListener.onGranted();

    }

    @Override
    public void onShow() {
        if (permissionListener != null) {
            permissionListener.onShow();
        }

    }
}
