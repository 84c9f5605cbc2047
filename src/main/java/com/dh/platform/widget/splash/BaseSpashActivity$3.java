/*
 * Handles the answer to the agreement NoticeDialog. Code 1 goes straight to the permission step.
 * Any other code shows an AlertDialog with the splash alert strings, whose answer
 * BaseSpashActivity$3$1 handles. onFail does nothing.
 */
package com.dh.platform.widget.splash;

import com.dh.framework.utils.DHResourceUtils;

class BaseSpashActivity$3 implements NoticeDialog.MessageListener {
    private final NoticeDialog dialog;
    final BaseSpashActivity baseSpashActivity;

    BaseSpashActivity$3(BaseSpashActivity baseSpashActivity, NoticeDialog dialog) {
        this.baseSpashActivity = baseSpashActivity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(final int code, final String msg) {
        if (code == 1) {
            baseSpashActivity.next();
            return;
        }
        // Refused: ask once more before leaving.
        AlertDialog alert = AlertDialog.newInstance(
                DHResourceUtils.getString("dh_splash_alert_title", baseSpashActivity),
                DHResourceUtils.getString("dh_splash_alert_content", baseSpashActivity));
        // The new listener receives this handler so that it can reach the activity through
        // outer.baseSpashActivity.
        alert.setMessageListener(new BaseSpashActivity$3$1(this, alert));
        alert.showDialog(baseSpashActivity, "AlertDialog");
    }

    @Override
    public void onFail(String msg) {
    }

}
