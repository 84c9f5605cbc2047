package com.dh.platform.channel.dh.entities;

import android.content.Context;

/**
 * appList is null until something assigns it, so readers must null-check before iterating.
 */
public class DHSigninInit{
    public DHSigninAppCfg[] appList = null;

    public native void saveInitInfo(Context context, int appId);

    public native void savePayTypes (Context context, String raw);
}
