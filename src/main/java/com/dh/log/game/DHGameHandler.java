package com.dh.log.game;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHUtils;
import com.dh.framework.callback.DHHttpCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * Handler for game events, tagged "101". Most of its work is done in native methods.
 */
public final class DHGameHandler extends DHBaseHandler {
	/**
	 * Volatile so a change made on one thread is seen by others without locking.
	 */
	private volatile boolean isBegin = false;
	boolean isPostLocalLog = false;
	private String account_id = "";
	private String account_type = "";
	private String account_name = "";
	private String url = "";
	private boolean status = false;
	private String dynamicUrl = "";
	private Download dl;
	private Ping ping;
	int downloadConut = 0;
	private DNS ds;
	int dnsCount = 0;
	int count = 0;

	public class GameType {
		public static final String GAME_SERVER = "101";

	}

	public class Download {
		public List<DownloadItem> download_list;
		public int time_interval = 0;
		public int count = 0;
	}

	public class DownloadItem {
		public String url;
		public String time;
	}

	public class Ping {
		public List<PingItem> iplist;
		/**
		 * The interval is a string here, unlike the int intervals in Download and DNS.
		 */
		public String time_interval = "0";
	}

	public class PingItem {
		public String ip;
		public String alias;
		public String pingValue;
	}

	public class DNS {
		public List<DNSItem> dns_list;
		public int time_interval = 0;
		public int count = 0;
	}

	public class DNSItem {
		public String host;
		public String value;
		public String time;
	}

	private native JSONObject getData(String path);

	@SuppressLint("NewApi")
	private native void startFpsLoop();

	private native void download();

	private native void dnsHost();

	@Override
	public native void log(String logType, String msg, String level);

	@Override
	public native void setEntity(DHInitEntity entity);

	@Override
	public String tag() {
		// Same value as GameType.GAME_SERVER, "101".
		return GameType.GAME_SERVER;
	}

	/**
	 * This overload does nothing. Game events go through the native log and postLog instead.
	 */
	@Override
	public void log(String eventType, String type, String log, char level) {
	}

	final native void postLog(final String evenType, String type, JSONObject data);

	/**
	 * evenType and tryTime are not used here. base is sent unchanged as the body.
	 */
	public void syncPost(Context context, String evenType, String url, String base, int tryTime) {
		String jsonStr = base;
		
		DHUtils.syncPost(context, url, jsonStr, new DHHttpCallBack<String>() {
			@Override
			public native void onSuccess(String t);
			@Override
			public native void onFailure(Throwable t, int errorNo, String strMsg);
		});
	}

	private native void trackFilter(String server, final JSONObject json);
}
