/*
 * Stand-in for the Cocos engine's script bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge),
 * which can't be had here: there is no script engine, so evalString keeps each script string it
 * is handed, in order, and tells the listener (the start command prints them).
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public interface Listener {
        void onEval(String script);
    }

    private static final List<String> scripts = new ArrayList<>();
    private static Listener listener;

    public static synchronized int evalString(String script) {
        scripts.add(script);
        if (listener != null) {
            listener.onEval(script);
        }
        return 0;
    }

    /** Every script string evaluated so far, oldest first. */
    public static synchronized List<String> getScripts() {
        return new ArrayList<>(scripts);
    }

    public static synchronized void setListener(Listener l) {
        listener = l;
    }
}
