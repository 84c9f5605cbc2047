/*
 * Moves the overlay with the finger and turns a short press into a click. Each ACTION_MOVE passes
 * the step since the previous event to OverlayManager.moveBy, so the position accumulates in the
 * manager, not here. The press point is kept only to tell a tap from a drag on release.
 */
package com.dh.platform.widget.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

// 拖拽逻辑
class DragListener implements View.OnTouchListener {
    final OverlayManager overlayManager;

    float startX;
    float startY;
    float lastX;
    float lastY;

    DragListener(OverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves under the
                // finger, which would shift view-relative coordinates.
                startX = lastX = event.getRawX();
                startY = lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                this.overlayManager.moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A release near the press point is a tap, not a drag.
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - startX) < slop && Math.abs(event.getRawY() - startY) < slop) {
                    v.performClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event stops the view's own click handling, so performClick above is the
        // only path to the click listener.
        return true;
    }
}
