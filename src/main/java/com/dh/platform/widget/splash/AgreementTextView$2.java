package com.dh.platform.widget.splash;

import android.widget.CompoundButton;

/**
 * Checkbox listener bound to one AgreementTextView. Its reaction to a change in checked state is
 * in the native handler.
 */
class AgreementTextView$2 implements CompoundButton.OnCheckedChangeListener {
    final AgreementTextView agreementTextView;

    AgreementTextView$2(AgreementTextView agreementTextView) {
        this.agreementTextView = agreementTextView;
    }

    @Override
    public native void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked);
}
