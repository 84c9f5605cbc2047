/*
 * Confirm-button handler for the dialog that DHUpdateManager$5 rebuilds on resume, applying the
 * same rule as DHUpdateManager$4. It closes the shared dialog for updateStatus "3" and otherwise
 * calls jump; the creating observer is kept in this$1 but not read.
 */
package com.dh.update;

import android.app.Activity;
import android.view.View;

class DHUpdateManager$5$1 implements View.OnClickListener {
    final DHUpdateManager$5 this$1;
    private final DHUpdateManager.JumpEntity val$jump;
    private final Activity val$activity;

    DHUpdateManager$5$1(DHUpdateManager$5 lifeCycle, DHUpdateManager.JumpEntity jump, Activity activity) {
        this$1 = lifeCycle;
        val$jump = jump;
        val$activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("3".equals(val$jump.updateStatus)) {
            DHUpdateManager.dialog.dismiss();
        } else {
            DHUpdateManager.jump(val$activity, val$jump);
        }
    }
}
