package com.dh.platform.widget.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * Process-wide singleton that keeps only the application context, so it does not hold on to the
 * Activity passed in.
 */
public class OverlayManager {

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
		// Not synchronized. After the first call, the Activity argument is ignored.
		if (instance == null) {
			instance = new OverlayManager(context);
		}
		return instance;
	}

	public void attach(Activity context) {
	}

	private boolean dismissed = false;
	private boolean showing  = false;
	private boolean added  = false;

	private native void createViews();
	// 刷新
	public native void refresh();

	private WindowManager.LayoutParams viewParams;
	private WindowManager.LayoutParams windowParams;

	public native boolean initOverlay(Activity context);

    private WindowManager windowManager;

	public native int getLayoutType();

	/**
	 * The overlay can show only with overlay permission and when it has not been dismissed.
	 */
	private boolean canShow() {
		return this.hasOverlayPermission() && !this.dismissed;
	}

	@SuppressLint("NewApi")
	private  boolean hasOverlayPermission() {
		// Before API 23 this permission is granted at install, so no runtime check is needed.
		if (android.os.Build.VERSION.SDK_INT < 23) {
			return true;
		} else {
			return Settings.canDrawOverlays(this.context);
		}
	}

	public void hide() {
		// Both windows are removed together and added is cleared, so a repeated call does nothing.
		// windowManager must already be set.
		if ( this.touchView != null  &&  added) {
			this.windowManager.removeView(this.rootView);
			this.windowManager.removeView(this.touchView);
			this.added = false;
		}
	}

	public native void setClickListener(Activity context, View.OnClickListener listener);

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
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable () {

		public native void run ();
	};

	final void scheduleHide() {
		// Cancels the pending run before posting, so only the last call within 2000 ms fires.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 2000);
	}

	public static int dp2px(final Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 33 dp at density 1.5 is 49.5 + 0.5, giving 50.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(final Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 50 px at density 1.5 is 33.3 + 0.5, giving 33.
		return (int) (pxValue / scale + 0.5f);
	}

}
