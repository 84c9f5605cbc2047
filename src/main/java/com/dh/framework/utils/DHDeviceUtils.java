/*
 * Collects device, network and locale facts for the SDK and keeps a device id that stays the same
 * across runs. The id lives in mDeviceId: getDeviceMD5 loads it on first use through loadDeviceId,
 * which tries the preferences under "dh_mobileunique", then the file copy kept by DHFileUtils, and
 * otherwise calls createLocalId, which makes a new id and stores it in both places through
 * saveDeviceId. A static block hooks into CacheManager so that its init step writes "dev_os" and a
 * random session id. The remaining methods wrap Build fields, TelephonyManager,
 * ConnectivityManager and the resource locale, and a number of them are native.
 */
package com.dh.framework.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.InitManager;
import com.dh.logsdk.log.Log;

import java.io.FileReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.UUID;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DHDeviceUtils {

	private static String strMac = "";
	private static String googleId = "";

	static {
		// Runs once, when the class is first loaded; each call of the observer's init writes a
		// fresh 32-character session id, so an earlier "session_id" in the cache is replaced.
		CacheManager.registerObserver(new CacheManager.Observer() {
			@Override
			public int initType() {
				return InitManager.NOW_INIT;
			}

			@Override
			public void init(Context ctx) {
				CacheManager.put("dev_os", "android");
				CacheManager.put("session_id", getStringRandom(32));
			}
		});
	}

	/**
	 * The type is logged and then reduced to a yes/no; getDeviceNetType uses -1 both when no
	 * connectivity service exists and when the active network is absent or not connected.
	 */
	public static boolean isNetConnected(Context context) {
		int type = getDeviceNetType(context);
		Log.d("connected network type: "+type);
		return type != -1;
	}


	/**
	 * The active network's type (ConnectivityManager.TYPE_*), -1 when there is none.
	 */
	private static int getDeviceNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	/**
	 * An empty string means the id has not been loaded yet; getDeviceMD5 tests for exactly that,
	 * and loadDeviceId and createLocalId are the only writers.
	 */
	private volatile static String mDeviceId = "";

	private static String sessionId = "";

	/**
	 * The device id: saved in the preferences, else in the shared-storage file, else a new one.
	 */
	protected static void loadDeviceId(Context context) {
		String id = DHSPUtils.getInstance(context).getString("dh_mobileunique", "");
		// The file copy is read only on SDK 29 or lower and only when WRITE_EXTERNAL_STORAGE is
		// both declared and granted (hasPermission checks both); otherwise an empty preference
		// goes straight to creating a new id.
		if (TextUtils.isEmpty(id) && Build.VERSION.SDK_INT <= 29
				&& DHPermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			id = DHFileUtils.getLocalDeviceMd5(context);
			if (!TextUtils.isEmpty(id)) {
				// Copying the file's id into the preferences lets the next load find it at the
				// first step without touching the file.
				DHSPUtils.getInstance(context).setString("dh_mobileunique", id);
			}
		}
		if (TextUtils.isEmpty(id)) {
			// createLocalId sets mDeviceId itself, so this branch needs no assignment here.
			createLocalId(context);
		} else {
			mDeviceId = id;
		}
	}

	@Deprecated
	@SuppressLint("DefaultLocale")
	public static String getDeviceMD5(Context context) {
		// The first call with an empty id does the lookup; later calls return the kept value
		// without reading storage.
		if (TextUtils.isEmpty(mDeviceId)) {
			loadDeviceId(context);
		}
		return mDeviceId;
	}

	protected static void saveDeviceId(Context context, String mobileunique) {
		DHSPUtils.getInstance(context).setString("dh_mobileunique", mobileunique);

		// The preference write always happens; the file copy is added only under the same SDK and
		// permission conditions that loadDeviceId uses for reading it.
		if (Build.VERSION.SDK_INT <= 29) {
			if (DHPermissionUtils.hasPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DHFileUtils.setLocalDeviceMd5(context, mobileunique);
			}
		}

	}

	/**
	 * A new id: the MD5 of the android id with a random UUID, saved at once.
	 */
	protected static void createLocalId(Context context) {
		// Adding a random UUID makes each new id different even for the same android id; a null
		// android id is concatenated as the text "null" rather than failing.
		String id = DHSecurityUtils.getMd5(getAndroidId(context) + UUID.randomUUID().toString());
		mDeviceId = id;
		saveDeviceId(context, id);
		Log.d("create device id: " + id);
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.d("android_id:" + androidId);
		return androidId;
	}

	/**
	 * The first IPv4 address of this device that is not loopback, or "".
	 */
	public static String getLocalHostIp() {
		try {
			// Interfaces and their addresses are walked in the order the system lists them, and
			// the first IPv4 address that is not loopback wins; IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure while listing interfaces ends here and the method falls through to the
			// empty result.
			Log.e("getLocalHostIp", String.valueOf(e));
		}
		return "";
	}


	@SuppressLint("NewApi")
	public static native String getMachineHardwareAddress();

	public static native String getLocalMacAddressFromBusybox();

	public static native String getMacAddress(Context context);

	private static native String getMacAddress0(Context context);


	private static native String getLocalIpAddress();

	private static native InetAddress getLocalInetAddress();



	public static native String createGoogleId(Context context);

	public static native String getVersionCode(Context context);

	@SuppressLint("NewApi")
	public static native String getMacAddress();


	public static native String getWifiMac(Context context, int type);

	private static native String tryGetMAC(WifiManager wifiManager);

	private static native String bytesToString(byte[] data);

	private static native String callCmd(final String filePath, final String cmd);

	private static boolean isAccessWifiStateAuthorized(Context context) {
		// checkCallingOrSelfPermission grants when either the calling process or this app holds
		// ACCESS_WIFI_STATE.
		if (PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
			Log.e("----->NetInfoManager", "isAccessWifiStateAuthorized:access wifi state is enabled");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取wifi mac地址
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddressFromWifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifi.getConnectionInfo();
		return winfo.getMacAddress();
	}

	private static String loadFileAsString(String fileName) throws Exception {
		// The reader is closed after loadReaderAsString returns normally.
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	private static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		// read returns -1 at end of stream, which ends the loop; each pass appends only the
		// readLength characters actually filled, in chunks of up to 4096.
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	public static native String GetSerial();

	/**
	 * 获取当前移动网络类型
	 * @param context
	 * @return 网络类型
	 */
	public static int GetOperatorsNetType(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The result is one of TelephonyManager's NETWORK_TYPE_* codes.
		return mTelephonyManager.getNetworkType();
	}

	/**
	 * Random letters and digits.
	 */
	public static String getStringRandom(int length) {
		// 62 symbols: upper-case letters, lower-case letters and digits, each picked by
		// SecureRandom; length 0 gives an empty string and a negative length makes the
		// StringBuilder constructor throw.
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private static boolean tryOpenMAC(WifiManager wifiManager) {
		boolean isNeedRevert = false;
		int wifiState = wifiManager.getWifiState();

		// Wi-Fi is switched on only when it is neither enabled nor enabling; the true result tells
		// the caller to switch it off again with tryCloseMAC.
		if (wifiState != WifiManager.WIFI_STATE_ENABLED
				&& wifiState != WifiManager.WIFI_STATE_ENABLING) {
			wifiManager.setWifiEnabled(true);
			isNeedRevert = true;
		}
		return isNeedRevert;
	}

	private static void tryCloseMAC(WifiManager wifiManager) {
		// Switches Wi-Fi off no matter its current state, so it is meant to follow a tryOpenMAC
		// call that returned true.
		wifiManager.setWifiEnabled(false);
	}

	public static native String GetSystemValue(Context context);

	public static native String GetSystemValueTwo(Context context);

	public static native String GetRatio(Context context);

	public static native String GetNetTypeName(Context context);

	public static String GetSystemDispay() {
		return Build.DISPLAY;
	}

	public static String GetSystemVersionRelsase() {
		return Build.VERSION.RELEASE;
	}

	public static String GetBrand() {
		return Build.BRAND;
	}

	public static String GetSystemFingerprint() {
		return Build.FINGERPRINT;
	}

	public static String GetPhoneModelName() {
		return Build.MODEL;
	}

	public static String GetAndroidSDKCode() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * GetPhoneIMEI
	 * @param context
	 * @return
	 */
	public static String GetPhoneIEMI(Context context) {
		// Requires READ_PHONE_STATE both declared and granted; without it, or when the telephony
		// call throws, the result is "".
		if (DHPermissionUtils.hasPermission(
				context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				return mTelephonyMgr.getDeviceId();
			} catch (Exception e) {
				// ignore;
			}
		}
		return "";
	}


	public static String GetPhoneIMEI(Context ctx) {
		if (DHPermissionUtils.hasPermission(
			ctx, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				return telephonyManager.getDeviceId();
			} catch (Exception e) {
				// ignore;
			}
		}
		return "";
	}

	public static String GetPhoneIMSI(Context context) {
		if (DHPermissionUtils.hasPermission(
			context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				return mTelephonyMgr.getSubscriberId();
			} catch (Exception e) {
				// ignore;
			}
		}
		return "";
	}

	public static String GetPhoneIESI(Context context) {
		// Unlike GetPhoneIMSI this checks only the runtime grant through hasSelfPermission, which
		// is always true below Android M even when the manifest does not declare the permission.
		if (DHPermissionUtils.hasSelfPermission(
				context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				return mTelephonyMgr.getSubscriberId();
			} catch (Exception e) {
				// ignore;
			}
		}
		return "";
	}

	public static String GetSimOperatorName(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getSimOperatorName();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@SuppressLint("NewApi") public static String getLanguage(Context ctx) {
		Locale locale = null;
		// From API 24 the first entry of the configuration's locale list is used; older versions
		// read the single locale field.
		if (Build.VERSION.SDK_INT >= 24) {
			locale = ctx.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = ctx.getResources().getConfiguration().locale;
		}

		String lang = "";
		if (locale != null) {
			// Gives the language code, for example "en" for an English locale.
			lang = locale.getLanguage();
		}
		return lang;
	}


	@SuppressLint("NewApi") public static String getCountry(Context ctx) {
		Locale locale = null;
		if (Build.VERSION.SDK_INT >= 24) {
			locale = ctx.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = ctx.getResources().getConfiguration().locale;
		}

		// "" when no locale is set.
		String country = "";
		if (locale != null) {
			// Gives the region code, for example "US"; a locale without a region gives "".
			country = locale.getCountry();
		}
		return country;
	}


	/**
	 * 返回系统时间（时间戳）
	 *
	 * @return
	 */
	public static String getCurrentTime() {
		// Milliseconds since the epoch, as decimal text.
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 返回当前时间，格式 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getCurrentDate() {
		// Formatted with the device's default locale and time zone, for example "2020-01-02
		// 03:04:05" (hours 00-23).
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}

}
