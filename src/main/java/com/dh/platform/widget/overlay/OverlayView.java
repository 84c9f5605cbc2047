/*
 * Lays out the floating icon image at a fixed square size for OverlayManager, which reads width
 * and height to size both overlay windows. The one-argument constructor converts the 48 dp default
 * to pixels before init adds the image, so init must run after that conversion.
 */
package com.dh.platform.widget.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;

public class OverlayView extends RelativeLayout {

	private ImageView imageView;
	public int width = 48;
	public int height = 48;
	public OverlayView(Context context) {
		super(context);
		width = OverlayManager.dp2px(context, width);
		height = OverlayManager.dp2px(context, height);
		init();
 	}

	public void init() {
		imageView = new ImageView(getContext());
		imageView.setImageResource(DHResourceUtils.getDrawable("dh_float_ball", getContext()));
		addView(imageView, new RelativeLayout.LayoutParams(width, height));
	}
	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DHUIHelper.setLanguage(getContext());
	}
}
