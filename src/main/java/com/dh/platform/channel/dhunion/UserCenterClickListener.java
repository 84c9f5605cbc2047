package com.dh.platform.channel.dhunion;

import android.view.View;

/**
 * Listener for clicks on the float ball; each click opens the user center for the owner's current
 * activity.
 */
class UserCenterClickListener implements View.OnClickListener {

    final DHPlatform2dhunion owner;

    UserCenterClickListener(DHPlatform2dhunion dhPlatform2dhunion) {
        this.owner = dhPlatform2dhunion;
    }

    @Override
    public void onClick(View v) {
        owner.openUserCenter(owner.mActivity);
    }
}
