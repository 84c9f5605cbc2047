package com.dh.platform.widget.splash;

/**
 * Link listener for the dialog's agreement text. It holds the NoticeDialog it acts on.
 */
class NoticeDialog$1 implements AgreementTextView.OnLinkClickedleListener {
    final NoticeDialog noticeDialog;

    NoticeDialog$1(NoticeDialog noticeDialog) {
        this.noticeDialog = noticeDialog;
    }

    public native void onLinkClicked(final String url) ;

}
