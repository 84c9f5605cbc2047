package com.dh.push.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHTextUtils;

import com.dh.push.PushProvider;
import com.dh.push.message.PushMessage;

public class PushBridge {

	/** The provider of that name, or null when the settings name none. */
	public static PushProvider getProvider(String providerName) {
		return DHTextUtils.isEmpty(providerName) ? null : new PushProvider(providerName);
	}

	/** An incoming message goes to the callback given at init, if any, and into a notification. */
	public static void onMessage(Context context, PushMessage msg) {
		IDHSDKCallback callback = PushProvider.getCallback();
		if (null != callback) {
			callback.onDHSDKResult(PushProvider.PUSH_MESSAGE, 0, msg.toString());
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(msg.getTitle())
				.setContentText(msg.getContent())
				.build();
		manager.notify(msg.getMessageId().hashCode(), notification);
	}

	private static final String CHANNEL = "dh_push";
}
