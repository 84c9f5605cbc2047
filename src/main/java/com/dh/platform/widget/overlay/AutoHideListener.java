/*
 * Removes the overlay at once on any touch reported to it and schedules its return through
 * OverlayManager; returning false leaves the event unconsumed.
 */
package com.dh.platform.widget.overlay;

import android.view.MotionEvent;
import android.view.View;

// 自动隐藏
class AutoHideListener implements View.OnTouchListener {
    final OverlayManager overlayManager;

    AutoHideListener(OverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        this.overlayManager.hide();
        this.overlayManager.scheduleShow();
        return false;
    }
}
