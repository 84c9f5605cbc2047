/*
 * Confirm-button handler that show attaches to the update dialog. An updateStatus of exactly "3"
 * only closes the shared dialog; any other value, null included, goes to DHUpdateManager.jump with
 * the stored entry and activity.
 */
package com.dh.update;

import android.content.Context;
import android.view.View;

class DHUpdateManager$4 implements View.OnClickListener {
    private final DHUpdateManager.JumpEntity jump;
    private final Context activity;

    DHUpdateManager$4(DHUpdateManager.JumpEntity jump, Context activity) {
        this.jump = jump;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("3".equals(jump.updateStatus)) {
            DHUpdateManager.dialog.dismiss();
        } else {
            DHUpdateManager.jump(activity, jump);
        }
    }
}
