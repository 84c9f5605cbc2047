package com.dh.platform.channel.cross;

import com.dh.callback.IDHSDKCallback;

/**
 * callback for google pay action.
 */
class GooglePayCallback implements IDHSDKCallback {
    /**
     * The listener that created this callback. Its own outer field leads back to the pay dialog.
     */
    final GooglePayClickListener outer;

    /**
     * GooglePayCallback constructor with params.
     *
     * @param listener instance of {@GooglePayClickListener}
     */
    GooglePayCallback(GooglePayClickListener listener) {
        outer = listener;
    }

    /**
     * Callback method for google pay action.
     *
     * @param requestCode
     *  The requestCode
     * @param resultCode
     *  The resultCode
     * @param resultData
     *  The resultMessage
     */
    @Override
    public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
        // The dialog closes on any pay result.
        outer.outer.dismiss();
        if (outer.outer.mCallback != null) {
            outer.outer.mCallback.onDHSDKResult(requestCode, resultCode, resultData);
        }
    }
}
