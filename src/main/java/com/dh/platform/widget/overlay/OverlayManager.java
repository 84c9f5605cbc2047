/*
 * Shows a floating icon in system overlay windows and manages its position and visibility for the
 * whole app. Two windows of equal size are added at the same place: an untouchable one holding the
 * OverlayView image, and a touch window that carries DragListener and AutoHideListener. Dragging
 * changes windowParams, and refresh copies x and y to the image window. An outside touch hides
 * both windows, and a Handler adds them again 2000 ms later if attach has run and canShow still
 * holds. initOverlay must run before show, since show uses the WindowManager and the layout params
 * that initOverlay creates.
 */
package com.dh.platform.widget.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class OverlayManager {

	/**
	 * One instance per process; the first caller's Activity supplies the application context, and
	 * later arguments don't change it.
	 */
	private static OverlayManager instance;
	private View.OnClickListener clickListener;

	// Action icon
	private OverlayView overlayView;
	private OverlayTouchView touchView;
	private View rootView;

	private OverlayManager(Activity context) {
		this.context = context.getApplicationContext();
	}

	public static OverlayManager getInstance(Activity context) {
		if (instance == null) {
			instance = new OverlayManager(context);
		}
		return instance;
	}

	public void attach(Activity context) {
		if (!initOverlay(context)) {
			return;
		}
		// showing lets the delayed re-show in showRunnable add the views again; attach is the only
		// place that sets it.
		showing = true;
		show();
	}

	private void show() {
		if (touchView == null) {
			createViews();
		}
		// added keeps addView from being called twice for the same view, which WindowManager
		// rejects with an exception.
		if (!added) {
			this.windowManager.addView(this.rootView, this.viewParams);
			this.windowManager.addView(this.touchView, this.windowParams);
			this.added = true;
		}
	}

	private boolean dismissed = false;
	private boolean showing  = false;
	private boolean added  = false;

	private void createViews() {
		overlayView = new OverlayView(context);
		rootView = overlayView;
		touchView = new OverlayTouchView(context);
		touchView.setOnTouchListener(new DragListener(this));
		touchView.setOutsideTouchListener(new AutoHideListener(this));
		touchView.setOnClickListener(clickListener);
		// Both windows take the icon's pixel size, so the touch area covers the image exactly.
		viewParams.width = windowParams.width = overlayView.width;
		viewParams.height = windowParams.height = overlayView.height;
	}
	// 刷新
	public void refresh() {
		viewParams.x = windowParams.x;
		viewParams.y = windowParams.y;
		if (added) {
			this.windowManager.updateViewLayout(this.rootView, this.viewParams);
			this.windowManager.updateViewLayout(this.touchView, this.windowParams);
		}
	}

	final void moveBy(float dx, float dy) {
		// The float step is truncated toward zero, so a move of 0.8 px is dropped and one of -2.6
		// px becomes -2.
		windowParams.x += (int) dx;
		windowParams.y += (int) dy;
		refresh();
	}

	private WindowManager.LayoutParams viewParams;
	private WindowManager.LayoutParams windowParams;

	public boolean initOverlay(Activity context) {
		if (this.windowManager == null) {
			this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
			// Created once, after windowManager is set, because newParams reads the screen height
			// through it.
			this.viewParams = newParams(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			this.windowParams = newParams(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}
		return canShow();
	}

	private WindowManager.LayoutParams newParams(int flags) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(getLayoutType(),
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | flags, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.START;
		// Each window starts at the left edge, a third of the way down: y = 800 on a display 2400
		// px tall.
		params.y = getScreenHeight() / 3;
		return params;
	}

    private WindowManager windowManager;

	@SuppressWarnings("deprecation")
	public int getLayoutType() {
		// From API 26 on, app overlay windows must use TYPE_APPLICATION_OVERLAY; older releases
		// use TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= 26) {
			return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		return WindowManager.LayoutParams.TYPE_PHONE;
	}

	private boolean canShow() {
		return this.hasOverlayPermission() && !this.dismissed;
	}

	@SuppressLint("NewApi")
	private  boolean hasOverlayPermission() {
		if (android.os.Build.VERSION.SDK_INT < 23) {
			return true;
		} else {
			return Settings.canDrawOverlays(this.context);
		}
	}

	public void hide() {
		handler.removeCallbacks(showRunnable);
		if ( this.touchView != null  &&  added) {
			this.windowManager.removeView(this.rootView);
			this.windowManager.removeView(this.touchView);
			this.added = false;
		}
	}

	public void setClickListener(Activity context, View.OnClickListener listener) {
		this.clickListener = listener;
		if (this.touchView != null) {
			this.touchView.setOnClickListener(listener);
		}
	}

	// 获取设备尺寸
	public int getScreenWidth() {
		Point p = new Point();
		this.windowManager.getDefaultDisplay().getSize(p);
		return p.x;
	}

	public  int getScreenHeight() {
		Point p = new Point();
		this.windowManager.getDefaultDisplay().getSize(p);
		return p.y;
	}

	private Context context;
	/**
	 * new Handler() binds to the Looper of the thread that builds the instance, so getInstance
	 * must first be called on a thread with a Looper, normally the main thread.
	 */
	private Handler handler = new Handler();

	private Runnable showRunnable = new Runnable () {

		public void run () {
			if (showing && canShow()) {
				show();
			}
		}
	};

	final void scheduleShow() {
		// Removing the pending run first restarts the 2000 ms wait on each outside touch instead
		// of stacking several re-shows.
		handler.removeCallbacks(showRunnable);
		handler.postDelayed(showRunnable, 2000);
	}

	public static int dp2px(final Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(final Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
