package com.dh.framework.widget;

import android.content.DialogInterface;

import com.dh.framework.utils.DHPermissionUtils;

import java.util.ArrayList;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final DHPermissionDialog dialog;
    private final ArrayList permissions;
    PermissionRequestListener(DHPermissionDialog dialog, ArrayList permissions) {
        this.dialog = dialog;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Every element must be a String, or toArray throws ArrayStoreException. The code is
        // PERMISSION_REQUEST_CODE so the result is recognised in onRequestPermissionsResult.
        DHPermissionUtils.requestPermissions(dialog, (String[])permissions.toArray(new String[permissions.size
                ()]), DHPermissionDialog.PERMISSION_REQUEST_CODE);
        dialogInterface.dismiss();
    }
}
