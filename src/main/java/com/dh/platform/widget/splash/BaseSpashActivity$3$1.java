/*
 * Handles the answer to the second-chance AlertDialog. Agreeing (code 1) goes on to the permission
 * step, any other code ends the process, and onFail does nothing.
 */
package com.dh.platform.widget.splash;

class BaseSpashActivity$3$1 implements NoticeDialog.MessageListener {
    private final AlertDialog dialog;
    final BaseSpashActivity$3 outer;

    BaseSpashActivity$3$1(BaseSpashActivity$3 outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(int code, String msg) {
        if (code == 1) {
            outer.baseSpashActivity.next();
        } else {
            outer.baseSpashActivity.killProcess();
        }
    }

    @Override
    public void onFail(String msg) {
    }

}
