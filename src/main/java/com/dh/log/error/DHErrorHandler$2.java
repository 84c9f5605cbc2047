/*
 * Carries the arguments of one DHErrorHandler.log call so the send can be queued on
 * ExecutorManager. run hands them unchanged to the handler's postLog, which builds the record and
 * posts it.
 */
package com.dh.log.error;

class DHErrorHandler$2 implements Runnable{
    private final String eventType;
    private final String type;
    private final String log;
    private final char level;
    final DHErrorHandler handler;

    DHErrorHandler$2(DHErrorHandler handler, String eventType, String type, String log, char level){
        this.handler = handler;
        this.eventType = eventType;
        this.type = type;
        this.log = log;
        this.level = level;
    }

    @Override
    public void run() {
        handler.postLog(eventType, type, log, level);
    }
}
