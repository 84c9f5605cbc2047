/*
 * Stand-in for the Cocos Creator engine's activity (org.cocos2dx.lib.Cocos2dxActivity), which
 * can't be had here: a plain Activity with an empty game view and a "GL thread" that is the UI
 * thread, so the game shell's activity runs without the engine's native renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** The engine runs script work on its GL thread; here that is the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
