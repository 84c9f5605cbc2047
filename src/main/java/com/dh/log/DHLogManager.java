package com.dh.log;

import com.dh.log.base.info.DHBaseHandler;

import java.util.ArrayList;
import java.util.List;

public final class DHLogManager {
    private static List<DHBaseHandler> handlers;

    static {
        handlers = new ArrayList<>();
    }

    /**
     * contains uses equals, so an equal handler is stored only once.
     */
    public static void registerHander(DHBaseHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static native void log(String tag, String msg, String mode);

    public static native void log(String tag, String msg, String mode, char mark);
}
