package com.dh.platform.widget.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent window over the float ball: it takes the ball's drags and taps, and hands touches
 * that land outside it (MotionEvent.ACTION_OUTSIDE) to the outside listener.
 */
public class OverlayTouchView extends View {
	private View.OnTouchListener outsideTouchListener;

	public OverlayTouchView(Context context) {
		super(context);
	}

	public void setOutsideTouchListener(View.OnTouchListener listener) {
		this.outsideTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE && outsideTouchListener != null) {
			return outsideTouchListener.onTouch(this, event);
		}
		return super.dispatchTouchEvent(event);
	}
}
