package com.dh.platform.listener;

/**
 * Actions a web page asks of the view that shows it: go back, or close.
 */
public interface WebActionListener {
    void onBack();

    void webClose();
}
