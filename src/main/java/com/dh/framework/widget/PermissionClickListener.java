package com.dh.framework.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Keeps the owning DHPermissionDialog so onClick can act on it.
 */
class PermissionClickListener implements DialogInterface.OnClickListener {
    final DHPermissionDialog dialog;
    PermissionClickListener(DHPermissionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Opens the app's page in the system settings, where the permissions can be switched on; the
     * dialog checks them again when the player comes back.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Activity activity = dialog.getActivity();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        dialog.inSettings = true;
        activity.startActivity(intent);
    }
}
