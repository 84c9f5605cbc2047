package com.dh.platform.channel.dh.ui;

import android.view.View;

import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.constants.PlatformConstants;
import com.dh.platform.utils.PlatformPrefs;

/**
 * Handles the MOL button of one DHOverseaPayDialog: pays through the MOL union, or reports a
 * failure when there is none.
 */
class MolPayClickListener implements View.OnClickListener {
    final DHOverseaPayDialog dialog;

    MolPayClickListener(DHOverseaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.payInfo == null) {
            return;
        }
        IDHPlatformUnion mol = PlatformPrefs.getUnionByChannel(PlatformConstants.MOL_PLATFORM);
        if (mol != null) {
            mol.pay(dialog.mContext, dialog.payInfo, new MolPayCallback(this));
        } else {
            new MolPayCallback(this).onDHSDKResult(2, 1, "mol pay is not available");
        }
    }
}
