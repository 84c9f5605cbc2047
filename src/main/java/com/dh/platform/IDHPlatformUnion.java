/*
 * Base for the channel unions that DHPlatform drives. Each channel subclass must implement pay and
 * may override the rest. The defaults answer without any channel work: exit asks the user in a
 * dialog, logout reports success at once, the real-name check and link report failure, and the
 * optional hooks do nothing. getPlatformName derives the channel name from the subclass's class
 * name.
 */
package com.dh.platform;

import android.app.Activity;
import android.app.AlertDialog;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.plugin.base.platform.DHBasePlatform;

import org.cocos2dx.javascript.R;

public abstract class IDHPlatformUnion extends DHBasePlatform {
	
	public void initPay(Activity activity, IDHSDKCallback callback) {
	}
	
	public void initLogin(Activity activity,IDHSDKCallback callback){
	}
	
	public abstract void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback dhsdkCallback) ;

	public void setGameUserInfo(Activity activity, String eventId, DHPlatformGameUserInfo data) {
	}

	public void updateUnion(IDHPlatformUnion union){
	}

	/**
	 * 设置默认回调
	 */
	public void setDHSDKCallback(IDHSDKCallback callback){

	}
	
	/**
	 * Channels without their own exit ask the user: exit reports (3, 0), cancel (3, 1).
	 */
	@Override
	public void exit(final Activity activity, final IDHSDKCallback callback) {
		// Not cancelable, so back presses and outside taps cannot close it; the callback hears
		// only through one of the two buttons.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dh_platform_exit_title)
				.setMessage(R.string.dh_platform_exit_message)
				.setPositiveButton(R.string.dh_platform_exit_ok, new IDHPlatformUnion$1(this, callback))
				.setNegativeButton(R.string.dh_platform_exit_cancel, new IDHPlatformUnion$2(this, callback))
				.setCancelable(false)
				.show();
	}
	
	public String getPlatformName() {
		String className = getClass().getName();
		// Keeps what follows the first "2". Example: com.dh.platform.channel.xyz.DHPlatform2xyz
		// gives "xyz". A name with no 2 is returned whole, package included.
		if (className.contains("2")) {
			className = className.substring(className.indexOf("2")+1);
		}
		return className;
	}

	public int getPlatformType() {
		// -2 unless a channel overrides it.
		return -2;
	}

	/**
	 * Channels without a real-name check or an account link of their own answer (31, 1) and (23, 1).
	 */
	@Override
	public void checkRealName(Activity activity, IDHSDKCallback callback) {
		callback.onDHSDKResult(31, 1, "no real-name check");
	}

	@Override
	public void link(Activity activity, String data, IDHSDKCallback callback) {
		callback.onDHSDKResult(23, 1, "no link");
	}

	public void logout( Activity activity,final IDHSDKCallback dhsdkCallback) {
		Log.d("渠道无主动登出方法 , 默认回调登出成功");
		// Answers synchronously on the calling thread, before any UI work.
		dhsdkCallback.onDHSDKResult(4, 0, "ok");
	}

}
