package com.dh.platform.widget.splash;

/**
 * Receives NoticeDialog results for the activity. Only onSuccess acts; onFail is empty.
 */
class BaseSpashActivity$3 implements NoticeDialog.MessageListener {
    private final NoticeDialog dialog;
    final BaseSpashActivity baseSpashActivity;

    BaseSpashActivity$3(BaseSpashActivity baseSpashActivity, NoticeDialog dialog) {
        this.baseSpashActivity = baseSpashActivity;
        this.dialog = dialog;
    }

    @Override
    public native void onSuccess(final int code, final String msg);

    @Override
    public void onFail(String msg) {
    }

}
