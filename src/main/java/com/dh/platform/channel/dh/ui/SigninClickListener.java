/*
 * Handler for the guest sign-in button: on click it looks up the union registered for the guest
 * channel and logs in on the dialog's showing activity.
 */
package com.dh.platform.channel.dh.ui;

import android.app.Activity;
import android.view.View;

import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.utils.PlatformPrefs;

/**
 * The guest button of a DHSigninCrossDialog: signs in through the guest account union.
 */
class SigninClickListener implements View.OnClickListener {
    private static final String GUEST_CHANNEL = "dianhun";
    final DHSigninCrossDialog dialog;

    SigninClickListener(DHSigninCrossDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Activity activity = dialog.getShowActivity();
        IDHPlatformUnion union = PlatformPrefs.getUnionByChannel(GUEST_CHANNEL);
        // With no showing activity the click is ignored and no result is reported.
        if (activity == null) {
            return;
        }
        if (union != null) {
            union.login(activity, new SigninClickCallback(this));
        } else {
            // A missing union is reported as a failed sign-in (1, 1), which SigninClickCallback
            // routes to isForceClose.
            new SigninClickCallback(this).onDHSDKResult(1, 1, "no login union for " + GUEST_CHANNEL);
        }
    }
}
