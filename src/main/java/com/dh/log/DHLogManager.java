/*
 * Keeps one process-wide list of log handlers and hands each log call to those whose tag() matches
 * the given mode. Registration and lookup are synchronized on the class. Delivery loops over a
 * copied list, so handlers run outside the lock.
 */
package com.dh.log;

import com.dh.log.base.info.DHBaseHandler;

import java.util.ArrayList;
import java.util.List;

public final class DHLogManager {
    private static List<DHBaseHandler> handlers;

    static {
        handlers = new ArrayList<>();
    }

    public static synchronized void registerHander(DHBaseHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** Hands the record to each handler registered for mode (its tag()). */
    public static void log(String tag, String msg, String mode) {
        for (DHBaseHandler handler : handlersOf(mode)) {
            handler.log(tag, mode, msg);
        }
    }

    public static void log(String tag, String msg, String mode, char mark) {
        for (DHBaseHandler handler : handlersOf(mode)) {
            handler.log(tag, mode, msg, mark);
        }
    }

    private static synchronized List<DHBaseHandler> handlersOf(String mode) {
        List<DHBaseHandler> found = new ArrayList<>();
        for (DHBaseHandler handler : handlers) {
            // tag() must not return null, or equals throws; a mode that no handler's tag matches
            // is dropped.
            if (handler.tag().equals(mode)) {
                found.add(handler);
            }
        }
        return found;
    }
}
