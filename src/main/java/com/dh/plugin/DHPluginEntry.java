/*
 * Hosts the game's plugins behind one eager singleton. init keeps the activity and the game
 * callback, and once basic permissions are granted a Runnable on the UI thread sets up the
 * platform and the other plugin types, each only when the config names it. Each plugin receives a
 * callback object that tags its answers with a type number and hands them to sendMessage, which
 * queues them on a main-looper Handler; MessageHandler filters them and dispatchResult logs and
 * posts the rest to the game callback. Lifecycle calls fan out to the current plugins, using
 * PluginRegistry defaults for types never set, and most then notify DHActivityManager; key and
 * motion events reach the gamepad only.
 */
package com.dh.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.DHFramework.DHConfig;
import com.dh.framework.manager.DHActivityManager;
import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.gamepad.IDHGamePad;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.push.IDHPush;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.base.voice.IDHVoice;

public class DHPluginEntry implements IDHPlugin {

    /**
     * Created when the class loads; the constructor is private, so getInstance always returns this
     * one object.
     */
    private static DHPluginEntry instance = new DHPluginEntry();
    private static final Object lock = new Object();
    /**
     * Keyed by Message.what: handleMessage sets the entry for each plugin type that has sent any
     * answer. The eight slots match the eight type numbers.
     */
    private static SparseBooleanArray flags = new SparseBooleanArray(8);
    /**
     * Static and set by init, so a later init replaces the callback; the runnable posted in
     * dispatchResult reads this field when it runs, not when it is posted.
     */
    private static IDHSDKCallback sdkCallback;
    /**
     * Plugins may answer from any thread; messages sent here are handled by MessageHandler on the
     * main looper, in the order they were sent.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandler());
    /**
     * Set by init; getActivity returns null before the first init.
     */
    private Activity mActivity;

    private DHPluginEntry() {

    }

    public static DHPluginEntry getInstance() {
        return instance;
    }

    /**
     * Gates every init step: a plugin type is set up only when the config holds a value under its
     * key that DHTextUtils.isEmpty does not report as empty.
     */
    private boolean hasPluginConfig(DHConfig config, String pluginKey) {
        return !DHTextUtils.isEmpty(config.DATA.getString(pluginKey));
    }

    /**
     * Runs once the basic permissions are there: the plugins are chosen and started on the UI
     * thread.
     */
    final void initPlugins(Activity activity) {
        // The config is read here on the calling thread and captured by the Runnable, so the
        // UI-thread work uses the object read at this point.
        activity.runOnUiThread(new DHPluginEntry$4(this, activity, DHFramework.getInstance().getConf(activity)));
    }

    /**
     * The plugin named by the class name under pluginKey (its getInstance() singleton), or null.
     */
    private Object plugin(DHConfig config, String pluginKey) {
        return DHHookUtils.getClassSingleton(config.DATA.getString(pluginKey));
    }

    /**
     * Every plugin in use (a default for each type not configured).
     */
    private IDHPlugin[] plugins() {
        // Builds a new array on each call, so plugins stored after init are picked up; this order
        // is the order in which every lifecycle fan-out notifies them.
        return new IDHPlugin[]{getPlatform(), getAnalysis(), getShare(), getAd(), getFaq(), getPush(), getVoice(), getGamePad()};
    }

    /**
     * Packs a plugin answer into a Message: type becomes what, requestCode arg1, resultCode arg2
     * and data obj. For example the ad callback's answer (2, 1, "x") arrives as what 4, arg1 2,
     * arg2 1.
     */
    final void sendMessage(int type, int requestCode, int resultCode, String data) {
        handler.obtainMessage(type, requestCode, resultCode, data).sendToTarget();
    }

    /**
     * logResult is called first, on the caller's thread. The external callback is posted to the
     * main-loop handler afterwards.
     */
    private void dispatchResult(final int requestCode, final int resultCode, final String data) {
        logResult(requestCode, resultCode, data);
        // With no callback registered, the result goes no further than logResult.
        if (sdkCallback != null) {
            // Posting puts the game callback on a later pass of the main loop, after the current
            // message has finished handling.
            DHFramework.MAINLOOP_HANDLER.post(new Runnable() {

                @Override
                public void run() {
                    sdkCallback.onDHSDKResult(requestCode, resultCode, data);
                }
            });
        }
    }

    private void logResult(final int requestCode, final int resultCode, final String data) {
        Log.d("DHPluginEntry result: " + requestCode + ", " + resultCode + ", " + data);
    }

    private void initShare(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_share")) {
            // If the named class yields null, the field stays null and getShare() on the next line
            // returns the registry default, so that default is initialised instead; a class that
            // is not an IDHShare throws ClassCastException here.
            share = (IDHShare) plugin(config, "dh_plugin_share");
            // DHPluginEntry$8 tags share answers as type 3.
            getShare().init(activity, new DHPluginEntry$8(this));
        }
    }

    private void initAd(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_ad")) {
            ad = (IDHAd) plugin(config, "dh_plugin_ad");
            // DHPluginEntry$7 tags ad answers as type 4.
            getAd().init(activity, new DHPluginEntry$7(this));
        }
    }

    private void initFaq(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_faq")) {
            faq = (IDHFaq) plugin(config, "dh_plugin_faq");
            // DHPluginEntry$11 tags faq answers as type 5.
            getFaq().init(activity, new DHPluginEntry$11(this));
        }
    }

    private void initPush(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_push")) {
            push = (IDHPush) plugin(config, "dh_plugin_push");
            // DHPluginEntry$9 tags push answers as type 6.
            getPush().init(activity, new DHPluginEntry$9(this));
        }
    }

    private void initVoice(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_voice")) {
            voice = (IDHVoice) plugin(config, "dh_plugin_voice");
            // DHPluginEntry$6 tags voice answers as type 7.
            getVoice().init(activity, new DHPluginEntry$6(this));
        }
    }

    private void initGamePad(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_gamepad")) {
            gamePad = (IDHGamePad) plugin(config, "dh_plugin_gamepad");
            // DHPluginEntry$5 tags gamepad answers as type 8.
            getGamePad().init(activity, new DHPluginEntry$5(this));
        }
    }

    /**
     * The platform first: its init answer is the SDK's init answer (request code 0).
     */
    protected void initPlatform(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_platform")) {
            // The config key only gates this step; the instance comes from
            // PluginRegistry.getPlatform(), not from the class name under the key as for the other
            // types.
            platform = PluginRegistry.getPlatform();
            // DHPluginEntry$2 tags answers as type 1, the one type whose request code 0 answer
            // MessageHandler passes on to the game.
            platform.init(activity, new DHPluginEntry$2(this));
        }
    }

    /**
     * Then analysis, share, ad, faq, push, voice and gamepad, each when configured.
     */
    protected void initOtherPlugins(DHConfig config, Activity activity) {
        if (hasPluginConfig(config, "dh_plugin_analysis")) {
            // Set up inline with the same null fallback through getAnalysis(); DHPluginEntry$10
            // tags its answers as type 2.
            analysis = (IDHAnalysis) plugin(config, "dh_plugin_analysis");
            getAnalysis().init(activity, new DHPluginEntry$10(this));
        }
        initShare(config, activity);
        initAd(config, activity);
        initFaq(config, activity);
        initPush(config, activity);
        initVoice(config, activity);
        initGamePad(config, activity);
    }

    @Override
    public void initApplication(Application application) {
        System.out.println("initApplication:DHPlugin");
        // Runs at application start, before init and without reading the config, so the registry's
        // platform gets initApplication even when "dh_plugin_platform" is not set.
        PluginRegistry.getPlatform().initApplication(application);
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public IDHSDKCallback getDHSDKCallback() {
        return sdkCallback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // Order is platform, ad, share, analysis, then the DHActivityManager observers. Faq, push,
        // voice and gamepad are not notified.
        getPlatform().onConfigurationChanged(newConfiguration);
        getAd().onConfigurationChanged(newConfiguration);
        getShare().onConfigurationChanged(newConfiguration);
        getAnalysis().onConfigurationChanged(newConfiguration);
        DHActivityManager.onConfigurationChanged(newConfiguration);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // The same four plugins in the same order as onConfigurationChanged, but DHActivityManager
        // is not told of back presses.
        getPlatform().onBackPressed(activity);
        getAd().onBackPressed(activity);
        getShare().onBackPressed(activity);
        getAnalysis().onBackPressed(activity);
    }

    /**
     * Keeps the activity and the game's callback; the plugins start once the basic permissions
     * are granted (at once when they already are, else from the permission dialog).
     */
    @Override
    public void init(Activity activity, IDHSDKCallback sdkCallback) {
        mActivity = activity;
        DHPluginEntry.sdkCallback = sdkCallback;
        // DHPluginEntry$1 captures this same activity, so both routes start the plugins against
        // it; calling init again while the permissions are held runs initPlugins again.
        if (DHPermissionUtils.hasBasicPermission(activity, new DHPluginEntry$1(this, activity))) {
            initPlugins(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Plugins first, in plugins() order, then DHActivityManager; each lifecycle method below
        // follows the same pattern.
        for (IDHPlugin plugin : plugins()) {
            plugin.onNewIntent(activity, intent);
        }
        DHActivityManager.onNewIntent(activity, intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the gamepad sees key events and its result is returned as is; with no gamepad
        // configured the registry default answers.
        return getGamePad().dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return getGamePad().dispatchGenericMotionEvent(event);
    }

    @Override
    public void onCreate(Activity activity) {
        for (IDHPlugin plugin : plugins()) {
            plugin.onCreate(activity);
        }
        DHActivityManager.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        for (IDHPlugin plugin : plugins()) {
            plugin.onStart(activity);
        }
        DHActivityManager.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        for (IDHPlugin plugin : plugins()) {
            plugin.onPause(activity);
        }
        DHActivityManager.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        for (IDHPlugin plugin : plugins()) {
            plugin.onRestart(activity);
        }
        DHActivityManager.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        for (IDHPlugin plugin : plugins()) {
            plugin.onResume(activity);
        }
        DHActivityManager.onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The same requestCode and resultCode reach every plugin, so each plugin also sees codes
        // started by the others.
        for (IDHPlugin plugin : plugins()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
        DHActivityManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onStop(Activity activity) {
        for (IDHPlugin plugin : plugins()) {
            plugin.onStop(activity);
        }
        DHActivityManager.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        for (IDHPlugin plugin : plugins()) {
            plugin.onDestroy(activity);
        }
        DHActivityManager.onDestroy(activity);
    }

    /**
     * The platform asks the player; its answer (request code 3) goes to the given callback.
     */
    @Override
    public void exit(Activity activity, IDHSDKCallback sdkCallback) {
        // The caller's callback goes straight to the platform, so this answer skips sendMessage,
        // logResult and the MessageHandler filter.
        getPlatform().exit(activity, sdkCallback);
    }

    /** 当前使用的基本插件实现*/
    private static IDHPlatform platform;
    /**
     * Each is null until its init step stores a configured instance; the getters below return the
     * PluginRegistry default while it is null.
     */
    private static IDHAnalysis analysis;
    private static IDHShare share;
    private static IDHAd ad;
    private static IDHFaq faq;
    private static IDHPush push;
    private static IDHVoice voice;
    private static IDHGamePad gamePad;


    @Override
    public IDHPlatform getPlatform() {
        // The null check runs on every call, so a plugin stored by a later init takes over from
        // the default without other changes.
        return null != platform ? platform : PluginRegistry.getDefaultPlatform();
    }

    @Override
    public IDHAnalysis getAnalysis() {
        return null != analysis ? analysis : PluginRegistry.getDefaultAnalysis();
    }

    @Override
    public IDHShare getShare() {
        return null != share ? share : PluginRegistry.getDefaultShare();
    }

    @Override
    public IDHAd getAd() {
        return null != ad ? ad : PluginRegistry.getDefaultAd();
    }

    @Override
    public IDHFaq getFaq() {
        return null != faq ? faq : PluginRegistry.getDefaultFaq();
    }

    @Override
    public IDHPush getPush() {
        return null != push ? push : PluginRegistry.getDefaultPush();
    }

    @Override
    public IDHVoice getVoice() {
        return null != voice ? voice : PluginRegistry.getDefaultVoice();
    }

    @Override
    public IDHGamePad getGamePad() {
        return null != gamePad ? gamePad : PluginRegistry.getDefaultGamePad();
    }

    private native String N();
    /**
     * Callback of the main-looper handler, so handleMessage runs on the main thread, one message
     * at a time.
     */
    private class MessageHandler implements Handler.Callback {

        /**
         * Set true by the first answer that is passed on; nothing in this file resets it.
         */
        private boolean handled = false;
        private boolean paused = false;
        /**
         * Holds the data of the latest answer passed on; answers that stop at the filter leave it
         * unchanged.
         */
        private String lastData = "";

        /**
         * Message.what is the plugin type (1 platform ... 8 gamepad). A plugin's own init answer
         * stays here; the platform's is the SDK's init answer, and every other answer is passed on.
         */
        @Override
        public boolean handleMessage(Message message) {
            // Marked before the filter below, so a plugin whose only answer was its own init
            // answer still counts as having answered.
            flags.put(message.what, true);
            String data = (String) message.obj;
            // Example: the share plugin's init answer arrives as what 3, arg1 0 and stops here; a
            // later share answer with request code 7 goes on to dispatchResult, as does the
            // platform's what 1, arg1 0.
            if (message.arg1 == 0 && message.what != 1) {
                return true;
            }
            handled = true;
            lastData = data;
            // arg1 and arg2 carry the plugin's own request and result codes; the type number in
            // what is not passed on.
            dispatchResult(message.arg1, message.arg2, data);
            return true;
        }

    }
}
