/*
 * When a link in the notice text is tapped, opens PrivacyPolicyTipsDialog for that URL over the
 * NoticeDialog's Activity, with a callback that ignores both of its events.
 */
package com.dh.platform.widget.splash;

class NoticeDialog$1 implements AgreementTextView.OnLinkClickedleListener {
    final NoticeDialog noticeDialog;

    NoticeDialog$1(NoticeDialog noticeDialog) {
        this.noticeDialog = noticeDialog;
    }

    public void onLinkClicked(final String url) {
        PrivacyPolicyTipsDialog dialog = PrivacyPolicyTipsDialog.newInstance(url);
        dialog.setCallback(new NoticeDialog$1$1(this));
        dialog.showDialog(noticeDialog.getActivity(), "PrivacyPolicyTipsDialog");
    }

}
