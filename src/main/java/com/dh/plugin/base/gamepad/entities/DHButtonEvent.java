/*
 * Mutable holder for one gamepad button event: the pad index, key code, action, event time and the
 * raw KeyEvent, each set and read through plain accessors with no checks; only getKeyCodeStr is
 * implemented natively.
 */
package com.dh.plugin.base.gamepad.entities;

import android.view.KeyEvent;

public class DHButtonEvent {
    private int gamepadIndex;
    private int keyCode;
    private int action;
    private long eventTime;
    private KeyEvent keyEvent;

    public int getGamepadIndex() {
        return gamepadIndex;
    }

    public void setGamepadIndex(int gamepadIndex) {
        this.gamepadIndex = gamepadIndex;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    public void setKeyEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }

    /**
     * Works on the key code passed in, not on the stored keyCode field.
     */
    public native String getKeyCodeStr(int keyCode);
}
