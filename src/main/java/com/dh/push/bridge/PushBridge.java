package com.dh.push.bridge;

import android.content.Context;

import com.dh.push.PushProvider;
import com.dh.push.message.PushMessage;

public class PushBridge {

	public static native PushProvider o(String providerName);

	public native static void a(Context context, PushMessage msg);
}
