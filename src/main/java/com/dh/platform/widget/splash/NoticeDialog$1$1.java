/*
 * Callback for the privacy policy tips dialog that ignores both the click and the cancel.
 */
package com.dh.platform.widget.splash;

class NoticeDialog$1$1 implements PrivacyPolicyTipsDialog.PrivacyPolicyTipsDialogCallback {
    final NoticeDialog$1 outer;

    NoticeDialog$1$1(NoticeDialog$1 outer) {
        this.outer = outer;
    }

    public void onClick() {
    }

    public void onCancel() {
    }
}
