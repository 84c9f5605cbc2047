package com.dh.log.game;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHUtils;
import com.dh.framework.callback.DHHttpCallBack;

import com.dh.framework.DHFramework;
import com.dh.framework.manager.ExecutorManager;
import com.dh.log.DHLogInit;
import com.dh.log.base.info.DHBaseTable.BaseTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for game events, tagged "101". setEntity fetches its remote config (probe lists, status,
 * dynamicUrl); log(3) wraps the message and posts it off the caller's thread.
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

	/** The record's head: its type and time, the account, and the pairs of the entity's base-info class. */
	private JSONObject getData(String type) {
		JSONObject json = new JSONObject();
		try {
			json.put(BaseTable.log_type, type).put(BaseTable.record_time, DHUtils.formatDate(System.currentTimeMillis()))
					.put(BaseTable.account_id, account_id).put(BaseTable.account_type, account_type)
					.put(BaseTable.account_name, account_name);
		} catch (JSONException e) {
			// keys are never null
		}
		if (entity.getBaseInfo() != null) {
			DHUtils.pushInfo(entity.getBaseInfo(), json, entity.getContext());
		}
		return json;
	}

	@SuppressLint("NewApi")
	private native void startFpsLoop();

	/** Times a GET of each download_list url, dl.count times, time_interval seconds apart. */
	private void download() {
		for (; isBegin && dl != null && dl.download_list != null && downloadConut < dl.count; downloadConut++) {
			for (DownloadItem item : dl.download_list) {
				long start = System.currentTimeMillis();
				try {
					java.net.URLConnection connection = new java.net.URL(item.url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					try (java.io.InputStream in = connection.getInputStream()) {
						byte[] buffer = new byte[4096];
						while (in.read(buffer) > 0) {
							// only the time counts
						}
					}
					item.time = String.valueOf(System.currentTimeMillis() - start);
				} catch (Exception e) {
					item.time = "-1";
				}
			}
			if (!pause(dl.time_interval)) {
				return;
			}
		}
	}

	/** Resolves each dns_list host, ds.count times, time_interval seconds apart. */
	private void dnsHost() {
		for (; isBegin && ds != null && ds.dns_list != null && dnsCount < ds.count; dnsCount++) {
			for (DNSItem item : ds.dns_list) {
				long start = System.currentTimeMillis();
				item.value = android.text.TextUtils.join(",", DHUtils.hostDns(item.host));
				item.time = String.valueOf(System.currentTimeMillis() - start);
			}
			if (!pause(ds.time_interval)) {
				return;
			}
		}
	}

	private static boolean pause(int seconds) {
		try {
			Thread.sleep(seconds * 1000L);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * Called as DHLogManager calls it, (eventType, type, data): the data (a JSON object, else the
	 * text under "log") is posted off the caller's thread.
	 */
	@Override
	public void log(String eventType, String type, String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);
		} catch (JSONException notJson) {
			json = new JSONObject();
			try {
				json.put("log", data);
			} catch (JSONException e) {
				// the key is never null
			}
		}
		ExecutorManager.post(new PostLogTask(this, eventType, type, json));
	}

	/** Takes the url from the entity, sends records kept earlier once, and fetches the remote config. */
	@Override
	public void setEntity(DHInitEntity entity) {
		super.setEntity(entity);
		url = entity.getUrl();
		dynamicUrl = url;
		Context context = (Context) entity.getContext();
		if ((entity.getErrorHandle() & DHLogInit.ErrorHandle.SAVE_AUTO_SERVER) != 0 && !isPostLocalLog) {
			isPostLocalLog = true;
			File kept = new File(getLocalFilePath());
			DHUtils.post(context, url, DHUtils.readFile(kept), kept);
		}
		DHUtils.getConfig(context, url + "/config", tag(), DHFramework.SDK_VERSION, new ConfigCallBack());
	}

	/** Fills dl, ping, ds, status and dynamicUrl from the config reply. */
	private final class ConfigCallBack extends DHHttpCallBack<String> {
		@Override
		public void onSuccess(String t) {
			try {
				JSONObject config = new JSONObject(t);
				JSONObject dlJson = config.optJSONObject("dl");
				if (dlJson != null) {
					Download download = new Download();
					download.download_list = new ArrayList<DownloadItem>();
					JSONArray list = dlJson.optJSONArray("download_list");
					for (int i = 0; list != null && i < list.length(); i++) {
						DownloadItem item = new DownloadItem();
						item.url = list.getJSONObject(i).optString("url");
						download.download_list.add(item);
					}
					download.time_interval = dlJson.optInt("time_interval");
					download.count = dlJson.optInt("count");
					dl = download;
				}
				JSONObject pingJson = config.optJSONObject("ping");
				if (pingJson != null) {
					Ping pings = new Ping();
					pings.iplist = new ArrayList<PingItem>();
					JSONArray list = pingJson.optJSONArray("iplist");
					for (int i = 0; list != null && i < list.length(); i++) {
						PingItem item = new PingItem();
						item.ip = list.getJSONObject(i).optString("ip");
						item.alias = list.getJSONObject(i).optString("alias");
						pings.iplist.add(item);
					}
					pings.time_interval = pingJson.optString("time_interval", "0");
					ping = pings;
				}
				JSONObject dsJson = config.optJSONObject("ds");
				if (dsJson != null) {
					DNS dns = new DNS();
					dns.dns_list = new ArrayList<DNSItem>();
					JSONArray list = dsJson.optJSONArray("dns_list");
					for (int i = 0; list != null && i < list.length(); i++) {
						DNSItem item = new DNSItem();
						item.host = list.getJSONObject(i).optString("host");
						dns.dns_list.add(item);
					}
					dns.time_interval = dsJson.optInt("time_interval");
					dns.count = dsJson.optInt("count");
					ds = dns;
				}
				status = config.optBoolean("status");
				if (!config.optString("dynamicUrl").isEmpty()) {
					dynamicUrl = config.optString("dynamicUrl");
				}
			} catch (JSONException e) {
				return;
			}
			if (status && !isBegin) {
				isBegin = true;
				ExecutorManager.post(DHGameHandler.this::download);
				ExecutorManager.post(DHGameHandler.this::dnsHost);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
		}
	}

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

	/** getData plus the event's fields and the probe results, posted to dynamicUrl; kept in the file if that fails. */
	final void postLog(final String evenType, String type, JSONObject data) {
		JSONObject json = getData(type);
		try {
			json.put("event_type", evenType);
			for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
				String key = keys.next();
				json.put(key, data.get(key));
			}
		} catch (JSONException e) {
			// keys are never null
		}
		trackFilter(dynamicUrl, json);
		DHUtils.post((Context) entity.getContext(), dynamicUrl, json, new PostDataCallBack(this, json.toString()));
	}

	/**
	 * evenType and tryTime are not used here. base is sent unchanged as the body.
	 */
	public void syncPost(Context context, String evenType, String url, String base, int tryTime) {
		DHUtils.syncPost(context, url, base, new DHHttpCallBack<String>() {
			@Override
			public void onSuccess(String t) {
			}
			/** Kept in the local file, as PostDataCallBack does. */
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DHUtils.writeStringToFile(base, "", new File(getLocalFilePath()), true);
			}
		});
	}

	/** Adds the probe results gathered so far (download times, DNS answers, pings) to the record sent to server. */
	private void trackFilter(String server, final JSONObject json) {
		try {
			if (dl != null && dl.download_list != null && !dl.download_list.isEmpty()) {
				JSONObject times = new JSONObject();
				for (DownloadItem item : dl.download_list) {
					times.put(item.url, item.time);
				}
				json.put("download", times);
			}
			if (ds != null && ds.dns_list != null && !ds.dns_list.isEmpty()) {
				JSONObject answers = new JSONObject();
				for (DNSItem item : ds.dns_list) {
					answers.put(item.host, item.value + "|" + item.time);
				}
				json.put("dns", answers);
			}
			if (ping != null && ping.iplist != null) {
				for (PingItem item : ping.iplist) {
					if (item.pingValue != null) {
						json.put(BaseTable.ping + "_" + item.alias, item.pingValue);
					}
				}
			}
		} catch (JSONException e) {
			// a null url or host is left out
		}
	}
}
