package com.dh.platform.widget.overlay;

import android.view.MotionEvent;
import android.view.View;

// 拖拽逻辑
class DragListener implements View.OnTouchListener {
    final OverlayManager overlayManager;

    /**
     * These values persist between onTouch calls, so one instance should serve one view at a time.
     */
    float startX;
    float startY;
    float lastX;
    float lastY;

    DragListener(OverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    @Override
    public native boolean onTouch(final View v, final MotionEvent event);
}
