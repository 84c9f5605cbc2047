/*
 * Handles the exit button of the permission alerts. The alert and the permission fragment close,
 * then the activity is finished and the process killed.
 */
package com.dh.framework.widget;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnClickListener  {
    final DHPermissionDialog dialog;
    PermissionDismissListener(DHPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.dismissDialog();
        dialog.exitApplication(dialog.getActivity());
    }
}
