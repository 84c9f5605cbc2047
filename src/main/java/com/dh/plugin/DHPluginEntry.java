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
import com.dh.framework.utils.DHTextUtils;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.gamepad.IDHGamePad;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.push.IDHPush;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.base.voice.IDHVoice;

/**
 * Single entry point that forwards host activity events to the platform, ad, share, analysis and
 * gamepad plugins.
 */
public class DHPluginEntry implements IDHPlugin {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static DHPluginEntry instance = new DHPluginEntry();
    private static final Object lock = new Object();
    private static SparseBooleanArray flags = new SparseBooleanArray(8);
    private static IDHSDKCallback sdkCallback;
    /**
     * Bound to the main looper, so messages queued by sendMessage are handled on the UI thread
     * whatever thread sends them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandler());
    private Activity mActivity;

    private DHPluginEntry() {

    }

    public static DHPluginEntry getInstance() {
        return instance;
    }

    /**
     * True only when the config holds a non-empty string under pluginKey.
     */
    private boolean hasPluginConfig(DHConfig config, String pluginKey) {
        return !DHTextUtils.isEmpty(config.DATA.getString(pluginKey));
    }

    final native void a(Activity activity);

    /**
     * The type becomes Message.what, the two codes become arg1 and arg2, and data becomes obj.
     * Results from any thread funnel into MessageHandler this way.
     */
    final void sendMessage(int type, int requestCode, int resultCode, String data) {
        Message message = handler.obtainMessage(type, requestCode, resultCode, data);
        message.sendToTarget();
    }

    /**
     * b is called first, on the caller's thread. The external callback is posted to the main-loop
     * handler afterwards.
     */
    private void dispatchResult(final int requestCode, final int resultCode, final String data) {
        b(requestCode, resultCode, data);
        // With no callback registered, the result goes no further than b.
        if (sdkCallback != null) {
            DHFramework.MAINLOOP_HANDLER.post(new Runnable() {

                @Override
                public void run() {
                    // sdkCallback is read when the runnable runs, not when it was posted.
                    sdkCallback.onDHSDKResult(requestCode, resultCode, data);
                }
            });
        }
    }

    private native void b(final int requestCode, final int resultCode, final String data);

    private native void c(DHConfig config, Activity activity);

    private native void d(DHConfig config, Activity activity);

    private native void e(DHConfig config, Activity activity);

    private native void f(DHConfig config, Activity activity);

    private native void g(DHConfig config, Activity activity);

    private native void h(DHConfig config, Activity activity);

    protected native void a(DHConfig config, Activity activity);

    protected native void b(DHConfig config, Activity activity);

    @Override
    public void initApplication(Application application) {
        System.out.println("initApplication:DHPlugin");
        // Uses PluginRegistry.getPlatform() directly, not this class's getPlatform() with its
        // default fallback.
        PluginRegistry.getPlatform().initApplication(application);
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public IDHSDKCallback getDHSDKCallback() {
        // Always null. The static sdkCallback field is not returned here.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // Order is platform, ad, share, analysis. Faq, push, voice and gamepad are not notified.
        getPlatform().onConfigurationChanged(newConfiguration);
        getAd().onConfigurationChanged(newConfiguration);
        getShare().onConfigurationChanged(newConfiguration);
        getAnalysis().onConfigurationChanged(newConfiguration);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Same four plugins, in the same order, as for configuration changes.
        getPlatform().onBackPressed(activity);
        getAd().onBackPressed(activity);
        getShare().onBackPressed(activity);
        getAnalysis().onBackPressed(activity);
    }

    @Override
    public native void init(Activity activity, IDHSDKCallback sdkCallback);

    @Override
    public native void onNewIntent(Activity activity, Intent intent);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go only to the gamepad plugin. Its return value tells the activity whether
        // the event was consumed.
        return getGamePad().dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return getGamePad().dispatchGenericMotionEvent(event);
    }

    @Override
    public native void onCreate(Activity activity);

    @Override
    public native void onStart(Activity activity);

    @Override
    public native void onPause(Activity activity);

    @Override
    public native void onRestart(Activity activity);

    @Override
    public native void onResume(Activity activity);

    @Override
    public native void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    @Override
    public native void onStop(Activity activity);

    @Override
    public native void onDestroy(Activity activity);

    @Override
    public native void exit(Activity activity, IDHSDKCallback sdkCallback);

    /** 当前使用的基本插件实现*/
    private static IDHPlatform platform;
    private static IDHAnalysis analysis;
    private static IDHShare share;
    private static IDHAd ad;
    private static IDHFaq faq;
    private static IDHPush push;
    private static IDHVoice voice;
    private static IDHGamePad gamePad;


    @Override
    public IDHPlatform getPlatform() {
        // While the field is null, each getter returns PluginRegistry's default for that plugin
        // type. All eight getters follow this rule.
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
    private class MessageHandler implements Handler.Callback {

        private boolean handled = false;
        private boolean paused = false;
        private String lastData = "";

        @Override
        public native boolean handleMessage(Message message);

    }
}
