/*
 * Singleton front end that forwards the game's SDK calls to one channel union, chosen by the saved
 * platform name. A static block registers a CacheManager observer, so a union can be attached
 * before the application is set up. Most calls first pass checkState, then run on the UI thread
 * with the union. Many of them wrap the callback so DHApiManager.befor and after act around the
 * call. init sets the static initialized flag that every non-zero act needs, starts the order
 * resend service and creates the single-thread pool that executeTransThread uses.
 */
package com.dh.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.api.DHApiManager;
import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.InitManager;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.manager.PluginsManager;
import com.dh.platform.constants.SdkConfig;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.DHTransService;
import com.dh.platform.utils.PlatformPrefs;
import com.dh.plugin.base.platform.DHBasePlatform;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DHPlatform extends DHBasePlatform {
	/**
	 * Assigned before the static block below runs, so getInstance never returns null there.
	 */
	private static DHPlatform instance = new DHPlatform();
	/**
	 * Package-private so the DHPlatform$N runnables can reach it. Only checkState assigns it, and
	 * only while it is null.
	 */
	IDHPlatformUnion platformUnion;
	/**
	 * Created by the first successful init and dropped by releaseTransThreadPool; the next init
	 * creates a new one.
	 */
	private static ExecutorService transThreadPool = null;
	/**
	 * Static and set only by init. releaseTransThreadPool does not reset it.
	 */
	private static boolean initialized = false;
	
	private SdkConfig sdkConfig = new SdkConfig();

	static {
		CacheManager.registerObserver(new CacheManager.Observer() {

			@Override
			public int initType() {
				return InitManager.NOW_INIT;
			}

			/**
			 * Attaches the channel union the settings name, before the application is set up.
			 */
			@Override
			public void init(Context context) {
				// Act 0 with no callback: only a union is needed, and a failure is only logged.
				getInstance().checkState(context, 0, null);
			}

		});
	}


	private DHPlatform() {
	}
	
	public static DHPlatform getInstance() {
		return instance;
	}
	public SdkConfig getSDKCfg(){
		return sdkConfig;
	}

	/**
	 * Each caller passes its own act code: 0 for application and lifecycle calls with no callback,
	 * 1 login, 4 logout, 22 realNameAuth, 23 both link overloads, 24 queryLinkedInfo.
	 * The union the settings name is attached on the first call. Every act needs the union, and
	 * all but 0 need init too; a refusal is reported to the callback as (act, 1, reason).
	 */
	private boolean checkState(Context context, int act, IDHSDKCallback dhsdkCallback) {
		// Retried on every call while no union is attached, so a platform name saved later still
		// takes effect.
		if (platformUnion == null) {
			String channel = PlatformPrefs.getPlatformName(context);
			// Needs an inited framework config, a non-empty name and a union class for that name;
			// checkChannel and the assignment each call getUnion.
			if (isValid(DHFramework.getInstance().getConf(context), channel) && checkChannel(channel)) {
				platformUnion = PlatformPrefs.getUnion(channel);
			}
		}
		// Example: with a union attached but init not yet called, login (act 1) gets (1, 1, "sdk
		// not init"), while onResume (act 0) passes.
		String reason = platformUnion == null ? "no channel union" : (act != 0 && !initialized ? "sdk not init" : null);
		if (reason == null) {
			return true;
		}
		Log.e("checkState", act + ": " + reason);
		if (dhsdkCallback != null) {
			dhsdkCallback.onDHSDKResult(act, 1, reason);
		}
		return false;
	}

  @Override
	public void initApplication(Application application) {
        if (checkState(application, 0, null)) {
			platformUnion.initApplication(application);
		}
	}
	
	/**
	 * True only when the config reports init and the channel name is non-empty; null or empty
	 * names fail.
	 */
	private boolean isValid(DHFramework.DHConfig config,String channel){
		return config.isInit() && !DHTextUtils.isEmpty(channel);
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Act 0, so init itself does not need the initialized flag it is about to set.
		if (checkState(activity, 0, dhsdkCallback)) {
			// Set before the channel's own init runs on the UI thread, so later calls pass
			// checkState even if that init has not finished yet.
			initialized = true;
			// Reused across repeated init calls.
			if (transThreadPool == null) {
				transThreadPool = Executors.newSingleThreadExecutor();
			}
			// orders paid but not confirmed in an earlier run are resent
			activity.startService(new Intent(activity, DHTransService.class)
					.setAction(DHTransService.ACTION_QUERY_AND_CONSUME));
			activity.runOnUiThread(new DHPlatform$8(this, activity, dhsdkCallback));
		}
	}

	/**
	 * True when the channel has a union class, com.dh.platform.channel.NAME.DHPlatform2NAME.
	 */
	private boolean checkChannel( String channel) {
		return PlatformPrefs.getUnion(channel) != null;
	}

	@Override
	public void login(final Activity activity, final String channelName, final IDHSDKCallback dhsdkCallback) {
		if (checkState(activity, 1, dhsdkCallback)) {
			// A true result from DHApiManager.befor ends the call here, before the union is
			// reached.
			if (DHApiManager.befor(activity, platformUnion, "login", dhsdkCallback)) {
				return;
			}
			// The channel call runs on the UI thread and gets a new handler, not the caller's
			// callback.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// DHPlatform$10$1 stands between the union and the caller; its inner handler
					// saves a successful login.
					platformUnion.login(activity, channelName, new DHPlatform$10$1(DHPlatform.this, activity, dhsdkCallback));
				}
			});
		}
	}

	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
		if (checkState(activity, 1, dhsdkCallback)) {
			if (DHApiManager.befor(activity, platformUnion, "login", dhsdkCallback)) {
				return;
			}
			activity.runOnUiThread(new DHPlatform$9(this, activity, dhsdkCallback));
		}
	}


	@Override
	public void logout(final Activity activity, final IDHSDKCallback dhsdkCallback) {
		if (checkState(activity, 4, dhsdkCallback)) {
			if (DHApiManager.befor(activity, platformUnion, "logout", dhsdkCallback)) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					platformUnion.logout(activity, new IDHSDKCallback() {
						public void onDHSDKResult(int requestCode, int re, String data) {
							// The caller's callback is reached only through DHApiManager.after,
							// under the name "logout".
							DHApiManager.after(activity, platformUnion, "logout", dhsdkCallback, requestCode, re, data);
						}
					});
				}
			});
		}
	}

	@Override
	public boolean clearLogin(Activity activity) {
		Log.d("clearLogin");
		// Saving an empty login result clears the session's login.
		return PlatformPrefs.saveLoginResult(activity, "");
	}

	@Override
	public void checkRealName(final Activity activity, final IDHSDKCallback callback) {
		// No checkState and no UI-thread post: with no union attached, nothing happens and the
		// callback is never called.
		if (platformUnion != null) {
			platformUnion.checkRealName(activity, callback);
		}
	}

	@Override
	public void realNameAuth(final Activity activity, final IDHSDKCallback callback) {
		Log.d("realNameAuth");
		if (checkState(activity, 22, callback)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The caller's callback goes to the union directly, without
					// DHApiManager.after.
					platformUnion.realNameAuth(activity, callback);
				}
			});
		}
	}

	@Override
	public void link(final Activity activity, final String data, final IDHSDKCallback callback) {
		Log.d("link");
		if (checkState(activity, 23, callback)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					platformUnion.link(activity, data, new IDHSDKCallback() {
						public void onDHSDKResult(int code, int re, String data) {
							// Both link overloads report through DHApiManager.after under the same
							// name "link".
							DHApiManager.after(activity, platformUnion, "link", callback, code, re, data);
						}
					});
				}
			});
		}
	}

	@Override
	public void queryLinkedInfo(final Activity activity, final IDHSDKCallback callback) {
		Log.d("queryLinkedInfo");
		if (checkState(activity, 24, callback)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Like realNameAuth, the callback goes to the union directly.
					platformUnion.queryLinkedInfo(activity, callback);
				}
			});
		}
	}

	@Override
	public void link(final Activity activity, final IDHSDKCallback callback) {
		Log.d("link");
		if (checkState(activity, 23, callback)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					platformUnion.link(activity, new IDHSDKCallback() {
						public void onDHSDKResult(int code, int re, String data) {
							DHApiManager.after(activity, platformUnion, "link", callback, code, re, data);
						}
					});
				}
			});
		}
	}


	/**
	 * desc is the game's pay JSON, whose keys are the fields of DHPlatformPayInfo.
	 */
	@Override
	public void pay(Activity activity, String desc, final IDHSDKCallback dhsdkCallback) {
		// Refusals here are reported with act 2. The pay JSON is parsed on the calling thread
		// before posting, and desc is passed along as well.
		if (checkState(activity, 2, dhsdkCallback)) {
			DHPlatformPayInfo payInfo = DHJsonUtils.fromJson(desc, DHPlatformPayInfo.class);
			activity.runOnUiThread(new DHPlatform$6(this, activity, payInfo, dhsdkCallback, desc));
		}
	}

    @Override
    public void querySkus(Activity activity, ArrayList<String> skus, IDHSDKCallback dhsdkCallback) {
		if (checkState(activity, 20, dhsdkCallback)) {
			// Refusals here are reported with act 20.
			activity.runOnUiThread(new DHPlatform$5(this, activity, skus, dhsdkCallback));
		}
	}

	@Override
	public void openUserCenter(final Activity activity) {
		Log.d("openUserCenter");
			// Unlike the calls above, this and the two float calls skip checkState, so they
			// neither attach a union nor need init.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					platformUnion.openUserCenter(activity);
				}
			});
	}

	@Override
	public void showFloat(final Activity activity) {
		Log.d("showFloat");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				platformUnion.showFloat(activity);
			}
		});
	}

	@Override
	public void hideFloat(final Activity activity) {
		Log.d("hideFloat");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				platformUnion.hideFloat(activity);
			}
		});
	}
	
	public void executeTransThread(Runnable cmd){
		// Commands are dropped with no notice when the pool is missing or terminated. Otherwise
		// they run one at a time, in submission order.
		if (transThreadPool != null && !transThreadPool.isTerminated()) {
			transThreadPool.execute(cmd);
		}
	}

	public void releaseTransThreadPool(){
		if (transThreadPool != null) {
			// shutdownNow interrupts the running command and discards queued ones. Clearing the
			// field lets the next init build a fresh pool.
			transThreadPool.shutdownNow();
			transThreadPool = null;
		}
	}

	@Override
	public void onCreate(Activity activity) {
		// The lifecycle calls below follow the same pattern: act 0, no callback, then forward to
		// the union on the caller's thread.
		if (checkState(activity, 0, null)) {
			Log.v("onCreate");
			platformUnion.onCreate(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		if (checkState(activity, 0, null)) {
			Log.v("onStart");
			platformUnion.onStart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (checkState(activity, 0, null)) {
			Log.v("onResume");
			platformUnion.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (checkState(activity, 0, null)) {
			Log.v("onPause");
			platformUnion.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		if (checkState(activity, 0, null)) {
			Log.v("onStop");
			platformUnion.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (checkState(activity, 0, null)) {
			Log.v("onDestroy");
			platformUnion.onDestroy(activity);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		if (checkState(activity, 0, null)) {
			Log.v("onNewIntent");
			platformUnion.onNewIntent(activity, intent);
		}
	}

	@Override
	public void onBackPressed(Activity activity) {
		if (checkState(activity, 0, null)) {
			Log.v("onBackPressed");
			platformUnion.onBackPressed(activity);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// There is no context to attach a union with, so this forwards only when one is already
		// attached.
		if (platformUnion != null) {
			Log.v("onConfigurationChanged");
			platformUnion.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public String sdkVersion() {
		// "0" when no union is attached.
		return platformUnion !=null ? platformUnion.sdkVersion():"0";
	}

	@Override
	public float pluginVersion() {
		return 3.54f;
	}

	@Override
	public void reservatMethod(String threadStyle, String params, final IDHSDKCallback dhsdkCallback) {

		// No checkState. The wrapper forwards the result only when a callback was given.
		platformUnion.reservatMethod(threadStyle, params, new IDHSDKCallback() {
			@Override
			public void onDHSDKResult(int requestCode, int re, String data) {

				if (dhsdkCallback != null) {
					dhsdkCallback.onDHSDKResult(requestCode, re, data);
				}
			}
		});
	}

	@Override
	public void exec(Activity activity, String threadStyle, IDHUnionSDKCallback dhUnionSDKCallback) {
		// The threadStyle string is the JSON that dispatchPlugin parses for unionsdk_type.
		PluginsManager.dispatchPlugin(activity, threadStyle, dhUnionSDKCallback);
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Refusals here are reported with act 3.
		if (checkState(activity, 3, dhsdkCallback)) {
			activity.runOnUiThread(new DHPlatform$7(this, activity, dhsdkCallback));
		}
	}

	/**
	 * jsonStr is the game's role JSON, whose keys are the fields of DHPlatformGameUserInfo.
	 */
	@Override
	public void setGameUserInfo(Activity activity, String eventId, String jsonStr) {
		if (checkState(activity, 0, null)) {
			// Parsed and forwarded on the calling thread, with no UI-thread post.
			platformUnion.setGameUserInfo(activity, eventId, DHJsonUtils.fromJson(jsonStr, DHPlatformGameUserInfo.class));
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (checkState(activity, 0, null)) {
			platformUnion.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
