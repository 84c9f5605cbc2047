package com.dh.platform.channel.cross;

import com.dh.callback.IDHSDKCallback;

/**
 * MolPayCallback class.
 */
class MolPayCallback implements IDHSDKCallback {
    /**
     * The Mol listener that created this callback. Its outer field leads back to the pay dialog.
     */
    final MolPayClickListener outer;

    /**
     * MolPayCallback constructor with params.
     *
     * @param molPayClickListener instance of {@MolPayClickListener}
     */
    MolPayCallback(MolPayClickListener molPayClickListener) {
        outer = molPayClickListener;
    }

    /**
     * Callback method for mol pay action.
     *
     * @param requestCode
     *  The requestCode
     * @param responseCode
     *  The responseCode
     * @param resultData
     *  The resultData
     */
    @Override
    public void onDHSDKResult(int requestCode, int responseCode, String resultData) {
        // The dialog closes on any pay result.
        outer.outer.dismiss();
        if (outer.outer.mCallback != null) {
            outer.outer.mCallback.onDHSDKResult(requestCode, responseCode, resultData);
        }
    }
}
