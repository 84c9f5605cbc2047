package com.dh.platform.widget.splash;

import android.widget.CompoundButton;

/**
 * Checkbox listener bound to one AgreementTextView: a tick reports onSuccess(1), an untick
 * onFail, to the view's message listener.
 */
class AgreementTextView$2 implements CompoundButton.OnCheckedChangeListener {
    final AgreementTextView agreementTextView;

    AgreementTextView$2(AgreementTextView agreementTextView) {
        this.agreementTextView = agreementTextView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (agreementTextView.messageListener != null) {
            if (isChecked) {
                agreementTextView.messageListener.onSuccess(1, "checked");
            } else {
                agreementTextView.messageListener.onFail("unchecked");
            }
        }
    }
}
