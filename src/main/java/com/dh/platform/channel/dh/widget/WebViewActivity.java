package com.dh.platform.channel.dh.widget;

import com.dh.platform.widget.WebBaseActivity;

/**
 * The dh channel's user centre: the web page given in the "dh_web_url" extra, with the JS bridge.
 */
public class WebViewActivity extends WebBaseActivity {
}
